/*
 * LinearLayout pairing a MaterialRadioButton with a container that holds at most one content view.
 * The one-argument addView empties the container, puts the new view in it and remembers it as
 * contentView. setEnabled passes its state to the row, the button, the container and that view.
 * Only the one-argument addView is overridden; other addView overloads still add to the row
 * itself. radioButton and container must be assigned before addView, setEnabled or
 * setOnCheckedChangeListener runs.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.material.radiobutton.MaterialRadioButton;

public final class ToggleRow extends LinearLayout{

    public MaterialRadioButton radioButton;
    public View contentView;
    public ViewGroup container;

    @Override
    public final void addView( View view ) {
        contentView = null;
        container.removeAllViews();

        contentView = view;
        container.addView( view );
    }

    @Override
    public void setEnabled( boolean z ) {
        super.setEnabled( z );

        radioButton.setEnabled( z );
        container.setEnabled( z );

        if ( contentView != null ) {
            contentView.setEnabled( z );
        }
    }

    public void setOnCheckedChangeListener( CompoundButton.OnCheckedChangeListener onCheckedChangeListener ) {
        radioButton.setOnCheckedChangeListener( onCheckedChangeListener );
    }

    public ToggleRow( Context context, AttributeSet attributeSet ) {
        super( context, attributeSet );
    }
}
