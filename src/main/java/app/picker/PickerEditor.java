/*
 * Handles inline text entry on a picker. setEditing(true) copies the picker's text paint, clamps
 * the cursor and fills the buffer with one "_" per item, and draw then renders that buffer centred
 * with a cursor line. setEditing(false) commits: the underscores are stripped and the rest is
 * parsed, or the picker's current value is kept if nothing was typed.
 */
package app.picker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import app.keypad.KeypadPicker;

/** 选择器编辑 */
public abstract class PickerEditor<T> {

  /** 选择器 */
  public Picker<T> picker;

  /** 索引 */
  public int selectedIndex = 0;

  /** 键盘选择器 */
  public KeypadPicker style;

  /** 字符串缓冲区 */
  public StringBuffer buffer = new StringBuffer();

  /** 关联的原始画笔 */
  public Paint paint;

  /** 编辑 */
  public final void setEditing(boolean editing) {
    if (editing) {
      paint = new Paint(picker.getStyle().textPaint);
      paint.setTextAlign(Paint.Align.LEFT);
      paint.setStrokeWidth(2);

      // The cursor index is clamped to the item range, so with 4 items an index of 7 becomes 3;
      // with 0 items it becomes -1.
      if (selectedIndex >= getItemCount())
        selectedIndex = getItemCount() - 1;
      else if (selectedIndex < 0)
        selectedIndex = 0;

      StringBuffer buffer = new StringBuffer();
      for (int i = 0, size = getItemCount(); i < size; i++)
        buffer.append("_");
      this.buffer = buffer;
    } else {
      commitEdit();
    }

    picker.invalidate();
  }

  /** 提交编辑 */
  public final void commitEdit() {
    String value = buffer.toString().replace("_", "");
    // An all-underscore buffer strips to "", so the current value is reapplied; otherwise the
    // parsed Integer is cast to T without a check.
    picker.setSelectedValue(TextUtils.isEmpty(value) ? picker.getValue() : (T) parseValue(value));
    picker.invalidate();
  }

  /** 解析值 */
  public abstract Integer parseValue(String value);

  /** 取得项目个数 */
  public abstract int getItemCount();

  /** 绘制编辑中的文本和光标 */
  public final void draw(Canvas canvas, float width, float height) {
    // paint is only assigned by setEditing(true), so draw depends on that call having run first.
    paint.setAlpha(255);

    // ascent is negative, so top + paddingTop lies above the baseline and the cursor spans from
    // the ascent down to the descent.
    final int paddingTop = (int) paint.ascent();
    final int paddingBottom = (int) paint.descent();

    float left = paint.measureText(buffer.toString());
    left = width * 0.5f - left * 0.5f;
    final int lengthText = buffer.length();

    // This baseline centres the text box vertically, for example height 100, ascent -30 and
    // descent 8 give a top of 61.
    float top = (height - paddingTop - paddingBottom) * 0.5f;
    for (int i = 0; i < getItemCount(); i++) {
      if (selectedIndex == i)
        canvas.drawLine(left, top + paddingTop, left, top + paddingBottom, paint);

      if (i < lengthText) {
        String text = buffer.substring(i, i + 1);
        canvas.drawText(text, left, top, paint);
        // Each character advances 2 px beyond its measured width, and the cursor is drawn at the
        // left edge of the character at selectedIndex.
        left += paint.measureText(text) + 2;
      }
    }
  }

  /** 取得选择器 */
  public Picker<T> getPicker() {
    return picker;
  }
}
