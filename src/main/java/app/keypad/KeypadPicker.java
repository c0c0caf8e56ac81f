/*
 * Tracks which field in a list of picker fields receives keypad input. InputCursor keeps an index
 * into fields along with the current field. advance moves to the next visible field and wraps to
 * the start after the end, while setCurrent moves editing mode from the old field to the new one.
 * insertText writes into the current field's buffer at its selectedIndex, then moves the selection
 * forward and commits.
 */
package app.keypad;

import android.view.View;

import com.drabedex.ui.picker.keyboard.KeyboardView;

import java.util.ArrayList;

import app.picker.PickerEditor;

public final class KeypadPicker implements KeyboardCallback {
   public KeypadPicker.InputCursor cursor;
   public ArrayList<PickerEditor<?>> fields;
   public KeyboardView keyboardView;

   public final class InputCursor {
      public PickerEditor<?> current;
      public int index = -1;

      // Lets the static helper reach the enclosing picker
      private KeypadPicker keypad() {
         return KeypadPicker.this;
      }

      /**
       * Worked case with three fields and index 2: index becomes 3, the search from 3 finds
       * nothing, and current becomes null; the next call sees index equal to size, resets it to 0
       * and selects the first visible field. Each newly chosen field starts at selectedIndex 0.
       */
      public static void advance(KeypadPicker.InputCursor inputCursor) {
         if(inputCursor.index < inputCursor.keypad().fields.size()) {
            ++inputCursor.index;
            PickerEditor field = inputCursor.nextVisibleField();
            if(field != null) {
               field.selectedIndex = 0;
            }

            inputCursor.setCurrent(field);
         } else if(inputCursor.index == inputCursor.keypad().fields.size()) {
            inputCursor.index = 0;
            PickerEditor field = inputCursor.nextVisibleField();
            if(field != null) {
               field.selectedIndex = 0;
            }

            inputCursor.setCurrent(field);
         }

      }

      /**
       * Editing is switched off on the old field before it is switched on for the new one, so at
       * most one field edits at a time; passing null leaves no field editing.
       */
      public final void setCurrent(PickerEditor<?> field) {
         PickerEditor previous = this.current;
         if(previous != null) {
            previous.setEditing(false);
         }

         this.current = field;
         previous = this.current;
         if(previous != null) {
            previous.setEditing(true);
         }

      }

      /**
       * Scans forward from index and moves index onto the first visible field found; if none is
       * found, index is left unchanged and null is returned.
       */
      public final PickerEditor<?> nextVisibleField() {
         ArrayList allFields = KeypadPicker.this.fields;
         int size = allFields.size();

         for(int i = this.index; i < size; ++i) {
            PickerEditor field = (PickerEditor)allFields.get(i);
            // Fields that are invisible or gone are skipped.
            if(field.view.getVisibility() == View.VISIBLE) {
               this.index = i;
               return field;
            }
         }

         return null;
      }

      public final boolean insertText(String text) {
         PickerEditor field = this.current;
         // Input is refused once selectedIndex reaches getItemCount, so from a fresh selection a
         // field accepts at most that many insertions.
         if(field != null && field.selectedIndex < field.getItemCount()) {
            // Past the end of the buffer the text is appended; otherwise the one character at
            // selectedIndex is overwritten. Example: buffer "12" with selectedIndex 1 and text "5"
            // gives "15"; with selectedIndex 2 it gives "125".
            if(field.selectedIndex > field.buffer.length() - 1) {
               field.buffer.append(text);
            } else {
               StringBuffer buffer = field.buffer;
               int position = field.selectedIndex;
               buffer.replace(position, position + 1, text);
            }

            ++field.selectedIndex;
            field.commitEdit();
            return true;
         } else {
            return false;
         }
      }
   }
}
