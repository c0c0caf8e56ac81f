/*
 * Holds a duration as hours, minutes and seconds and edits it in a dialog. On bind, the stored
 * fields, visibility flags and texts provider are pushed into a Timer view. On a positive close,
 * the three values are read back and shown as the summary. A TimerTextsProvider must be set before
 * the dialog is bound.
 */
package com.drabedex.preference;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drabedex.values.TimerValues;
import com.drabedex.dialog.DialogBindable;
import com.drabedex.preference.time.Timer;
import com.drabedex.preference.time.TimerTextsProvider;

public class TimerPreference extends DialogPreference implements DialogBindable
{
	/**
	 * Sentinel -1 means no override; onBindDialogView passes overrideValue to the timer only when
	 * it differs from this.
	 */
	private	int								  noValue			= -1;
	private int										overrideValue	= noValue;
	
	protected int											hours, minutes, seconds;
	private   boolean									hoursVisible = false, minutesVisible = true,
			  											secondsVisible = true;
	
	protected Timer                                      timer;
	private   TimerTextsProvider                         textsProvider;
	
	@Override
	public final void onBindDialogView(View view)
	{
		if (textsProvider == null)
			throw new IllegalStateException("TimerPreference must have set TimerTextsProvider object.");

		// Expects the dialog root to be a LinearLayout whose first child is the Timer; the
		// reference is kept so onDialogClosed can read the edited values.
		timer = (Timer) ((LinearLayout) view).getChildAt(0);
		timer.setHours(hours);
		timer.setMinutes(minutes);
		timer.setSeconds(seconds);
		timer.setHoursVisible(hoursVisible);
		timer.setMinutesVisible(minutesVisible);
		timer.setSecondsVisible(secondsVisible);
		if(overrideValue != noValue)
			timer.setOverrideValue(overrideValue);
		
		timer.setTextsProvider(textsProvider);
		
		if(timerValues!=null) {
			TimerValues values = timerValues;
		}
	}
	
	@Override
	protected final void onDialogClosed(boolean positiveResult)
	{
		if ( positiveResult )
		{
			// Fields update only on a positive result, so cancelling keeps the previous duration.
			hours   = timer.getHours();
			minutes = timer.getMinutes();
			seconds = timer.getSeconds();
			
			if (onChangeListener != null)
				onChangeListener.onSharedPreferenceChanged(key, newValue);

			// Total seconds feed the summary, e.g. 1 h 2 min 3 s gives 3723, shown as "1:02:03".
			setSummary(android.text.format.DateUtils.formatElapsedTime(
				seconds + minutes * 60 + hours * 60 * 60));
		}
	}
	
	/** Must be called before the dialog is shown; onBindDialogView refuses to bind without it. */
	public final void setTextsProvider(TimerTextsProvider textsProvider)
	{
		this.textsProvider = textsProvider;
	}
	
	private View.OnClickListener onClickListener = new TimerPreferenceClickListener(this);
	
	public TimerPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setDialogLayout(R.layout.preference_dialog_timer);
		setDialogBinder((DialogBindable) this);
		initPreference();
	}
}
