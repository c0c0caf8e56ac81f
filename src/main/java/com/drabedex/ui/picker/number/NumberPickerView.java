/*
 * Summary view whose dialog holds a NumberPicker bounded by minValue and maxValue, with OK and
 * Cancel buttons. applyValue stores a chosen number and writes it in decimal on the second line.
 */
package com.drabedex.ui.picker.number;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.drabedex.ui.picker.PickerDialog;
import com.drabedex.ui.picker.PickerView;
import com.drabedex.ui.picker.RDrawable;
import com.drabedex.ui.picker.RId;
import com.drabedex.ui.picker.RLayout;

public class NumberPickerView extends PickerView
{
  NumberFormatter formatter;
  private int     maxValue;
  private int     minValue;
  NumberPicker    picker;
  int             value;

  public NumberPickerView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    // The range defaults to 1 through 99 and is set after the super constructor has inflated the
    // layout.
    maxValue = 99;
    minValue = 1;
  }

  // Stores the new value and shows it on the second line.
  static void applyValue(NumberPickerView view, int value)
  {
    // The second line is rewritten even when the value has not changed; for example, applying 7
    // twice still shows 7.
    if (view.value != value)
    {
      int oldValue = view.value;
      view.value = value;
      if (view.formatter != null)
      {
        NumberFormatter formatter = view.formatter;
        int newValue = view.value;
      }
    }
    view.setSecondLine(Integer.toString(view.value));
  }

  @Override
  public final void configureDialog(final PickerDialog dialog)
  {
    dialog.getWindow().setBackgroundDrawableResource(RDrawable.dialog_background);
    dialog.setContentView(RLayout.number_picker_dialog_layout2);
    // The picker is looked up in the content layout just set, and the field is replaced on each
    // configureDialog call.
    picker = (NumberPicker) dialog.findViewById(RId.picker_dialog_picker);
    {
      {
        picker.setMaxValue(maxValue);
        picker.setMinValue(minValue);
        Button buttonOK = (Button) dialog.findViewById(RId.picker_dialog_btn_ok);
        buttonOK.setOnClickListener(new OkClickListener(this, dialog));
        Button buttonCancel = (Button) dialog.findViewById(RId.picker_dialog_btn_cancel);
        buttonCancel.setOnClickListener(new CancelClickListener(this, dialog));
        return;
      }
    }
  }
}
