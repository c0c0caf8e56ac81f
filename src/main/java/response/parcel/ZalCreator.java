/*
 * Rebuilds a zal from a parcel. After the header, tagged fields are read up to the end position:
 * id 1 as an int, id 2 as a String and id 3 as a list of zam built by zam.CREATOR. Fields that are
 * absent keep 0 or null, and unknown ids are skipped.
 */
package response.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

import safeparcel.ParcelReader;

public final class ZalCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int v = ParcelReader.readHeader(parcel);
        String str = null;
        int i = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < v) {
            int readInt = parcel.readInt();
            // The cast keeps the low 16 bits of the header as the field id.
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    str = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    arrayList = ParcelReader.readTypedList(parcel, readInt, zam.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that the cursor ended exactly at the object's end position.
        ParcelReader.ensureAtEnd(parcel, v);
        return new zal(i, str, arrayList);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Used by Parcelable.Creator to build typed arrays of zal of the requested length.
        return new zal[i];
    }
}
