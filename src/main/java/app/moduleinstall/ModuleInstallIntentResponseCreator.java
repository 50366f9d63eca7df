package app.moduleinstall;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;

/**
 * Rebuilds a ModuleInstallIntentResponse from a SafeParcel-encoded Parcel, taking field 1 as a
 * PendingIntent through PendingIntent.CREATOR and skipping every other field id.
 */
public final class ModuleInstallIntentResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {

        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null when field 1 is absent, and the response is then built with null.
        PendingIntent pendingIntent  = null;
        while (parcel.dataPosition() < end) {
            int field = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(field) != 1) {
                SafeParcelReader.skipUnknownField(parcel, field);
            } else {
                // If field 1 appears more than once, the last value read is kept.
                pendingIntent = SafeParcelReader.createParcelable(parcel, field, PendingIntent.CREATOR);
            }
        }

        SafeParcelReader.ensureAtEnd(parcel, end);

        return new ModuleInstallIntentResponse(pendingIntent);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new ModuleInstallIntentResponse[paramInt];
    }
}
