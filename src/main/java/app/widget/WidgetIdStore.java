/*
 * Turns the '#'-separated "wid" preference that ChimeWidgetProvider keeps into an int array of
 * widget ids.
 */
package app.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class WidgetIdStore
{
  public static int[] getWidgetIds(Context context)
  {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    // A missing key, an empty value or a string of only separators gives an empty array.
    if (!prefs.contains("wid")) {
      return new int[0];
    }

    String defValue = Integer.toString(0);
    String id2str = prefs.getString("wid", defValue);

    if (id2str == null || id2str.length() == 0)
      return new int[0];

    String[] unkLengthStrings = id2str.split("#");
    if (unkLengthStrings == null)
      return null;

    if (unkLengthStrings.length == 0)
      return new int[0];

    int[] ints = new int[unkLengthStrings.length];

    for (int i = 0; i < unkLengthStrings.length; i++) {
      try {
        ints[i] = Integer.parseInt(unkLengthStrings[i]);
      }
      catch (NumberFormatException e) {
        // A part that is not a number becomes 0, e.g. "4#x" gives 4 and 0.
        ints[i] = 0;
      }
    }

    return ints;
  }
}
