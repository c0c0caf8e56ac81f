/*
 * Holds the layout data for one number-picker item. It takes the index, the value and its decimal
 * text, and the style paint's font metrics when it is built. textX and textY are left mutable and
 * are not set here.
 */
package app.picker2;

import android.graphics.Paint;

import app.picker.Metrics;
import app.picker.Picker;

public final class NumberPickerElement extends Metrics<Integer> {
    public final String text;
    public final int value;
    public final int ascent;
    public final int descent;
    public final Paint paint;

    public float textX;
    public float textY;

    public NumberPickerElement(Picker<Integer> picker, int index, int value) {
        this.index = index;
        // The paint is shared with the picker's style, so the ascent and descent below reflect it
        // only as it was at construction.
        this.paint = picker.getStyle().paint;
        this.value = value;
        this.text = Integer.toString(value);

        // Paint reports ascent as a negative value, and the cast truncates toward zero, so -11.7
        // becomes -11.
        this.ascent = (int)paint.ascent();
        this.descent = (int)paint.descent();
    }

    @Override public String toString() {
        return "NumberPickerElement{" +
                "mIndex=" + index +
                ", mValue=" + text +
                ", mLeft=" + left +
                ", mTop=" + top +
                ", mRight=" + right +
                ", mBottom=" + bottom +
                '}';
    }
}
