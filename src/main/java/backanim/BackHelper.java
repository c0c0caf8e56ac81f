/*
 * Base for back-gesture helpers. It holds the target view, a shared path interpolator, three
 * animation durations taken from the view's theme, and the back event in progress;
 * cancelBackProgress2 hands back that event and clears it.
 */
package backanim;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.AttrRes;
import backevent.BackEvent;

/**
 * Handles the back gesture progress for a certain view.
 */
public abstract class BackHelper<V extends View>
{
	@NonNull
	public final V view;
	@NonNull
	public final PathInterpolator interpolator = new PathInterpolator(0.1f, 0.1f, 0f, 1f);
	public final int durationMedium;
	public final int durationShort;
	public final int durationFast;

	@Nullable
	public BackEvent backEvent;

	public BackHelper(@NonNull V view)
	{
		this.view = view;

		Context context = view.getContext();
		// Each duration comes from a theme motion attribute, with 300, 150 or 100 passed as the
		// default value.
		durationMedium = MotionUtils.resolveThemeDuration(context, AttrRes.motionDurationMedium2, 300);
		durationShort = MotionUtils.resolveThemeDuration(context, AttrRes.motionDurationShort3, 150);
		durationFast = MotionUtils.resolveThemeDuration(context, AttrRes.motionDurationShort2, 100);
	}

	@Nullable
	public final BackEvent cancelBackProgress2()
	{
		// A missing event only logs a warning; the method still returns null in that case.
		if(backEvent == null)
		{
			Log.w("MaterialBackHelper", "Must call startBackProgress() and updateBackProgress() before cancelBackProgress()");
		}
		BackEvent event = backEvent;
		// Cleared before returning, so a second cancel sees null and warns.
		backEvent = null;
		return event;
	}
}
