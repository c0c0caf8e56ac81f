package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.ActivityTransition;

import parcelutil.ParcelReader;

public final class ActivityTransitionEventCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        int i2 = 0;
        int n = 0;
        while (parcel.dataPosition() < i) {
            final int header2 = parcel.readInt();
            final char c = (char) header2;
            if (c != '\u0001') {
                if (c != '\u0002') {
                    ParcelReader.skipUnknownField(parcel, header2);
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
        return new ActivityTransition(i2, n);
    }
    
    public final Object[] newArray(final int n) {
        return new ActivityTransition[n];
    }
}
