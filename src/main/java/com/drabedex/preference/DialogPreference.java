/*
 * Abstract base for preferences that edit their value in a dialog. It owns one DialogHelper, built
 * from the context, and forwards the title, message, layout, button text and bind listener into
 * it. It also registers itself as the helper's close listener, so every close reaches
 * onDialogClosed and from there the subclass's persistDialogResult. When state is saved while the
 * dialog is open, a SavedState records that fact together with the dialog's own Bundle, so a
 * subclass can reopen the dialog on restore.
 */
package com.drabedex.preference;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.customview.view.AbsSavedState;

import dialog.DialogBindListener;
import dialog.DialogHelper;
import dialog.OnDialogBuildListener;
import dialog.OnDialogClosedListener;

@Deprecated
public abstract class DialogPreference
  extends Preference
  implements OnDialogClosedListener
{
  /**
   * Created once in the constructor and shared with subclasses; every dialog setting and show call
   * goes through it.
   */
  public final DialogHelper dialogHelper;
  /**
   * Reset in the constructor; subclasses set it when a restored state reopens the dialog.
   */
  public boolean showDialogOnRestore;
  /**
   * Kept here as well as in the helper so a subclass can apply it again when it binds the dialog
   * view.
   */
  public String positiveButtonText;
  
  @Override
  public void setTitle(String str)
  {
    super.setTitle(str);
    // An empty title is skipped, so the helper keeps the title it had.
    if (!TextUtils.isEmpty(str)) dialogHelper.setTitle(str);
  }
  
  @Override
  public void setTitle(int title) {
	  super.setTitle(title);
	  // Tests the text the superclass put into titleView, then resolves the resource id again
	  // through the helper's context.
	  if (!TextUtils.isEmpty(titleView.getText())) dialogHelper.setTitle(dialogHelper.context.getString(title));
  }

  public DialogPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    showDialogOnRestore = false;
    dialogHelper = new DialogHelper(getContext());
    // The helper must exist before this, so the title is copied only after it is built.
    dialogHelper.setTitle(getTitle());
    // This routes every close of the helper's dialog to persistDialogResult through
    // onDialogClosed.
    dialogHelper.onDialogClosedListener = this;
  }

  public void setDialogLayoutResource(int layoutResId) {
    dialogHelper.layoutResource = layoutResId;
  }

  public void setDialogMessage(CharSequence dialogMessage) {
    dialogHelper.message = dialogMessage;
    // Stores the text first, then asks the helper to refresh the message it shows.
    dialogHelper.updateMessage();
  }

  public void setOnDialogClosedListener(OnDialogClosedListener listener) {}

  public void setOnDialogBuildListener(OnDialogBuildListener listener) {
    dialogHelper.getClass();
  }

  public void setOnBindDialogViewListener(DialogBindListener listener) {
    dialogHelper.onBindDialogViewListener = listener;
  }
  
  public void setAdditionalView(View additionalView) {
    dialogHelper.additionalView = additionalView;
  }
  
  public void setPositiveButtonText(String positiveButtonText) {
    this.positiveButtonText = positiveButtonText;
    dialogHelper.setPositiveButtonText(positiveButtonText);
  }
  
  @Override
  public final void onDialogClosed(boolean positiveResult) {
    // Final, so every close, positive or not, reaches the subclass hook.
    persistDialogResult(positiveResult);
  }

  @Override
  public final void showDialog()
  {
    DialogHelper h = dialogHelper;
    // Keeps a second dialog from opening while one is already showing; null means there is no
    // saved dialog state to apply.
    if (!h.isShowing()) {
      h.show(null);
    }
  }

  /**
   * Receives true on a confirmed close; implementations store the pending choice or roll it back.
   */
  public abstract void persistDialogResult(boolean paramBoolean);

  @Override
  public void onRestoreInstanceState(Parcelable state)
  {
    // Only an exact SavedState of this class is unwrapped; a null state or any other type goes to
    // the superclass unchanged.
    if ((state == null) || (!state.getClass().equals(SavedState.class))) {
      super.onRestoreInstanceState(state);
    } else {
      SavedState myState = (SavedState)state;
      super.onRestoreInstanceState(myState.getSuperState());
    }
  }
  
  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable state = super.onSaveInstanceState();
    DialogHelper localBuilder = dialogHelper;
    // A SavedState is written only while the dialog is showing; otherwise the plain superclass
    // state is returned, so a restore finds no dialog flags.
    if ((localBuilder != null) && (localBuilder.isShowing())) {
      SavedState myState = new SavedState(state);
      myState.dialogShowing = true;
      Dialog dialog = localBuilder.dialog;
      if (dialog != null) {
        // The dialog's own Bundle is kept so dialogHelper.show can hand it back when the dialog
        // reopens.
        myState.dialogState = dialog.onSaveInstanceState();
      }
      return myState;
    }
    return state;
  }

  /**
   * Parcel order is the superclass state, then dialogShowing as 1 or 0, then the dialog Bundle;
   * the reading constructor must follow the same order.
   */
  public static final class SavedState
    extends AbsSavedState
  {
    public boolean dialogShowing;
    public Bundle dialogState;

    @TargetApi(24)
    public SavedState(Parcel source, ClassLoader loader) {
      super(source, loader);
      dialogShowing = (source.readInt() == 1);
      dialogState = source.readBundle(SavedState.class.getClassLoader());
    }
    
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(dialogShowing ? 1 : 0);
      dest.writeBundle(dialogState);
    }

    public SavedState(Parcelable superState) { super(superState); }
    
    public static final Parcelable.ClassLoaderCreator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator()
    {
      public DialogPreference.SavedState createFromParcel(Parcel in, ClassLoader loader)
      {
        // The loader passed in is ignored; both creation paths use this class's own loader.
        return new DialogPreference.SavedState(in, SavedState.class.getClassLoader());
      }
      
      public DialogPreference.SavedState createFromParcel(Parcel in) {
        return new DialogPreference.SavedState(in, SavedState.class.getClassLoader());
      }
      
      public DialogPreference.SavedState[] newArray(int size) {
        return new DialogPreference.SavedState[size];
      }
    };
  }
}
