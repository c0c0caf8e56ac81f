/*
 * Holds a list of size entries, each with a width, a language and a URL, ordered by width.
 */
package app.model;


import java.util.ArrayList;

public final class SizeList {
   public ArrayList<SizeList.SizeEntry> entries;

   public SizeList() {
      this.entries = new ArrayList();
   }

   public SizeList(int unused) {
   }

   public static final class SizeEntry implements Comparable {
      public int width;
      public String lang;
      public String url;

      /**
       * Never returns 0: the wider entry sorts after the narrower one, and at equal widths an
       * entry with a null lang goes after, otherwise before. Example: comparing width 320 with 640
       * gives -1; two entries of width 320 where this.lang is null give 1.
       */
      @Override
      public final int compareTo(Object other) {
         other = (SizeList.SizeEntry)other;
         int ownWidth = this.width;
         int otherWidth = ((SizeList.SizeEntry)other).width;
         boolean after;
         if(ownWidth == otherWidth) {
            if(this.lang == null) {
               after = true;
            } else {
               after = false;
            }
         } else if(ownWidth > otherWidth) {
            after = true;
         } else {
            after = false;
         }

         byte result;
         if(after) {
            result = 1;
         } else {
            result = -1;
         }

         return result;
      }

      @Override
      public final String toString() {
         return "Entry{width=" + this.width + ", lang='" + this.lang + "', url='" + this.url + "'}";
      }
   }
}
