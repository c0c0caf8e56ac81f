/*
 * Converts picker text to Integer values and sizes the editor from the adapter's maxValue.
 */
package app.picker2;

import com.drabedex.ui.picker.number.NumberPicker;

import app.picker.Picker;
import app.picker.PickerEditor;

public final class NumberPickerConverter extends PickerEditor<Integer> {
    @Override
    public Integer parseValue(String value) {
        // Integer.valueOf throws NumberFormatException for non-numeric text such as an empty
        // string.
        return Integer.valueOf(value);
    }

    /**
     * For example, maxValue 99 gives "99", so the count is 2.
     */
    @Override
    public int getItemCount() {
        // Number of digits of the largest selectable value
        return Integer.toString(((NumberPicker) picker).getAdapter().maxValue).length();
    }

    @Override
    public Picker<Integer> getPicker() {
        return (NumberPicker) picker;
    }
}
