/*
 * Maps a zero-based index to a NumberRangeAdapter value and wraps it in an element bound to the
 * source picker.
 */
package app.picker;

import app.picker2.NumberPickerElement;
import app.picker2.NumberRangeAdapter;

/** 列表窗口的抽象类 */
public abstract class ListWindow<T> {

    public Picker<T> source;

    /** 获取指定位置的元素，超出范围时抛出异常 */
    public final NumberPickerElement subList(int index) {
        Picker<T> source = this.source;
        // This cast fails for any subclass other than NumberRangeAdapter.
        NumberRangeAdapter adapter = (NumberRangeAdapter) this;
        int minValue = adapter.minValue;
        // For example, minValue 5 and index 2 give 7, and a negative index falls below minValue
        // and throws.
        int value = minValue + index;
        if (value < minValue || value > adapter.maxValue) {
            throw new IndexOutOfBoundsException("size " + adapter.size() + ", index " + index);
        }
        return new NumberPickerElement((Picker) source, index, value);
    }

    public abstract int size();

}
