package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.SleepSegmentRequest;
import com.google.android.gms.location.zzbx;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class SleepSegmentRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        ArrayList arrayList = null;
        int i2 = 0;
        while (parcel.dataPosition() < i) {
            final int header2 = parcel.readInt();
            final char c = (char) header2;
            if (c != '\u0001') {
                if (c != '\u0002') {
                    ParcelReader.skipUnknownField(parcel, header2);
                }
                else {
                    i2 = ParcelReader.readInt(parcel, header2);
                }
            }
            else {
                arrayList = ParcelReader.createTypedList(parcel, header2, zzbx.CREATOR);
            }
        }
        ParcelReader.ensureFinished(parcel, i);
        return new SleepSegmentRequest(arrayList, i2);
    }
    
    public final Object[] newArray(final int n) {
        return new SleepSegmentRequest[n];
    }
}
