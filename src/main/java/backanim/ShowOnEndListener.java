/*
 * Animator listener that makes the given view visible when the animation ends; with a null view it
 * does nothing.
 */
package backanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class ShowOnEndListener extends AnimatorListenerAdapter
{

	public final View view;

	public ShowOnEndListener(View view)
	{
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		if(view != null) view.setVisibility(View.VISIBLE);
	}
}
