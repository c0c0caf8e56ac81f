/*
 * Parcels the state for a days preference: the superclass state, then an int count, then that many
 * longs in days. The reading constructor consumes fields in the same order writeToParcel produces
 * them.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public class NextCalendarDaysPreference$SavedState extends AbsSavedState {

    public final long[] days;

    @TargetApi(24)
    public NextCalendarDaysPreference$SavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // The count sizes the array before readLongArray fills it.
        this.days = new long[in.readInt()];
        in.readLongArray(days);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(days.length);
        dest.writeLongArray(days);
    }


    public static final Parcelable.ClassLoaderCreator<NextCalendarDaysPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<NextCalendarDaysPreference$SavedState>() {
        @Override
        public final NextCalendarDaysPreference$SavedState createFromParcel(Parcel source) {
            return
                new NextCalendarDaysPreference$SavedState(
                    source,
                    NextCalendarDaysPreference$SavedState.class.getClassLoader());
        }

        @Override
        public final NextCalendarDaysPreference$SavedState createFromParcel(Parcel source, ClassLoader loader) {
            return
                new NextCalendarDaysPreference$SavedState(
                    source,
                    NextCalendarDaysPreference$SavedState.class.getClassLoader());
        }

        @Override
        public final NextCalendarDaysPreference$SavedState[] newArray(int size) {
            return new NextCalendarDaysPreference$SavedState[size];
        }
    };
}
