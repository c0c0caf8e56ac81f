/*
 * Interpolates two float arrays entry by entry and returns a new eight-element array on each call;
 * both inputs must be float[] with at least eight entries.
 */
package backanim;

import android.animation.TypeEvaluator;

import com.google.android.material.animation.AnimationUtils;

/** {@link TypeEvaluator} to be used with animations that use float[]. */
public final class FloatArrayEvaluator implements TypeEvaluator
{

	public FloatArrayEvaluator()
	{
	}

	@Override
	public final Object evaluate(float fraction, Object startValue, Object endValue)
	{
		float[] start = (float[]) startValue;
		float[] end = (float[]) endValue;
		// Each slot is interpolated on its own: start 0 and end 20 at fraction 0.25 give 5.
		return new float[]{AnimationUtils.lerp(start[0], end[0], fraction), AnimationUtils.lerp(start[1], end[1], fraction), AnimationUtils.lerp(start[2], end[2], fraction),
				AnimationUtils.lerp(start[3], end[3], fraction), AnimationUtils.lerp(start[4], end[4], fraction), AnimationUtils.lerp(start[5], end[5], fraction),
				AnimationUtils.lerp(start[6], end[6], fraction), AnimationUtils.lerp(start[7], end[7], fraction)};
	}
}
