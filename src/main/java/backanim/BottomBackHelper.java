/*
 * Shrinks a view toward its bottom edge in step with back progress and limits the shrink to fixed
 * pixel distances read from dimension resources. Children of a view group are counter-scaled
 * vertically. createRestoreAnimator brings the parent and every child back to scale 1 at the same
 * time.
 */
package backanim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import animation.AnimationUtils;
import app.resources2.DimenRes;
import interpolator.StandardInterpolator;

/** Scales a view pinned to its bottom edge with the back gesture progress. */
public final class BottomBackHelper extends BackHelper<View>
{
	/**
	 * Largest horizontal and vertical shrink in pixels, reached at full progress.
	 */
	public final float maxScaleXDistance;
	public final float maxScaleYDistance;

	public BottomBackHelper(@NonNull View view)
	{
		super(view);

		Resources resources = view.getResources();
		maxScaleXDistance = resources.getDimension(DimenRes.m3_back_progress_bottom_container_max_scale_x_distance);
		maxScaleYDistance = resources.getDimension(DimenRes.m3_back_progress_bottom_container_max_scale_y_distance);
	}

	@NonNull
	public final AnimatorSet createRestoreAnimator()
	{
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f);
		animatorSet.playTogether(scaleX, scaleY);

		if(view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup) view;
			for(int i = 0; i < viewGroup.getChildCount(); i++)
			{
				ObjectAnimator childScaleY = ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1f);
				// playTogether adds each child animator to the same set, so the children restore
				// in parallel with the parent.
				animatorSet.playTogether(childScaleY);
			}
		}

		animatorSet.setInterpolator(new StandardInterpolator());
		return animatorSet;
	}

	public final void updateProgress(float interpolatedProgress)
	{
		float backProgress = interpolator.getInterpolation(interpolatedProgress);
		float width = view.getWidth();
		float height = view.getHeight();
		// Skips views that are not laid out yet, which would otherwise divide by zero below.
		if(width <= 0 || height <= 0) return;

		// Turns the distance into a scale fraction: a 24 px limit on a 480 px width gives ratioX
		// 0.05, so full progress yields scaleX 0.95.
		float ratioX = maxScaleXDistance / width;
		float ratioY = maxScaleYDistance / height;
		float progressScaleX = AnimationUtils.lerp(0, ratioX, backProgress);
		float progressScaleY = AnimationUtils.lerp(0, ratioY, backProgress);
		float scaleX = 1f - progressScaleX;
		float scaleY = 1f - progressScaleY;

		if(Float.isNaN(scaleX) || Float.isNaN(scaleY)) return;

		view.setScaleX(scaleX);
		// A pivot at the bottom edge keeps that edge fixed while the height shrinks.
		view.setPivotY(height);
		view.setScaleY(scaleY);

		// Counter-scale children so they keep the parent's horizontal proportions
		if(view instanceof ViewGroup)
		{
			ViewGroup viewGroup = (ViewGroup) view;
			for(int i = 0; i < viewGroup.getChildCount(); i++)
			{
				View child = viewGroup.getChildAt(i);
				child.setPivotY(-child.getTop());
				// Moving the pivot to the parent's top and scaling by scaleX / scaleY makes the
				// child's total vertical scale equal scaleX; for example, 0.95 / 0.97 gives about
				// 0.979.
				child.setScaleY(scaleY != 0 ? scaleX / scaleY : 1);
			}
		}
	}
}
