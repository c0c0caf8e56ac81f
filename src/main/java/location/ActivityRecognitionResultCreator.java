package location;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.j_2;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class ActivityRecognitionResultCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        ArrayList arrayList = null;
        boolean allowZeroTimes = false;
        android.os.Bundle bundle = null;
        long n = 0L;
        long n2 = 0L;
        int i2 = 0;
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
                                bundle = ParcelReader.readBundle(parcel, header2);
                            }
                        }
                        else {
                            i2 = ParcelReader.readInt(parcel, header2);
                        }
                    }
                    else {
                        n2 = ParcelReader.readLong(parcel, header2);
                    }
                }
                else {
                    n = ParcelReader.readLong(parcel, header2);
                }
            }
            else {
                arrayList = ParcelReader.createTypedList(parcel, header2, DetectedActivity.CREATOR);
            }
        }
        ParcelReader.ensureFinished(parcel, i);
        ActivityRecognitionResult result = new ActivityRecognitionResult(0);
        j_2.a("Must have at least 1 detected activity", arrayList != null && arrayList.size() > 0);
        j_2.a("Must set times", n > 0L && n2 > 0L ? true : allowZeroTimes);
        result.a = arrayList;
        result.b = n;
        result.c = n2;
        result.d = i2;
        result.e = bundle;
        return result;
    }

    public final Object[] newArray(int n) {
        return new ActivityRecognitionResult[n];
    }
}
