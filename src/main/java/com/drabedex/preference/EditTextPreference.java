/*
 * Edits one string preference through a dialog that holds a single EditText, and writes accepted
 * text to shared preferences under the preference key. text is the committed value and doubles as
 * the summary; dialogText is what an open dialog showed when its state was saved. bindDialogView
 * fills the field from one of the two, persistDialogResult commits the field through setText, and
 * the SavedState pair carries both strings across recreation so an open dialog reopens with its
 * unsaved edit.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.customview.view.AbsSavedState;

import dialog.DialogBindListener;

@Deprecated
public class EditTextPreference extends DialogPreference implements DialogBindListener
{
    /**
     * Committed value; only setText and onRestoreInstanceState assign it, and getSummary returns
     * it.
     */
    public String   text;
    public EditText editText;
    /**
     * Uncommitted dialog text; setText resets it to text, so it only differs after a restore.
     */
    public String   dialogText;


    public EditTextPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The layout must contain prfEditText_txt, which bindDialogView looks up.
        setDialogLayoutResource(ResourceLayouts.preference_dialog_edittext);
        setOnBindDialogViewListener(this);
    }


    @Override
    public final void bindDialogView(View view)
    {
        editText = view.findViewById(ResourceIds.prfEditText_txt);
        // showDialogOnRestore is set only by onRestoreInstanceState when the parent state reports
        // an open dialog, so a reopened dialog shows the unsaved edit rather than the committed
        // value.
        if(showDialogOnRestore)
            editText.setText(dialogText);
        else
        {
            editText.setText(text);
            dialogHelper.showSoftInput = true;
        }

        editText.requestFocus();
        // Cleared so the next ordinary open starts from the committed text again.
        showDialogOnRestore = false;
    }


    public EditText getEditText()
    {
        return editText;
    }


    @Override
    public String getSummary()
    {
        return text;
    }


    public String getText()
    {
        return this.text;
    }


    @Override
    public final void persistDialogResult(boolean result)
    {
        if(result)
        {
            // Reads the field bound in bindDialogView, so this assumes the dialog was bound before
            // it is closed.
            String value = editText.getText().toString();
            setText(value);
            if(listener != null)
                listener.onSharedPreferenceChanged(sharedPreferences, key);
        }
    }


    @Override
    public final void onRestoreInstanceState(Parcelable state)
    {
        if(state == null || !state.getClass().equals(SavedState.class))
        {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        Parcelable superState = ss.getSuperState();
        super.onRestoreInstanceState(superState);
        text = ss.text;
        setText(text);
        // A null dialogText in the parcel, which happens when no dialog was showing at save time,
        // falls back to the committed text.
        dialogText = ss.dialogText != null ? ss.dialogText : text;

        // The exact class is compared, so a subclass of DialogPreference.SavedState is not treated
        // as dialog state.
        if(superState != null && superState.getClass().equals(DialogPreference.SavedState.class))
        {
            DialogPreference.SavedState dialogSavedState = (DialogPreference.SavedState) superState;
            if(dialogSavedState != null && dialogSavedState.dialogShowing)
            {
                showDialogOnRestore = true;
                dialogHelper.restoreDialogState(dialogSavedState.dialogState);
            }
        }
    }


    @Override
    public final Parcelable onSaveInstanceState()
    {
        Parcelable superState = super.onSaveInstanceState();
        @SuppressWarnings("ResourceType") SavedState myState = new SavedState(superState);
        myState.text = text;
        // Only an open dialog's text is saved; otherwise dialogText stays null and restore
        // substitutes text.
        if(dialogHelper.isDialogShowing())
        {
            if(editText.getText() != null)
                myState.dialogText = editText.getText().toString();
        }
        return myState;
    }


    public void setInputType(int inputType)
    {
        editText.setInputType(inputType);

        // Moves the cursor to the end after the type change, e.g. for "abc" the selection becomes
        // 3.
        if(!TextUtils.isEmpty(editText.getText()))
            editText.setSelection(editText.getText().length());
    }


    public void setText(String newText)
    {
        text = newText;
        dialogText = text;

        if(editText != null)
            editText.setText(newText);

        // The summary is refreshed only on this branch, so a non-persisting preference keeps its
        // previous summary.
        if(shouldPersist())
        {
            sharedPreferences.edit()
                             .putString(key, text)
                             .apply();
            setSummary(text);
        }
    }


    /**
     * Parcel layout is the super state, then text, then dialogText; the reading constructor must
     * keep that order.
     */
    public static class SavedState extends AbsSavedState
    {
        public String text;
        public String dialogText;


        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            text = source.readString();
            dialogText = source.readString();
        }


        public SavedState(Parcelable superState)
        {
            super(superState);
        }


        @Override
        public final void writeToParcel(Parcel dest, int flags)
        {
            super.writeToParcel(dest, flags);
            dest.writeString(text);
            dest.writeString(dialogText);
        }


        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState createFromParcel(Parcel source, ClassLoader loader) {
                return new SavedState(source, SavedState.class.getClassLoader());
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
