/*
 * Edits a single string in a dialog holding an EditText, keeps it in text, writes it to shared
 * preferences under the key and shows it as the summary. The dialog callbacks first look up the
 * EditText and then fill it, from restoredText after a state restore or from text otherwise. The
 * saved state carries the committed text and, while the dialog is open, the text still being
 * typed, so a reopened dialog shows the unfinished input.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.customview.view.AbsSavedState;

import com.drabedex.preference.PreferenceIds;
import com.drabedex.preference.PreferenceLayouts;

import app.ui.ClickCallbacks;

public class EditTextPreference extends DialogPreference implements ClickCallbacks
{
    public static class SavedState extends AbsSavedState
    {
        public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR
                = new Parcelable.ClassLoaderCreator<SavedState>() {
            @Override
            public final SavedState createFromParcel(Parcel in) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState createFromParcel(Parcel in, ClassLoader loader) {
                return new SavedState(in, SavedState.class.getClassLoader());
            }

            @Override
            public final SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public String text;
        public String dialogText;

        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            // Read in the order writeToParcel wrote them: committed text first, then the dialog
            // text.
            text       = source.readString();
            dialogText = source.readString();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(text);
            dest.writeString(dialogText);
        }
    }

    public  String   text;
    /**
     * Text loaded into the field when a dialog is rebuilt after restore; setText resets it to the
     * committed value.
     */
    public  String   restoredText;
    public  EditText editText;

    public EditTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(PreferenceLayouts.preference_dialog_edittext);
        setDialogBuildListener(this);
    }

    @Override
    public final void onCloseClick(View root) {
        // editText is null until this lookup, so onQuitClick, getEditText, setInputType and
        // persistDialogResult depend on it having run.
        editText = (EditText) root.findViewById(PreferenceIds.prfEditText_txt);
    }

    @Override
    public final void onQuitClick(View root) {
        // A restored dialog gets the unfinished text saved with it; a fresh opening starts from
        // the committed value and sets the dialog's soft-input adjustment.
        if (restoringDialog)
        {
            editText.setText(restoredText);
        }
        else
        {
            editText.setText(text);
            customDialog.softInputAdjust = true;
        }
        editText.requestFocus();
        // Cleared here so the next opening is treated as fresh.
        restoringDialog = false;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * The summary is the stored text itself.
     */
    @Override
    public String getSummary() {
        return text;
    }

    public String getText() {
        return text;
    }

    @Override
    public final void persistDialogResult(boolean shouldPersist) {
        // Cancelling changes nothing; the field is refilled from text on the next fresh opening.
        if (shouldPersist)
        {
            setText(editText.getText().toString());
            if(changeListener != null) {
                changeListener.onSharedPreferenceChanged(this.preferences, key);
            }
        }
    }

    @Override public final void onRestoreInstanceState (Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState myState = (SavedState) state;
        Parcelable superState = myState.getSuperState();
        super.onRestoreInstanceState(superState);

        this.text = myState.text;
        this.restoredText = myState.text;
        setText(text);
        // Must follow setText, which resets restoredText to the committed value; dialogText is
        // null when the dialog was closed at save time.
        this.restoredText = myState.dialogText;

        // The inner parent state is a DialogPreference.SavedState only when the dialog was open at
        // save time.
        if (superState != null && superState.getClass().equals(DialogPreference.SavedState.class)) {
            DialogPreference.SavedState dpSavedState = (DialogPreference.SavedState) superState;

            if (dpSavedState != null && dpSavedState.isDialogShowing) {
                restoringDialog = true;
                customDialog.show(dpSavedState.dialogState);
            }
        }
    }

    @Override public final Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        myState.text = text;
        // The typed text is captured only while the dialog is showing, so dialogText stays null
        // otherwise.
        if (customDialog.isShowing() && editText.getText() != null)
        {
            myState.dialogText = editText.getText().toString();
        }
        return myState;
    }

    public void setInputType(int type) {
        editText.setInputType(type);

        // Puts the cursor after the last character when the field already holds text.
        if (!TextUtils.isEmpty(editText.getText())) {
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * The in-memory value and the field change at once, but the stored value and the summary
     * change only when validateKey() returns true.
     */
    public void setText(String text) {
        this.text         = text;
        this.restoredText = text;
        if(editText != null) {
            editText.setText(text);
        }

        if(validateKey()) {
            preferences.edit().putString(key, this.text).apply();
            setSummary(this.text);
        }
    }
}
