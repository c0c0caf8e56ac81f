/*
 * Callback for choosing a DayItem or dismissing the day picker.
 */
package listeners;

import days.DayItem;

public interface OnDayLoadListener
{
    void onDaySelected(final DayItem day);
    
    void onDismiss();
}
