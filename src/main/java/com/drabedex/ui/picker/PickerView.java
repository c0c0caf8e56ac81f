/*
 * Base for views that show a two-line summary and open a picker dialog when tapped. The
 * constructor inflates the layout into this frame, fills the first line and the hint from
 * attributes, and wires the click on the container. Subclasses fill the dialog in configureDialog
 * and update the second line through setSecondLine.
 */
package com.drabedex.ui.picker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public abstract class PickerView extends FrameLayout
{
  private ViewGroup container;
  PickerDialog      dialog;
  TextView          firstLine;
  String            hint;
  private TextView  secondLine;

  public PickerView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    this.container = (ViewGroup) LayoutInflater.from(getContext()).inflate(
        RLayout.picker_view_layout, this);
    this.firstLine = (TextView) container.findViewById(RId.picker_view_first_line);
    this.secondLine = (TextView) container.findViewById(RId.picker_view_second_line);
    this.container.setOnClickListener(new PickerViewClickListener(this));
    {
      // Styleable index 0 gives the text of the first line and index 1 gives the hint.
      TypedArray attributes = context.obtainStyledAttributes(attributeSet, RStyleable.PickerView);
      {
        {
          String string = attributes.getString(0);
          this.firstLine.setText(string);
          this.hint = attributes.getString(1);
        }
      }
      attributes.recycle();
    }
  }

  public abstract void configureDialog(PickerDialog pickerDialog);

  public final void setSecondLine(String text)
  {
    this.secondLine.setText(text);
  }

  // Opens a new picker dialog unless one is already showing.
  static void showDialog(PickerView view)
  {
    // A new dialog is made when the field is null or its dialog is no longer showing; any
    // exception while building or showing it is printed and dropped.
    if (view.dialog == null || !view.dialog.isShowing())
    {
      try
      {
        new PickerDialog(view, view.getContext()).show();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
}
