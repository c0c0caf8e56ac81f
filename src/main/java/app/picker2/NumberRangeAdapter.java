/*
 * Inclusive integer range; with the defaults, size is 99 - 1 + 1 = 99.
 */
package app.picker2;

import app.picker.ListWindow;

public final class NumberRangeAdapter extends ListWindow<Integer> {
    public int minValue = 1;
    public int maxValue = 99;

    @Override public int size() {
        return maxValue - minValue + 1;
    }
}
