/*
 * Fixed column order for a table; array positions index each column.
 */
package app.db;

public final class AlarmColumns
{
  public static final String[] columns = {
      "_id", 
      "name", // 1
      "days", // 2
      "flag"  // 3
  };
}
