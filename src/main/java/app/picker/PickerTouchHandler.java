/*
 * Keeps a picker's touch state and the Offsets that the scrollers clear after each selection move.
 * The constructor copies the slop, padding and edge widths from the style once, and hitTestEdge
 * tests a point against these along the picker's axis.
 */
package app.picker;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/** 选择器触摸控制器 */
public final class PickerTouchHandler {

  public final Picker picker;

  public final Rect padding;

  public final int edgeX;

  public final int edgeY;

  public final int touchSlopSquared;

  public final Handler handler = new Handler();

  public boolean scrolling;

  public VelocityTracker velocityTracker;

  public MotionEvent currentEvent;

  public MotionEvent downEvent;

  public int lastX;

  public int lastY;

  public int touchState;

  /** 滚动偏差值 */
  public final class Offsets {
    /**
     * The scrollers set offsetX or offsetY to 0 whenever applyScrollOffset moves the selection.
     */
    public int offsetX;
    public int offsetY;
  }

  /** 滚动偏差值 */
  public final Offsets offsets = new Offsets();

  public PickerTouchHandler(Context context, Picker view) {
    this.picker = view;

    final int doubleTapSlop = ViewConfiguration.get(context).getScaledDoubleTapSlop();
    // With a double-tap slop of 100 px, the stored value is 10000.
    touchSlopSquared = doubleTapSlop * doubleTapSlop;

    // This reference is taken once, so replacing the style's padding later is not seen here.
    padding = picker.getStyle().padding;

    edgeX = picker.getStyle().horizontalEdge;
    edgeY = picker.getStyle().verticalEdge;
  }

  /** 判断触点是否落在起始边缘(1)或结束边缘(2)，否则返回 0 */
  public final int hitTestEdge(final int x, final int y) {
    // Only the picker's axis is tested: with width 400, padding.right 10 and edgeX 20, an x above
    // 370 returns 2.
    if (picker.isHorizontal()) {
      if (x < padding.left + edgeX)
        return 1;
      else if (x > picker.getWidth() - padding.right - edgeX)
        return 2;
    } else {
      if (y < padding.top + edgeY)
        return 1;
      else if (y > picker.getHeight() - padding.bottom - edgeY)
        return 2;
    }
    
    return 0;
  }

}
