package app.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

/**
 * Rebuilds a ModuleAvailabilityResponse from a SafeParcel-encoded Parcel by reading field headers
 * up to the object's end offset. Field 1 is kept as the availability flag, field 2 as an int code,
 * and any other id is skipped.
 */
public final class ModuleAvailabilityResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A field missing from the parcel leaves its default, false or 0, in the result.
        boolean available  = false;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int code = 0;
        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    available = SafeParcelReader.readBoolean(parcel, field);
                    break;
                case 2:
                    code = SafeParcelReader.readInt(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }

        // Checks that reading stopped exactly on the end offset computed from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);

        return new ModuleAvailabilityResponse(available, code);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new ModuleAvailabilityResponse[paramInt];
    }
}
