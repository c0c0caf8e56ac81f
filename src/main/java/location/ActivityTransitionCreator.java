package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.zzbx;

import parcelutil.ParcelReader;

public final class ActivityTransitionCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        int i2 = 0;
        int n = 0;
        int n2 = 0;
        int n3 = 0;
        while (parcel.dataPosition() < i) {
            final int header2 = parcel.readInt();
            final char c = (char) header2;
            if (c != '\u0001') {
                if (c != '\u0002') {
                    if (c != '\u0003') {
                        if (c != '\u0004') {
                            ParcelReader.skipUnknownField(parcel, header2);
                        }
                        else {
                            n3 = ParcelReader.readInt(parcel, header2);
                        }
                    }
                    else {
                        n2 = ParcelReader.readInt(parcel, header2);
                    }
                }
                else {
                    n = ParcelReader.readInt(parcel, header2);
                }
            }
            else {
                i2 = ParcelReader.readInt(parcel, header2);
            }
        }
        ParcelReader.ensureFinished(parcel, i);
        return new zzbx(i2, n, n2, n3);
    }

    public final Object[] newArray(int n) {
        return new zzbx[n];
    }
}
