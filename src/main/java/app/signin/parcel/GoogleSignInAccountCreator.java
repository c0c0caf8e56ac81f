/*
 * Rebuilds a GoogleSignInAccount from a Parcel written as tagged fields. createFromParcel reads
 * headers until the parcel position reaches end, storing each recognised field in a local. It then
 * passes all twelve values to the GoogleSignInAccount constructor in field-number order.
 */
package app.signin.parcel;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import v9.a_2;

import java.util.ArrayList;

public final class GoogleSignInAccountCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Every field has a default of null or 0, so a parcel that omits a field still builds an
        // account.
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        Uri uri = null;
        String field7 = null;
        String field9 = null;
        ArrayList scopes = null;
        String field11 = null;
        String field12 = null;
        long field8 = 0;
        int field1 = 0;
        int end = a_2.v(parcel);
        // Fields may arrive in any order, and a repeated field number overwrites the earlier
        // value.
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Casting to char keeps the low 16 bits of the header, which select the field. For
            // example, a header whose low bits are 6 reads the Uri.
            switch ((char) header) {
                case 1:
                    field1 = a_2.q(parcel, header);
                    break;
                case 2:
                    field2 = a_2.h(parcel, header);
                    break;
                case 3:
                    field3 = a_2.h(parcel, header);
                    break;
                case 4:
                    field4 = a_2.h(parcel, header);
                    break;
                case 5:
                    field5 = a_2.h(parcel, header);
                    break;
                case 6:
                    uri = a_2.g(parcel, header, Uri.CREATOR);
                    break;
                case 7:
                    field7 = a_2.h(parcel, header);
                    break;
                case 8:
                    field8 = a_2.r(parcel, header);
                    break;
                case 9:
                    field9 = a_2.h(parcel, header);
                    break;
                case 10:
                    scopes = a_2.l(parcel, header, Scope.CREATOR);
                    break;
                case 11:
                    field11 = a_2.h(parcel, header);
                    break;
                case 12:
                    field12 = a_2.h(parcel, header);
                    break;
                // Field numbers outside 1 to 12 are passed to a_2.u and are not stored.
                default:
                    a_2.u(parcel, header);
                    break;
            }
        }
        a_2.m(parcel, end);
        GoogleSignInAccount googleSignInAccount = new GoogleSignInAccount(field1, field2, field3, field4, field5, uri, field7, field8, field9, scopes, field11, field12);
        return googleSignInAccount;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInAccount[size];
    }
}
