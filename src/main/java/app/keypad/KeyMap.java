/*
 * Holds the view ids of a numeric keypad: the back and next keys as constants, plus a lookup from
 * each digit key's id to the digit 0 to 9 it enters.
 */
package app.keypad;

import android.util.SparseIntArray;

import app.layouts.IdRes;

public final class KeyMap {
   public static final int backKey = IdRes.key_back;
   public static final SparseIntArray digitMap;
   public static final int nextKey = IdRes.key_next;

   static {
      int key0 = IdRes.key_0;
      int key1 = IdRes.key_1;
      int key2 = IdRes.key_2;
      int key3 = IdRes.key_3;
      int key4 = IdRes.key_4;
      int key5 = IdRes.key_5;
      int key6 = IdRes.key_6;
      int key7 = IdRes.key_7;
      int key8 = IdRes.key_8;
      int key9 = IdRes.key_9;
      // Keyed by view id so a click handler can call digitMap.get(id); an id not in the map
      // returns 0 unless a different default is passed.
      digitMap = new SparseIntArray();
      digitMap.put(key0, 0);
      digitMap.put(key1, 1);
      digitMap.put(key2, 2);
      digitMap.put(key3, 3);
      digitMap.put(key4, 4);
      digitMap.put(key5, 5);
      digitMap.put(key6, 6);
      digitMap.put(key7, 7);
      digitMap.put(key8, 8);
      digitMap.put(key9, 9);
   }
}
