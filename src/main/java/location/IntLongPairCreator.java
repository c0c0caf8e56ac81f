/*
 * Rebuilds a zzbo from a parcel. The header gives the end position, and each tagged field is read
 * until that point: fields 1 and 2 are ints, fields 3 and 4 are longs, and any other field number
 * is skipped.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.zzbo;

import parcelutil.ParcelReader;

public final class IntLongPairCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int end = ParcelReader.readHeader(parcel);
        // Absent fields keep these defaults: 1 for both ints and -1 for both longs. A parcel
        // holding only field 3 = 500 therefore yields zzbo(1, 1, 500, -1).
        int i2 = 1;
        int num = 1;
        long j = -1;
        long j2 = -1;
        while (parcel.dataPosition() < end) {
            int i3 = parcel.readInt();
            char p = (char) i3;
            if (p != 1) {
                if (p != 2) {
                    if (p != 3) {
                        if (p != 4) {
                            ParcelReader.skipUnknownField(parcel, i3);
                        } else {
                            j2 = ParcelReader.readLong(parcel, i3);
                        }
                    } else {
                        j = ParcelReader.readLong(parcel, i3);
                    }
                } else {
                    i2 = ParcelReader.readInt(parcel, i3);
                }
            } else {
                num = ParcelReader.readInt(parcel, i3);
            }
        }
        ParcelReader.ensureFinished(parcel, end);
        // Field 1 (num) is passed first and field 2 (i2) second, the reverse of the order in which
        // the locals are declared.
        return new zzbo(num, i2, j, j2);
    }

    public final Object[] newArray(int i) {
        return new zzbo[i];
    }
}
