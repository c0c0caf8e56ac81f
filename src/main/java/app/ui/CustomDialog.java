/*
 * Builds an AlertDialog from one inflated layout and fills its title, subtitle, message, three
 * text buttons and optional content view from the public fields. Callers set fields or use the
 * setters, then call show(). show() resets dismissed and result, calls create() and shows the
 * dialog. create() builds the views only on its first call and returns the cached dialog
 * afterward. onClick only stores the pressed button's number in result; that value is reported
 * when the dialog is dismissed, and key code 4 reports a fixed -2 instead. The setters write the
 * field and, once the views exist, the matching view too.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.core.BaseDialogFragment;
import app.layouts.IdRes;
import res.LayoutIds;

import com.android.billingclient.api.DialogOwnerHolder;
import com.google.android.material.textview.MaterialTextView;

public final class CustomDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener,
        DialogInterface.OnKeyListener {
    /**
     * When nonzero, create() inflates this layout as the content and customView is ignored; 0
     * means no layout.
     */
    public int customLayoutId;
    /**
     * Used as the content only when customLayoutId is 0; create() first detaches it from any
     * parent it already has.
     */
    public View customView;
    public final Context context;
    public View contentView;
    /**
     * Stays null until create(); once set, create() returns it untouched, so later field changes
     * reach the views only through the setters.
     */
    public AlertDialog dialog;
    /**
     * Makes a showing report at most once: onKey sets it before dismissing, onDismiss sets it
     * after reporting, and show() clears it.
     */
    public boolean dismissed;
    public View dialogView;
    /**
     * Read only during the first create(), which then passes -1 and -2 to the window's setLayout.
     */
    public boolean fullWidth;
    /**
     * The content brings its own layout and padding: it goes into the edge-to-edge list container,
     * as scrollable content does, instead of below the message.
     */
    public boolean hasCustomLayout;
    public boolean negativeVisible;
    public CharSequence message;
    public View mainContainer;
    /**
     * Together with a non-null ownerHolder, this routes results to the owner first in onDismiss
     * and onKey. It also keeps the button panel visible when the other two buttons are hidden.
     */
    public boolean neutralVisible;

    public CharSequence negativeText;
    /**
     * Receives contentView once from create() and again on every show(), in both cases only when
     * contentView and this listener are non-null.
     */
    public ClickCallbacks viewListener;
    public boolean positiveVisible;
    public ResultListener resultListener;

    /**
     * Each show() sets this to -2 and onClick overwrites it, so a dismissal without a click
     * reports -2.
     */
    public int result;

    /**
     * Its owner is cast to BaseDialogFragment, whose listener receives the int result.
     */
    public DialogOwnerHolder ownerHolder;
    /**
     * Checked on every show(); when true the window pans for the keyboard and asks for it to stay
     * visible.
     */
    public boolean softInputAdjust;
    public CharSequence subtitle;
    public MaterialTextView subtitleView;
    public CharSequence title;

    public MaterialTextView titleView;

    public CharSequence positiveText;

    /**
     * Defaults: positive and negative buttons shown with the platform OK and Cancel strings,
     * neutral hidden, full width and keyboard adjustment off, and no layout id.
     */
    public CustomDialog( Context context ) {
        dismissed = false;
        positiveVisible = true;
        negativeVisible = true;
        neutralVisible = false;
        fullWidth = false;
        softInputAdjust = false;
        customLayoutId = 0;

        this.context = context;
        positiveText = context.getString( android.R.string.ok );
        negativeText = context.getString( android.R.string.cancel );
    }

    // Scrollable content is placed in the list container instead of below the message.
    public static boolean containsScrollable( View view ) {
        boolean isScrollable = false;
        // Recursive depth-first search that stops at the first match. Example: a LinearLayout
        // holding a TextView and a RecyclerView returns true on its second child, while a lone
        // TextView is neither scrollable nor a group and returns false.
        if ( view instanceof ListView || view instanceof RecyclerView || view instanceof ScrollView ||
                view instanceof NestedScrollView ) {
            isScrollable = true;
        } else if ( view instanceof ViewGroup ) {
            ViewGroup group = (ViewGroup) view;
            for ( int i = 0; i < group.getChildCount(); i++ ) {
                if ( containsScrollable( group.getChildAt( i ) ) ) {
                    isScrollable = true;
                    break;
                }
            }
        }
        return isScrollable;
    }

    /**
     * Measures the label as one unbroken line with the view's own paint, in pixels, then divides
     * by densityDpi / 160 to get dp; the result is true above 100 dp. Example: at 480 dpi the
     * factor is 3, so a 330 px label is 110 dp and counts as long.
     */
    public final boolean isTextLong( TextView textView ) {
        return ( textView.getText() != null || textView.getText().length() != 0 ) &&
                ( textView.getPaint().measureText( textView.getText().toString() ) /
                        ( context.getResources().getDisplayMetrics().densityDpi / 160.0f ) > 100.0f );
    }

    /**
     * Same measurement as isTextLong with a 240 dp threshold: at 480 dpi a 750 px label is 250 dp
     * and counts as very long.
     */
    public final boolean isTextVeryLong( TextView textView ) {
        return ( textView.getText() != null || textView.getText().length() != 0 ) &&
                ( textView.getPaint().measureText( textView.getText().toString() ) /
                        ( context.getResources().getDisplayMetrics().densityDpi / 160.0f ) > 240.0f );
    }

    /**
     * The whole body runs only while dialog is null, so content routing, button stacking and the
     * viewListener call happen once per instance.
     */
    public final AlertDialog create() {
        if ( dialog == null ) {
            AlertDialog.Builder builder = new AlertDialog.Builder( this.context );
            // Inflated with no parent; builder.setView attaches it.
            this.dialogView = ( (LayoutInflater) context.getSystemService( "layout_inflater" ) )
                    .inflate( LayoutIds.drabedex_custom_dialog_material_v3, (ViewGroup) null );
            builder.setView( this.dialogView );

            this.dialog = builder.create();
            // Applied right after builder.create() and before the dialog is shown.
            if ( this.fullWidth ) {
                this.dialog.getWindow().setLayout( -1, -2 );
            }
            this.mainContainer = this.dialogView.findViewById( IdRes.drabedexDialog_layMainContainer );
            this.titleView = (MaterialTextView) this.dialogView.findViewById( IdRes.drabedexDialog_alertTitle );
            this.views.titleContainer = (ViewGroup) this.dialogView.findViewById( IdRes.drabedexDialog_layTitleContainer );
            // A null or empty title hides the whole title container, not only the text.
            if ( TextUtils.isEmpty( this.title ) ) {
                this.views.titleContainer.setVisibility( View.GONE );
            } else {
                this.titleView.setText( this.title );
                this.views.titleContainer.setVisibility( View.VISIBLE );
            }

            this.subtitleView = (MaterialTextView) this.dialogView.findViewById( IdRes.drabedexDialog_alertSubtitle );
            // The text is set even when empty, and the view is then hidden.
            this.subtitleView.setText( this.subtitle );
            if ( TextUtils.isEmpty( this.subtitle ) ) {
                this.subtitleView.setVisibility( View.GONE );
            } else {
                this.subtitleView.setVisibility( View.VISIBLE );
            }

            this.views.titleButtonsContainer =
                    this.dialogView.findViewById( IdRes.drabedexDialog_drabedexDialog_layTitleButtons );

            // dialog was assigned just above, so updateMessage skips its early return here and
            // applies the current message.
            updateMessage();

            // Each button takes the text and visibility fields as they are now; later changes need
            // setPositiveText, setNegativeText or setNegativeVisible.
            this.views.positiveButton = this.dialogView.findViewById( IdRes.drabedexDialog_btnPositive );
            this.views.positiveButton.setText( this.positiveText );
            this.views.positiveButton.setOnClickListener( new PositiveClickListener( this ) );
            this.views.positiveButton.setVisibility( this.positiveVisible ? View.VISIBLE : View.GONE );

            this.views.negativeButton = this.dialogView.findViewById( IdRes.drabedexDialog_btnNegative );
            this.views.negativeButton.setText( this.negativeText );
            this.views.negativeButton.setOnClickListener( new NegativeClickListener( this ) );
            this.views.negativeButton.setVisibility( this.negativeVisible ? View.VISIBLE : View.GONE );

            this.views.neutralButton = this.dialogView.findViewById( IdRes.drabedexDialog_btnNeutral );
            this.views.neutralButton.setText( null );
            this.views.neutralButton.setOnClickListener( new NeutralClickListener( this ) );
            this.views.neutralButton
                    .setVisibility( this.neutralVisible && !TextUtils.isEmpty( null ) ? View.VISIBLE : View.GONE );

            // Only looked up here; it joins the panel only in the stacked layout below.
            this.views.neutralImageButton = this.dialogView.findViewById( IdRes.drabedexDialog_btnNeutralImage );

            // A nonzero layout id wins over customView.
            if ( this.customLayoutId != 0 ) {
                this.contentView =
                        ( (LayoutInflater) this.context.getSystemService( "layout_inflater" ) ).inflate( this.customLayoutId, (ViewGroup) null);
            } else {
                // A view that still has a parent cannot be added to another ViewGroup, so it is
                // detached first.
                if ( this.customView != null && this.customView.getParent() != null ) {
                    ( (ViewGroup) this.customView.getParent() ).removeView( this.customView );
                }
                this.contentView = this.customView;
            }

            this.views.additionalMessageContainer =
                    this.dialogView.findViewById( IdRes.drabedexDialog_additionalMessageViewContainer );
            this.views.customListContainer = this.dialogView.findViewById( IdRes.drabedexDialog_layCustomListViewContainer );
            this.views.messageContainer = this.dialogView.findViewById( IdRes.drabedexDialog_layMessageContainer );
            if ( this.contentView != null ) {
                // Example: a content view wrapping a ScrollView goes to the list container and the
                // message container is hidden. A plain TextView without hasCustomLayout goes to
                // the additional container below the message.
                if ( this.hasCustomLayout || containsScrollable( this.contentView ) ) {
                    this.views.customListContainer.setVisibility( View.VISIBLE );
                    this.views.customListContainer.removeAllViews();
                    this.views.customListContainer.addView( this.contentView );
                    this.views.messageContainer.setVisibility( View.GONE );
                } else {
                    // The message container stays as updateMessage left it, so the message and the
                    // content show together.
                    this.views.additionalMessageContainer
                            .setVisibility( View.VISIBLE );
                    this.views.additionalMessageContainer.removeAllViews();
                    this.views.additionalMessageContainer
                            .addView( this.contentView );
                    this.views.customListContainer.setVisibility( View.GONE );
                }
            } else {
                this.views.customListContainer.setVisibility( View.GONE );
                this.views.additionalMessageContainer.setVisibility( View.GONE );
                // With no content and no message, the message container is hidden; a non-empty
                // message keeps it, already made visible by updateMessage.
                if ( TextUtils.isEmpty( this.message ) ) {
                    this.views.messageContainer.setVisibility( View.GONE );
                }
            }

            this.views.buttonPanel = (LinearLayout) this.dialogView.findViewById( IdRes.drabedexDialog_buttonPanelContainer );
            // Hidden only when all three visibility flags are false; the neutral flag alone keeps
            // the panel shown.
            if ( !this.positiveVisible && !this.negativeVisible && !this.neutralVisible ) {
                this.views.buttonPanel.setVisibility( View.GONE );
            }

            // Long button labels are stacked vertically instead of side by side.
            if ( isTextLong( this.views.positiveButton ) || isTextLong( this.views.neutralButton ) ||
                    isTextLong( this.views.negativeButton ) ) {
                this.views.buttonPanel.setOrientation( LinearLayout.VERTICAL );
                // Any one long label stacks every button. The panel is emptied and refilled in the
                // order positive, neutral, negative, image button, so each child is added exactly
                // once.
                this.views.buttonPanel.removeAllViews();
                // A label that already spans more than one line or passes the 240 dp test gets
                // gravity 8388629; shorter labels keep the gravity from the layout.
                if ( this.views.positiveButton.getLineCount() > 1 || isTextVeryLong( this.views.positiveButton ) ) {
                    this.views.positiveButton.setGravity( 8388629 );
                }
                this.views.buttonPanel.addView( this.views.positiveButton );
                if ( this.views.neutralButton.getLineCount() > 1 || isTextVeryLong( this.views.neutralButton ) ) {
                    this.views.neutralButton.setGravity( 8388629 );
                }
                this.views.buttonPanel.addView( this.views.neutralButton );
                if ( this.views.negativeButton.getLineCount() > 1 || isTextVeryLong( this.views.negativeButton ) ) {
                    this.views.negativeButton.setGravity( 8388629 );
                }
                this.views.buttonPanel.addView( this.views.negativeButton );
                this.views.buttonPanel.addView( this.views.neutralImageButton );
            }
            // Lets onKey see key events; the dismiss listener is attached separately in show().
            this.dialog.setOnKeyListener( this );
            // Runs once per instance because it sits inside the dialog == null block, unlike the
            // matching call in show().
            if ( this.contentView != null && this.viewListener != null ) {
                this.viewListener.onCloseClick( this.contentView );
            }
        }
        return this.dialog;
    }

    public final boolean isShowing() {
        // False before the first create().
        return this.dialog != null && this.dialog.isShowing();
    }

    @Override
    public final void onClick( DialogInterface dialogInterface, int i ) {
        this.result = i;
    }

    @Override
    public final void onDismiss( DialogInterface dialogInterface ) {
        if ( !this.dismissed ) {
            // Priority is the owner when neutral is enabled, then resultListener, then the owner.
            // resultListener only learns whether the result equals BUTTON_POSITIVE. ownerHolder.owner
            // must hold a BaseDialogFragment or the cast throws ClassCastException.
            if ( this.neutralVisible && this.ownerHolder != null ) {
                BaseDialogFragment baseDialogFragment = (BaseDialogFragment) this.ownerHolder.owner;
                baseDialogFragment.listener.onDialogResult( this.result, baseDialogFragment );
            } else if ( this.resultListener != null ) {
                this.resultListener.onResult( this.result == DialogInterface.BUTTON_POSITIVE );
            } else if ( this.ownerHolder != null ) {
                BaseDialogFragment baseDialogFragment2 = (BaseDialogFragment) this.ownerHolder.owner;
                baseDialogFragment2.listener.onDialogResult( this.result, baseDialogFragment2 );
            }
        }
        // Set after reporting, so any later dismiss callback for the same showing reports nothing
        // until show() clears it.
        this.dismissed = true;
    }

    @Override
    public final boolean onKey( DialogInterface dialogInterface, int i, KeyEvent keyEvent ) {
        // Key code 4 is consumed. It reports -2 to an owner, or false to resultListener, with the
        // same priority as onDismiss, and sets dismissed before dismiss() so the dismiss callback
        // does not report again. Other keys return false and go to the dialog's default handling.
        if ( i == 4 ) {
            if ( this.neutralVisible && this.ownerHolder != null ) {
                BaseDialogFragment baseDialogFragment = (BaseDialogFragment) this.ownerHolder.owner;
                baseDialogFragment.listener.onDialogResult( -2, baseDialogFragment );
            } else if ( this.resultListener != null ) {
                this.resultListener.onResult( false );
            } else if ( this.ownerHolder != null ) {
                BaseDialogFragment baseDialogFragment2 = (BaseDialogFragment) this.ownerHolder.owner;
                baseDialogFragment2.listener.onDialogResult( -2, baseDialogFragment2 );
            }
            this.dismissed = true;
            // dialog is non-null here because only create() installs this listener.
            this.dialog.dismiss();
            return true;
        }
        return false;
    }

    public final void setNegativeVisible( boolean visible ) {
        // The field is always updated; the button changes only after create(), and the panel's
        // visibility is not recomputed.
        this.negativeVisible = visible;
        if ( this.views.negativeButton != null ) {
            this.views.negativeButton.setVisibility( visible ? View.VISIBLE : View.GONE );
        }
    }

    public final void setPositiveText( CharSequence text ) {
        // Before create() only the field changes and create() applies it; afterward the button
        // text changes but the stacked or side-by-side layout stays as built.
        this.positiveText = text;
        if ( this.views.positiveButton != null ) {
            this.views.positiveButton.setText( text );
        }
    }

    public final void setNegativeText( CharSequence text ) {
        this.negativeText = text;
        if ( this.views.negativeButton != null ) {
            this.views.negativeButton.setText( text );
        }
    }

    public final void setSubtitle( CharSequence text ) {
        // Mirrors the subtitle handling in create(): the text is set first, then the view is
        // hidden for null or empty.
        this.subtitle = text;
        if ( this.subtitleView != null ) {
            this.subtitleView.setText( text );
            if ( TextUtils.isEmpty( this.subtitle ) ) {
                this.subtitleView.setVisibility( View.GONE );
                return;
            }
            this.subtitleView.setVisibility( View.VISIBLE );
        }
    }

    public final void setTitle( CharSequence text ) {
        this.title = text;
        // titleView and views.titleContainer are both set in create(), so testing one covers the
        // other.
        if ( this.titleView != null ) {
            // An empty title hides the container and leaves the previous text in titleView.
            if ( TextUtils.isEmpty( text ) ) {
                this.views.titleContainer.setVisibility( View.GONE );
                return;
            }
            this.titleView.setText( this.title );
            this.views.titleContainer.setVisibility( View.VISIBLE );
        }
    }

    public final void show( Bundle bundle ) {
        // Each showing starts unreported and with result -2 before create() runs.
        this.dismissed = false;
        this.result = -2;
        create();
        if ( bundle != null ) {
            // State is restored into the already built dialog, so this must follow create().
            this.dialog.onRestoreInstanceState( bundle );
        }
        
        if ( this.contentView != null && this.viewListener != null ) {
            // Called on every show, after any restored state.
            this.viewListener.onQuitClick( this.contentView );
        }
        if ( this.softInputAdjust) {
            // Only adds these flags when true; a false value on a later show does not clear flags
            // set earlier.
            this.dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
        }
        // Registered on each show, after create() has made sure dialog exists.
        this.dialog.setOnDismissListener( this );
        this.dialog.show();
    }

    public final void updateMessage() {
        // Does nothing before create(); create() calls it, so a message set earlier is still
        // applied.
        if( dialog == null)
            return;

        TextView messageText = (TextView) this.dialogView.findViewById( IdRes.drabedexDialog_message );
        messageText.setText( this.message );
        if ( !TextUtils.isEmpty( this.message ) ) {
            if ( this.message.toString().contains( "http://" ) || this.message.toString().contains( "https://" ) ) {
                messageText.setMovementMethod( LinkMovementMethod.getInstance() );
            } else if ( this.message instanceof Spanned ) {
                Spanned spanned = (Spanned) this.message;
                URLSpan[] spans = spanned.getSpans( 0, spanned.length(), URLSpan.class );
                if ( spans != null && spans.length > 0 ) {
                    messageText.setMovementMethod( LinkMovementMethod.getInstance() );
                }
            }
        }
        // A null or empty message hides the text view; any movement method chosen above stays on
        // the view.
        messageText.setVisibility( TextUtils.isEmpty( this.message ) ? View.GONE : View.VISIBLE );
    }

    /**
     * Holds the views found in create(); each field is null until then, which is what the setters
     * test.
     */
    public final class DialogViews {
        public LinearLayout buttonPanel;
        public ViewGroup customListContainer;
        public ViewGroup additionalMessageContainer;
        public ViewGroup messageContainer;
        public TextView negativeButton;
        public ImageButton neutralImageButton;
        public TextView neutralButton;
        public TextView positiveButton;
        public ViewGroup titleButtonsContainer;
        public ViewGroup titleContainer;
    }

    /**
     * Created with the instance, so setters can read its fields before create().
     */
    public final DialogViews views = new DialogViews();
}
