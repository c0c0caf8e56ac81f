/*
 * Rebuilds a GoogleSignInOptions from a tagged Parcel. createFromParcel reads fields 1 to 10 into
 * locals until the parcel position reaches end. It then turns the extension list from field 9 into
 * a map before calling the GoogleSignInOptions constructor, which receives the map in place of the
 * list.
 */
package app.signin.parcel;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import v9.a_2;

import java.util.ArrayList;
import java.util.HashMap;

public final class GoogleSignInOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // index serves only as the loop counter for copying extensions into the map.
        ArrayList extensions = null;
        int index = 0;
        Account account = null;
        ArrayList scopes = null;
        String field7 = null;
        String field8 = null;
        String field10 = null;
        // Fields 4 to 6 are booleans and default to false when absent; other absent fields stay
        // null or 0.
        boolean field4 = false;
        boolean field5 = false;
        boolean field6 = false;
        int field1 = 0;
        int end = a_2.v(parcel);
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header as the field number, and a
            // repeated number overwrites the earlier value.
            switch ((char) header) {
                case 1:
                    field1 = a_2.q(parcel, header);
                    break;
                case 2:
                    scopes = a_2.l(parcel, header, Scope.CREATOR);
                    break;
                case 3:
                    account = a_2.g(parcel, header, Account.CREATOR);
                    break;
                case 4:
                    field4 = a_2.n(parcel, header);
                    break;
                case 5:
                    field5 = a_2.n(parcel, header);
                    break;
                case 6:
                    field6 = a_2.n(parcel, header);
                    break;
                case 7:
                    field7 = a_2.h(parcel, header);
                    break;
                case 8:
                    field8 = a_2.h(parcel, header);
                    break;
                case 9:
                    extensions = a_2.l(parcel, header, GoogleSignInOptionsExtensionParcelable.CREATOR);
                    break;
                case 10:
                    field10 = a_2.h(parcel, header);
                    break;
                default:
                    a_2.u(parcel, header);
                    break;
            }
        }
        a_2.m(parcel, end);
        Object creator = GoogleSignInOptions.CREATOR;
        // The map is created even without field 9, so the constructor gets an empty map rather
        // than null.
        HashMap extensionMap = new HashMap<>();
        if (extensions != null) {
            int size = extensions.size();
            // Each element is cast to GoogleSignInOptionsExtensionParcelable and stored under its
            // b value. When two extensions have equal b, only the later one is kept.
            while (index < size) {
                Object element = extensions.get(index);
                index++;
                GoogleSignInOptionsExtensionParcelable parcelable = (GoogleSignInOptionsExtensionParcelable) element;
                extensionMap.put(parcelable.b, parcelable);
            }
        }
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(field1, scopes, account, field4, field5, field6, field7, field8, extensionMap, field10);
        return googleSignInOptions;
    }

    @Override
    public final Object[] newArray(int size) {
        return new GoogleSignInOptions[size];
    }
}
