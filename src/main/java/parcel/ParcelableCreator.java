/*
 * Creator contract for SmartParcelable types that adds a read method taking a ParcelContext,
 * alongside the standard creator methods.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.drabedex.utils.system.android.parcelable.SmartParcelable;

public interface ParcelableCreator<T extends SmartParcelable> extends Parcelable.Creator<T>, Parcelable.ClassLoaderCreator<T> {
    T readFromParcel(Parcel in, ParcelContext parcelContext);
}
