package app.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

/**
 * Rebuilds a ModuleInstallResponse from a SafeParcel-encoded Parcel. Its field ids are the reverse
 * of the availability creator: field 1 is an int code and field 2 a boolean, and any other id is
 * skipped.
 */
public final class ModuleInstallResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults, 0 and false, remain in the result when the matching field is missing.
        int code = 0;
        boolean available = false;
        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    code = SafeParcelReader.readInt(parcel, field);
                    break;
                case 2:
                    available = SafeParcelReader.readBoolean(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }

        // Checks that the loop stopped exactly on the end offset before the response is built.
        SafeParcelReader.ensureAtEnd(parcel, end);

        return new ModuleInstallResponse(code, available);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new ModuleInstallResponse[paramInt];
    }
}
