package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class ActivityTransitionRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        String string = null;
        ArrayList arrayList = null;
        ArrayList arrayList2 = null;
        String string2 = null;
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
                            string2 = ParcelReader.readString(parcel, header2);
                        }
                    }
                    else {
                        arrayList2 = ParcelReader.createTypedList(parcel, header2, ClientIdentity.CREATOR);
                    }
                }
                else {
                    string = ParcelReader.readString(parcel, header2);
                }
            }
            else {
                arrayList = ParcelReader.createTypedList(parcel, header2, ActivityTransition.CREATOR);
            }
        }
        ParcelReader.ensureFinished(parcel, i);
        return new ActivityTransitionRequest(arrayList, string, arrayList2, string2);
    }
    
    public final Object[] newArray(final int n) {
        return new ActivityTransitionRequest[n];
    }
}
