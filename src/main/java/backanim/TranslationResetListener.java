/*
 * Animator listener that, at animation end, clears the owner view's horizontal translation and
 * then calls updateState with the stored target state, zero and the stored animate flag.
 */
package backanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TranslationResetListener extends AnimatorListenerAdapter
{

	public final SideBackHelper owner;
	public final boolean animate;
	public final int targetState;

	public TranslationResetListener(SideBackHelper owner, boolean animate, int targetState)
	{
		this.owner = owner;
		this.animate = animate;
		this.targetState = targetState;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		owner.view.setTranslationX(0);
		owner.updateState(targetState, 0, animate);
	}
}
