/*
 * Holds a picker's paints, colours, sizes and edge settings. setBackgroundResource loads a
 * nine-patch background from context and reads its padding into a new Rect.
 */
package app.picker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;

/** 选择器样式 */
public final class PickerStyle {
  public Paint textPaint;

  public Paint dividerPaint;

  public NinePatchDrawable background;

  public Rect padding;

  public Typeface typeface;

  public Picker.ValueFormat valueFormat;

  public float lineSpacing;

  public int textColor;

  public int selectedTextColor;

  public int dividerColor;

  public int itemWidth;

  public int itemHeight;

  public int visibleCount;

  public int horizontalEdge;

  public int verticalEdge;

  public int fadeLength;

  public float edgeSpacing;

  public Context context;

  public int backgroundResId;

  /** 设置背景并读取其内边距 */
  public final void setBackgroundResource(int resource) {
    // Repeating the same id skips the reload, and context must already be set.
    if (this.backgroundResId != resource) {
      this.backgroundResId = resource;
      // The cast throws if the resource is not a nine-patch.
      background = (NinePatchDrawable) context.getResources().getDrawable(resource);
      // A new Rect is made each time, so a PickerTouchHandler that has already copied the old
      // padding reference keeps the old values.
      padding = new Rect();
      background.getPadding(padding);
    }
  }
}
