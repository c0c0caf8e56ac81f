/*
 * Keeps the state for a back-gesture view: edge-gap and translation limits from resources, start
 * and end bounds, the initial touch Y and cached corner radii. Its restore animator returns scale
 * to 1 and translation to 0 together, then shows an optional view. Corner radii come from the
 * display's rounded corners on Android 12 and later; they are computed once and then reused.
 */
package backanim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.RoundedCorner;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.DimenRes;

/** Handles the back gesture progress for a view that is scaled and translated. */
public final class MainBackHelper extends BackHelper<View>
{
	/**
	 * Pixel values read from dimension resources once, at construction.
	 */
	public final float minEdgeGap;
	public final float maxTranslationY;

	@Nullable
	public Rect startBounds;
	@Nullable
	public Rect endBounds;
	public float initialTouchY;
	@Nullable
	public float[] cornerRadii;

	public MainBackHelper(@NonNull View view)
	{
		super(view);

		Resources resources = view.getResources();
		minEdgeGap = resources.getDimension(DimenRes.m3_back_progress_main_container_min_edge_gap);
		maxTranslationY = resources.getDimension(DimenRes.m3_back_progress_main_container_max_translation_y);
	}

	@NonNull
	public final AnimatorSet createRestoreAnimator(@Nullable View viewToShow)
	{
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f);
		ObjectAnimator transX = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f);
		ObjectAnimator transY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f);
		animatorSet.playTogether(scaleX, scaleY, transX, transY);
		// viewToShow may be null; the listener then does nothing when the animation ends.
		animatorSet.addListener(new ShowOnEndListener(viewToShow));

		return animatorSet;
	}

	/** Radii of the screen corners the view touches, as x/y pairs; zeros where unknown. */
	@NonNull
	public final float[] getCornerRadii()
	{
		// Computed on the first call and cached, so later changes to the view's position or insets
		// are not picked up.
		if(cornerRadii == null)
		{
			float radiusTopLeft = 0.0f;
			float radiusTopRight = 0.0f;
			float radiusBottomRight = 0.0f;
			float radiusBottomLeft = 0.0f;
			// RoundedCorner and getRoundedCorner exist only from API 31; on older versions every
			// radius stays zero.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
			{
				WindowInsets insets = view.getRootWindowInsets();
				// Without root insets, for example before the view is attached, the radii stay
				// zero and that zero array is still cached.
				if(insets != null)
				{
					DisplayMetrics displayMetrics = view.getResources().getDisplayMetrics();
					int widthPixels = displayMetrics.widthPixels;
					int heightPixels = displayMetrics.heightPixels;
					int[] locationOnScreen = new int[2];
					view.getLocationOnScreen(locationOnScreen);
					int xOffset = locationOnScreen[0];
					int yOffset = locationOnScreen[1];
					int width = view.getWidth();
					int height = view.getHeight();
					// A corner's radius is used only when the view touches both screen edges that
					// meet there; on a 1080 px wide screen, a view at x 0, y 0 with width 1080
					// qualifies for both top corners.
					if(xOffset == 0 && yOffset == 0)
					{
						RoundedCorner topLeftCorner = insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
						if(topLeftCorner != null)
						{
							radiusTopLeft = topLeftCorner.getRadius();
						}
					}
					if(xOffset + width >= widthPixels && yOffset == 0)
					{
						RoundedCorner topRightCorner = insets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
						if(topRightCorner != null)
						{
							radiusTopRight = topRightCorner.getRadius();
						}
					}
					if(xOffset + width >= widthPixels && yOffset + height >= heightPixels)
					{
						RoundedCorner bottomRightCorner = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
						if(bottomRightCorner != null)
						{
							radiusBottomRight = bottomRightCorner.getRadius();
						}
					}
					if(xOffset == 0 && yOffset + height >= heightPixels)
					{
						RoundedCorner bottomLeftCorner = insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_LEFT);
						if(bottomLeftCorner != null)
						{
							radiusBottomLeft = bottomLeftCorner.getRadius();
						}
					}
				}
			}

			// The order is top-left, top-right, bottom-right, bottom-left, each radius twice,
			// giving eight values, the same count that FloatArrayEvaluator reads.
			cornerRadii = new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft};
		}
		return cornerRadii;
	}
}
