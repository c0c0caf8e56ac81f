/*
 * Rebuilds a SafeParcelResponse from a parcel holding a header followed by tagged fields in any
 * order. Field 1 gives an int, field 2 a copy of embedded parcel bytes, and field 3 a zan. Fields
 * that are absent keep 0 or null, and unknown ids are skipped.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

import safeparcel.ParcelReader;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        Parcel parcel2 = null;
        // v is the end position of this object's data, and fields are read until the cursor
        // reaches it.
        int v = ParcelReader.readHeader(parcel);
        int i = 0;
        zan zanVar = null;
        while (parcel.dataPosition() < v) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the field header as the field id. The full header
            // is passed on to each reader call.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    // Copies the embedded parcel bytes into a separate Parcel.
                    int t = ParcelReader.readSize(parcel, readInt);
                    int dataPosition = parcel.dataPosition();
                    if (t != 0) {
                        Parcel obtain = Parcel.obtain();
                        obtain.appendFrom(parcel, dataPosition, t);
                        // The copied bytes are skipped by hand so that the next field is read
                        // after them.
                        parcel.setDataPosition(dataPosition + t);
                        parcel2 = obtain;
                        break;
                    } else {
                        // A zero-length field gives a null Parcel instead of an empty one.
                        parcel2 = null;
                        break;
                    }
                case 3:
                    zanVar = ParcelReader.readParcelable(parcel, readInt, zan.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that the cursor stopped exactly at v before the object is built.
        ParcelReader.ensureAtEnd(parcel, v);
        return new SafeParcelResponse(i, parcel2, zanVar);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new SafeParcelResponse[i];
    }
}
