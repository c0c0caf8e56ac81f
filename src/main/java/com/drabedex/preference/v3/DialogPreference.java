/*
 * Base for preferences that edit their value in a CustomDialog: the dialog is created with the
 * preference, opened when it is selected, and reports back through onResult, which passes the
 * outcome to the subclass's persistDialogResult and then to an optional listener. The setters
 * forward layout, view listener, message, title and button text to that dialog. While the dialog
 * is showing, the saved state records that fact with the dialog's own Bundle; DaysOfWeekPreference
 * and EditTextPreference read it in their own restore and reopen the dialog, setting
 * restoringDialog first.
 */
package com.drabedex.preference.v3;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.customview.view.AbsSavedState;

import com.drabedex.preference.Preference;

import app.ui.ClickCallbacks;
import app.ui.CustomDialog;
import app.ui.ResultListener;

public abstract class DialogPreference extends Preference implements ResultListener
{
    /**
     * Written as a 0/1 int followed by a Bundle and read back in that same order.
     */
    public static final class SavedState extends AbsSavedState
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

        public boolean isDialogShowing;
        /**
         * Null when the dialog had no AlertDialog to save at save time.
         */
        public Bundle   dialogState;

        @TargetApi(24)
        public SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
            isDialogShowing = source.readInt() == 1;
            dialogState     = source.readBundle(SavedState.class.getClassLoader());
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(isDialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
        }
    }

    /**
     * Created once in the constructor and never replaced; the setters below all write into it.
     */
    public final CustomDialog customDialog;

    public String             positiveButtonText;
    public ResultListener onDialogClosedListener;

    /**
     * Set just before a restored dialog is shown, and cleared again by the subclasses' dialog
     * callbacks.
     */
    public boolean restoringDialog = false;

    public DialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        customDialog = new CustomDialog(getContext());
        customDialog.setTitle(getTitle());
        // Makes the dialog report its outcome to onResult.
        customDialog.resultListener = this;
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
        // An empty title leaves the dialog's earlier title in place.
        if(!TextUtils.isEmpty(title)) {
            customDialog.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        // Only when the title view shows text after the parent's update is the id resolved through
        // the dialog's context and copied to the dialog.
        if(!TextUtils.isEmpty(titleView.getText())) {
            CustomDialog dialog = customDialog;
            dialog.setTitle(dialog.context.getString(titleId));
        }
    }

    /**
     * The subclass handles the result before the outside listener hears of it, so the listener
     * runs after the value has been kept or discarded.
     */
    @Override
    public final void onResult(boolean shouldPersist) {
        persistDialogResult(shouldPersist);

        if (onDialogClosedListener != null)
            onDialogClosedListener.onResult(shouldPersist);
    }

    public abstract void persistDialogResult(boolean shouldPersist);

    @Override
    public final void onPreferenceSelected() {
        final CustomDialog dialog = customDialog;
        // The guard keeps a repeated selection from showing the dialog twice; null means there is
        // no saved dialog state to apply.
        if (!dialog.isShowing())
            dialog.show(null);
    }

    public CustomDialog getCustomDialog() {
        return customDialog;
    }

    /**
     * Only unwraps the parent state; reopening the dialog is left to the subclasses, which inspect
     * the inner state themselves.
     */
    @Override public void onRestoreInstanceState(Parcelable state) {
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        Parcelable superState = myState.getSuperState();
        super.onRestoreInstanceState(superState);
    }

    /**
     * With the dialog closed the plain parent state is returned, so restore code must accept
     * either type; only an open dialog produces this SavedState.
     */
    @Override public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();

        final CustomDialog dialog = customDialog;
        if (dialog == null || !dialog.isShowing()) {
            return superState;
        }

        final SavedState SavedState = new SavedState(superState);
        SavedState.isDialogShowing = true;
        AlertDialog appDialog = dialog.dialog;
        if(appDialog != null)
        {
            SavedState.dialogState = appDialog.onSaveInstanceState();
        }
        return SavedState;
    }


    public void setAdditionalView(View additionalView) {
        customDialog.customView = additionalView;
    }

    public void setDialogBuildListener(ClickCallbacks viewListener) {
        customDialog.viewListener = viewListener;
    }

    public void setDialogLayoutResource(int id) {
        customDialog.customLayoutId = id;
    }

    public void setDialogMessage(CharSequence message) {
        customDialog.message = message;
        customDialog.updateMessage();
    }

    public void setOnDialogClosedListener(ResultListener listener) {
        onDialogClosedListener = listener;
    }

    public void setPositiveButtonText(String text) {
        this.positiveButtonText = text;
        customDialog.setPositiveText(text);
    }
}
