/*
 * Rebuilds a zan from a parcel. After the header, tagged fields are read up to the end position:
 * id 1 as an int, id 2 as a list of zal built by zal.CREATOR and id 3 as a String. Fields that are
 * absent keep 0 or null, and unknown ids are skipped.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class ZanCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int v = ParcelReader.readHeader(parcel);
        String str = null;
        ArrayList arrayList = null;
        int i = 0;
        while (parcel.dataPosition() < v) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id, and the ids here
            // differ in order from zal's.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    arrayList = ParcelReader.readTypedList(parcel, readInt, zal.CREATOR);
                    break;
                case 3:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that the cursor ended exactly at the object's end position.
        ParcelReader.ensureAtEnd(parcel, v);
        return new zan(i, str, arrayList);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Used by Parcelable.Creator to build typed arrays of zan of the requested length.
        return new zan[i];
    }
}
