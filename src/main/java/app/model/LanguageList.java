/*
 * Holds a list of language entries, each a code and a name.
 */
package app.model;

import java.util.ArrayList;

public final class LanguageList {
   public ArrayList<LanguageList.LanguageEntry> entries;

   public LanguageList() {
      this.entries = new ArrayList();
   }

   /**
    * Leaves entries null, so the caller must assign the list.
    */
   public LanguageList(int unused) {
   }

   public static final class LanguageEntry implements Comparable {
      public String code;
      public String name;

      /**
       * Ordering ignores the other entry: a null code compares as greater (1) and any other code
       * as equal (0).
       */
      @Override
      public final int compareTo(Object other) {
         other = (LanguageList.LanguageEntry)other;
         return this.code == null?1:0;
      }
   }
}
