/*
 * Rebuilds a zzbq from a parcel by walking its tagged fields up to the end position given by the
 * header. Field 1 is a string list, field 2 a PendingIntent and field 3 a string; any other field
 * number is skipped.
 */
package location;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.zzbq;

import parcelutil.ParcelReader;

import java.util.ArrayList;

public final class PendingIntentRequestCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        ArrayList arrayList = null;
        PendingIntent pendingIntent = null;
        // When field 3 is absent, string keeps this initial non-null value, while the list and the
        // PendingIntent stay null.
        String string = "";
        while (parcel.dataPosition() < i) {
            final int header2 = parcel.readInt();
            final char c = (char) header2;
            // The char cast keeps the low 16 bits of the header as the field number, while the
            // full header int is passed on to each reader.
            if (c != '\1') {
                if (c != '\2') {
                    if (c != '\3') {
                        ParcelReader.skipUnknownField(parcel, header2);
                    } else {
                        string = ParcelReader.readString(parcel, header2);
                    }
                } else {
                    // The PendingIntent is built through its own CREATOR from the bytes of this
                    // field.
                    pendingIntent = ParcelReader.readParcelable(parcel, header2, PendingIntent.CREATOR);
                }
            } else {
                arrayList = ParcelReader.createStringList(parcel, header2);
            }
        }
        ParcelReader.ensureFinished(parcel, i);
        return new zzbq(arrayList, pendingIntent, string);
    }

    public final Object[] newArray(int n) {
        return new zzbq[n];
    }
}
