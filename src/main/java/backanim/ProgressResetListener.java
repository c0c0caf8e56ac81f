/*
 * Animator listener that, at animation end, clears the helper view's vertical translation and
 * reapplies zero progress, which returns a laid-out view to scale 1.
 */
package backanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ProgressResetListener extends AnimatorListenerAdapter
{
	public final BottomBackHelper helper;

	public ProgressResetListener(BottomBackHelper helper)
	{
		this.helper = helper;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		helper.view.setTranslationY(0);
		helper.updateProgress(0);
	}
}
