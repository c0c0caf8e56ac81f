/*
 * Rebuilds a SleepClassifyEvent from a parcel. The header gives the end position, and each tagged
 * field 1 to 9 is read into its own local variable. Any other field number is skipped. The nine
 * values then go to the constructor in field order.
 */
package location;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.SleepClassifyEvent;

import parcelutil.ParcelReader;

public final class SleepClassifyEventCreator implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        final int i = ParcelReader.readHeader(parcel);
        // Every field defaults to 0 or false, so a parcel with no fields yields an event whose
        // arguments are all zero or false.
        boolean b2 = false;
        int i2 = 0;
        int i3 = 0;
        int i4 = 0;
        int i5 = 0;
        int i6 = 0;
        int i7 = 0;
        int i8 = 0;
        int i9 = 0;
        while (parcel.dataPosition() < i) {
            final int header2 = parcel.readInt();
            // The switch is on the low 16 bits of the header. Each continue jumps back to the
            // while test rather than just leaving the switch.
            switch ((char)header2) {
                default: {
                    ParcelReader.skipUnknownField(parcel, header2);
                    continue;
                }
                case 9: {
                    i9 = ParcelReader.readInt(parcel, header2);
                    continue;
                }
                case 8: {
                    // Field 8 is the only boolean among the nine fields.
                    b2 = ParcelReader.readBoolean(parcel, header2);
                    continue;
                }
                case 7: {
                    i2 = ParcelReader.readInt(parcel, header2);
                    continue;
                }
                case 6: {
                    i3 = ParcelReader.readInt(parcel, header2);
                    continue;
                }
                case 5: {
                    i4 = ParcelReader.readInt(parcel, header2);
                    continue;
                }
                case 4: {
                    i5 = ParcelReader.readInt(parcel, header2);
                    continue;
                }
                case 3: {
                    i6 = ParcelReader.readInt(parcel, header2);
                    continue;
                }
                case 2: {
                    i7 = ParcelReader.readInt(parcel, header2);
                    continue;
                }
                case 1: {
                    i8 = ParcelReader.readInt(parcel, header2);
                    continue;
                }
            }
        }
        ParcelReader.ensureFinished(parcel, i);
        // Arguments run from field 1 to field 9: i8 is field 1, i7 field 2, and so on down to i2
        // as field 7, then b2 and i9. A parcel with only field 2 = 40 gives SleepClassifyEvent(0,
        // 40, 0, 0, 0, 0, 0, false, 0).
        return new SleepClassifyEvent(i8, i7, i6, i5, i4, i3, i2, b2, i9);
    }

    public final Object[] newArray(int n) {
        return new SleepClassifyEvent[n];
    }
}
