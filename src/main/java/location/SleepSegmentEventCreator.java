package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.SleepSegmentEvent;

import parcelutil.ParcelReader;

public final class SleepSegmentEventCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        int i2 = 0;
        int n = 0;
        int n2 = 0;
        long n3 = 0L;
        long n4 = 0L;
        while (parcel.dataPosition() < i) {
            final int header2 = parcel.readInt();
            final char c = (char) header2;
            if (c != '\u0001') {
                if (c != '\u0002') {
                    if (c != '\u0003') {
                        if (c != '\u0004') {
                            if (c != '\u0005') {
                                ParcelReader.skipUnknownField(parcel, header2);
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
                else {
                    n4 = ParcelReader.readLong(parcel, header2);
                }
            }
            else {
                n3 = ParcelReader.readLong(parcel, header2);
            }
        }
        ParcelReader.ensureFinished(parcel, i);
        return new SleepSegmentEvent(i2, n, n2, n3, n4);
    }
    
    public final Object[] newArray(final int n) {
        return new SleepSegmentEvent[n];
    }
}
