package app.moduleinstall;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

/**
 * Rebuilds a ModuleInstallStatusUpdate from a SafeParcel-encoded Parcel with five fields: 1
 * session id, 2 status, 3 total bytes, 4 bytes downloaded and 5 error code. Any other id is
 * skipped.
 */
public final class ModuleInstallStatusUpdateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Offset where this object's data ends; the loop reads field headers until the position
        // reaches it.
        int i = SafeParcelReader.validateObjectHeader(parcel);
        // Byte counts are boxed Longs, so a missing field 3 or 4 passes null to the constructor
        // rather than 0, while a missing int field defaults to 0.
        Long bytesDownloaded = null;
        Long totalBytes  = null;
        int errorCode = 0;
        int status = 0;
        int sessionId  = 0;
        while (parcel.dataPosition() < i) {
            int field = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(field)) {
                case 1:
                    sessionId  = SafeParcelReader.readInt(parcel, field);
                    break;
                case 2:
                    status = SafeParcelReader.readInt(parcel, field);
                    break;
                case 3:
                    totalBytes  = SafeParcelReader.readLongObject(parcel, field);
                    break;
                case 4:
                    bytesDownloaded = SafeParcelReader.readLongObject(parcel, field);
                    break;
                case 5:
                    errorCode = SafeParcelReader.readInt(parcel, field);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, field);
                    break;
            }
        }

        // Checks that reading stopped exactly on the end offset before the update is built.
        SafeParcelReader.ensureAtEnd(parcel, i);

        return new ModuleInstallStatusUpdate(sessionId, status, totalBytes, bytesDownloaded, errorCode);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        return new ModuleInstallStatusUpdate[paramInt];
    }
}
