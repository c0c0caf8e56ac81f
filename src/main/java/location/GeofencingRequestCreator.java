package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.location.zzbe;
import com.google.android.gms.location.GeofencingRequest;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class GeofencingRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        int i2 = 0;
        ArrayList arrayList = null;
        String string = null;
        String string2 = "";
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
                            string = ParcelReader.readString(parcel, header2);
                        }
                    }
                    else {
                        string2 = ParcelReader.readString(parcel, header2);
                    }
                }
                else {
                    i2 = ParcelReader.readInt(parcel, header2);
                }
            }
            else {
                arrayList = ParcelReader.createTypedList(parcel, header2, zzbe.CREATOR);
            }
        }
        ParcelReader.ensureFinished(parcel, i);
        return new GeofencingRequest(arrayList, i2, string2, string);
    }

    public final Object[] newArray(int n) {
        return new GeofencingRequest[n];
    }
}
