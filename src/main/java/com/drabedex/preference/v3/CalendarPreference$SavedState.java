/*
 * Carries two arrays of long values, the selected dates and the dates pending in a dialog, through
 * a Parcel together with the parent view state. Reading mirrors writing: each array is preceded by
 * its own count, which the constructor uses to size the target array before filling it, so both
 * sides must keep the same field order.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

class CalendarPreference$SavedState extends AbsSavedState
{
	/**
	 * Both factory methods build the state with this class's own loader, whatever loader is passed
	 * in.
	 */
	public static final Parcelable.ClassLoaderCreator<CalendarPreference$SavedState> CREATOR = new Parcelable.ClassLoaderCreator<CalendarPreference$SavedState>() {
		@Override public final CalendarPreference$SavedState createFromParcel(Parcel in) {
			return new CalendarPreference$SavedState(in, CalendarPreference$SavedState.class.getClassLoader());
		}

		@Override public final CalendarPreference$SavedState createFromParcel(Parcel in, ClassLoader loader) {
			return new CalendarPreference$SavedState(in, CalendarPreference$SavedState.class.getClassLoader());
		}

		@Override public final CalendarPreference$SavedState[] newArray(int size) {
			return new CalendarPreference$SavedState[size];
		}
	};

	public final long[] selectedDates;
	public final long[] dialogDates;

	@TargetApi(24)
	public CalendarPreference$SavedState(Parcel source, ClassLoader loader) {
		super(source, loader);
		// The count written just before each array sizes the target here, so readLongArray, which
		// fills an array that has already been allocated, gets one of the written length.
		int selectedDatesCount = source.readInt();
		selectedDates = new long[selectedDatesCount];
		source.readLongArray(selectedDates);

		int oDatesCount = source.readInt();
		dialogDates = new long[oDatesCount];
		source.readLongArray(dialogDates);
	}

	@Override public final void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null array is written as count 0 plus an empty array, so a restored state always holds
		// non-null, possibly empty, arrays.
		if (selectedDates != null) {
			dest.writeInt(selectedDates.length);
			dest.writeLongArray(selectedDates);
		} else {
			dest.writeInt(0);
			dest.writeLongArray(new long[0]);
		}

		if (dialogDates != null) {
			dest.writeInt(dialogDates.length);
			dest.writeLongArray(dialogDates);
		} else {
			dest.writeInt(0);
			dest.writeLongArray(new long[0]);
		}
	}
}
