/*
 * Click listener that calls toggle() on the given ToggleRow's radio button, read at click time, so
 * that button must be assigned by then.
 */
package app.ui;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final ToggleRow toggleRow;

    public ToggleClickListener( ToggleRow toggleRow ) {
        this.toggleRow = toggleRow;
    }

    @Override
    public final void onClick( View view ) {

        toggleRow.radioButton.toggle();
    }
}
