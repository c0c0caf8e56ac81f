/*
 * Appends statistic rows to a TableLayout. Each entry is a full-width divider row followed by a
 * content row at least 48dp tall, holding a weighted label and two centered value columns. Colors
 * are resolved once in the constructor: the secondary text color for labels and plain values, and
 * the accent color for emphasized values. addSignedRow fills the value columns with plus or dash
 * symbols, while addThreeColumnRow shows caller-supplied text. The class is abstract and declares
 * no further members, so subclasses use these row builders as they are.
 */
package app.ui.table;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;

import app.resources.styles.StyleResources;
import app.ui.theme.ThemeAttributes;

import com.google.android.material.divider.MaterialDivider;
import com.google.android.material.textview.MaterialTextView;

public abstract class StatsTableBuilder {
  private static final String LARGE_DASH = "-";
  private static final String LARGE_PLUS = "+";
  public final int accentColor;
  public final Context context;
  public final TableLayout table;
  public final int textColor;

  public StatsTableBuilder(TableLayout table, Context context) {
    this.table = table;
    this.context = context;
    // accentColor comes from ThemeAttributes.getPrimaryTextColor. textColor is looked up from the
    // theme's textColorSecondary attribute, with references followed because resolveRefs is true.
    accentColor = ThemeAttributes.getPrimaryTextColor(context);
    final TypedValue typedValue = new TypedValue();
    context.getTheme().resolveAttribute(android.R.attr.textColorSecondary, typedValue, true);
    final TypedArray arr =
        context.obtainStyledAttributes(typedValue.data, new int[]{android.R.attr.textColorSecondary});
    // getColor returns -1 when the attribute holds no color. The TypedArray is recycled right
    // after reading so it goes back to the framework for reuse.
    textColor = arr.getColor(0, -1);
    arr.recycle();
  }

  public final void addSignedRow(String label, boolean plus, boolean bold) {
    final Context context = this.context;

    // The divider gets its own row, added before the content row, so each entry is separated from
    // whatever the table already holds above it.
    TableRow tableRow = new TableRow(context);
    MaterialDivider divider = new MaterialDivider(context);
    divider.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                                      TableRow.LayoutParams.WRAP_CONTENT, 1f));
    tableRow.addView(divider);
    table.addView(tableRow);

    tableRow = new TableRow(context);
    // 48dp and 3dp are converted to pixels using the display density. At a density of 2.0, the row
    // is at least 96px tall and each value cell has 6px of side padding.
    final int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources()
        .getDisplayMetrics());
    tableRow.setMinimumHeight(h);
    table.addView(tableRow);

    final int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources()
        .getDisplayMetrics());
    // Only the label carries weight 1, so it absorbs the row's spare width and leaves the two
    // wrap-content value columns at their natural size.
    final TableRow.LayoutParams lp1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                         TableRow.LayoutParams.MATCH_PARENT, 1);
    final TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                         TableRow.LayoutParams.MATCH_PARENT);

    final MaterialTextView descriptionView = new MaterialTextView(context);
    descriptionView.setLayoutParams(lp1);
    descriptionView.setText(label);
    descriptionView.setTextAppearance(StyleResources.TextAppearance_Material3_BodyMedium);
    descriptionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    descriptionView.setTextColor(textColor);
    tableRow.addView(descriptionView);

    final MaterialTextView plusView = new MaterialTextView(context);
    plusView.setLayoutParams(lp2);
    // The second column shows a plus or a dash depending on plus. When bold is set, both symbol
    // columns take the accent color.
    plusView.setText(plus ? LARGE_PLUS : LARGE_DASH);
    plusView.setTextAppearance(StyleResources.TextAppearance_Material3_BodyMedium);
    plusView.setGravity(Gravity.CENTER);
    plusView.setPadding(space, 0, space, 0);
    if (bold) plusView.setTextColor(accentColor);
    else plusView.setTextColor(textColor);
    tableRow.addView(plusView);

    final MaterialTextView dashView = new MaterialTextView(context);
    dashView.setLayoutParams(lp2);
    // The third column follows bold rather than plus. For example, plus=true with bold=false gives
    // "+" then "-", both in the secondary color, while bold=true puts an accent "+" in the third
    // column.
    dashView.setText(bold ? LARGE_PLUS : LARGE_DASH);
    dashView.setTextAppearance(StyleResources.TextAppearance_Material3_BodyMedium);
    dashView.setGravity(Gravity.CENTER);
    dashView.setPadding(space, 0, space, 0);
    if (bold) dashView.setTextColor(accentColor);
    else dashView.setTextColor(textColor);
    tableRow.addView(dashView);
  }

  public final void addThreeColumnRow(String label, String colText1, String colText2) {
    final Context context = this.context;

    TableRow tableRow = new TableRow(context);
    MaterialDivider divider = new MaterialDivider(context);
    divider.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                                                      TableRow.LayoutParams.WRAP_CONTENT, 1f));
    tableRow.addView(divider);
    table.addView(tableRow);

    tableRow = new TableRow(context);
    final int h =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                                        context.getResources().getDisplayMetrics());
    tableRow.setMinimumHeight(h);
    table.addView(tableRow);

    final int space =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                                        context.getResources().getDisplayMetrics());
    final TableRow.LayoutParams lp1 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                                                TableRow.LayoutParams.MATCH_PARENT,
                                                                1);
    final TableRow.LayoutParams lp2 = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                                                                TableRow.LayoutParams.MATCH_PARENT);

    final MaterialTextView descriptionView = new MaterialTextView(context);
    descriptionView.setLayoutParams(lp1);
    descriptionView.setText(label);
    descriptionView.setTextAppearance(StyleResources.TextAppearance_Material3_BodyMedium);
    descriptionView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
    descriptionView.setTextColor(textColor);
    tableRow.addView(descriptionView);

    final MaterialTextView plusView = new MaterialTextView(context);
    plusView.setLayoutParams(lp2);
    // Unlike addSignedRow, the middle column always uses the secondary color and the last column
    // always uses the accent color, whatever the strings contain.
    plusView.setText(colText1);
    plusView.setTextAppearance(StyleResources.TextAppearance_Material3_BodyMedium);
    plusView.setGravity(Gravity.CENTER);
    plusView.setPadding(space, 0, space, 0);
    plusView.setTextColor(textColor);
    tableRow.addView(plusView);

    final MaterialTextView dashView = new MaterialTextView(context);
    dashView.setLayoutParams(lp2);
    dashView.setText(colText2);
    dashView.setTextAppearance(StyleResources.TextAppearance_Material3_BodyMedium);
    dashView.setGravity(Gravity.CENTER);
    dashView.setPadding(space, 0, space, 0);
    dashView.setTextColor(accentColor);
    tableRow.addView(dashView);
  }
}
