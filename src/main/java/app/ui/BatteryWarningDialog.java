/*
 * Shows a dialog that cannot be cancelled and warns about battery optimization. It has a close
 * button, plus an optional quit button, an optional message, a don't-show-again checkbox and a
 * list of battery settings. onCreate reads the fragment arguments into message, hideDontShowAgain
 * and requireTurnOff, which onCreateDialog then uses to build the view. onResume relies on the
 * buttons and views that onCreateDialog stored. Clicks are handed off: close to
 * SettingsClickListener, quit to FinishClickListener and the checkbox to DontShowAgainListener.
 * Default shared preferences hold a display counter and the don't-show-again flag that this dialog
 * shares with that listener.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.layouts.IdRes;
import res.LayoutIds;
import res.StringIds;

import com.drabedex.view.BatterySettingsListView;
import com.google.android.material.button.MaterialButton;

public class BatteryWarningDialog extends DialogFragment {
    public MaterialButton closeButton;
    public MaterialButton quitButton;
    public boolean hideDontShowAgain;
    public boolean requireTurnOff;
    public String message;
    public BatteryWarningDialog.DialogViews views;

    /**
     * True when power save mode is on or the app is not exempt from battery optimizations. False
     * when PowerManager is unavailable or neither condition holds.
     */
    public static boolean isBatteryOptimized(Context context) {
        PowerManager pwrm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        if (pwrm == null) {
            return false;
        } else if (pwrm.isPowerSaveMode()) {
            return true;
        } else {
            if (!pwrm.isIgnoringBatteryOptimizations(context.getPackageName())) {
                           return true;
            }

            return false;
        }
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses and outside touches cannot close the dialog, so only the buttons dismiss
        // it.
        setCancelable(false);
        LayoutInflater dialogInflater = LayoutInflater.from(requireContext());

        View dialogView = dialogInflater.inflate(LayoutIds.drabedex_battery_warning_dialog, null, false);

        closeButton = dialogView.findViewById(IdRes.cxBatteryWarning_btnClose);
        closeButton.setOnClickListener(new SettingsClickListener(this));

        quitButton = dialogView.findViewById(IdRes.cxBatteryWarning_btnQuit);

        // Quitting is offered only when optimization must be turned off.
        quitButton.setVisibility(requireTurnOff
                ? View.VISIBLE
                : View.GONE);

        quitButton.setOnClickListener(new FinishClickListener(this));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Counts earlier displays, and is 0 on the first one.
        int timesShown = prefs.getInt("cx_batteryOptimizations_timesShown6", 0);
        views = new DialogViews();
        views.messageText = dialogView.findViewById(IdRes.cxBatteryWarning_txtMessage);
        views.checkBox = dialogView.findViewById(IdRes.cxBatteryWarning_chkDontShowaAgain);
        views.settingsList = dialogView.findViewById(IdRes.cxBatteryWarning_viewBatterySettings);
        if (!TextUtils.isEmpty(this.message)) {
            this.views.messageText.setText(this.message);
            this.views.messageText.setVisibility(View.VISIBLE);
        } else {
            this.views.messageText.setVisibility(View.GONE);
        }

        // the "don't show again" option appears from the second time on
        if (timesShown != 0 && !hideDontShowAgain) {
            this.views.checkBox.setText(this.getString(StringIds.cx_batteryWarning_dont_show_again));
            this.views.checkBox.setVisibility(View.VISIBLE);
            CheckBox checkBox = this.views.checkBox;
            FragmentActivity activity = this.getActivity();

            boolean checked;
            if (!"Sony".equalsIgnoreCase(android.os.Build.MANUFACTURER) && !"Sony".equalsIgnoreCase(android.os.Build.BRAND)) {
                if (!"Lge".equalsIgnoreCase(android.os.Build.MANUFACTURER) && !"Lge".equalsIgnoreCase(android.os.Build.BRAND)) {
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
                    checked = pref.getBoolean("cx_batteryOptimizations_dontShowAgain6", false);
                } else {
                    checked = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("cx_batteryOptimizations_dontShowAgain6", false);
                }
            } else {
                checked = PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("cx_batteryOptimizations_dontShowAgain6", false);
            }

            // The stored flag is applied before the listener is attached, so setting it here
            // writes nothing back.
            checkBox.setChecked(checked);
            this.views.checkBox.setOnCheckedChangeListener(new DontShowAgainListener(this));
        } else {
            this.views.checkBox.setVisibility(View.GONE);
        }

        // apply saves asynchronously. The first build reads 0 and stores 1, which enables the
        // checkbox branch on the next build unless hideDontShowAgain is set.
        PreferenceManager.getDefaultSharedPreferences(this.getActivity()).edit().putInt("cx_batteryOptimizations_timesShown6", timesShown + 1).apply();

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(dialogView);
        return builder.create();
    }

    /**
     * Resolves the attribute in the activity's theme, then reads the result back as a color
     * through obtainStyledAttributes. It returns -1 when no color is found, and it needs an
     * attached activity.
     */
    @ColorInt
    public final int resolveColor(@AttrRes int attribute) {
        TypedValue typedValue = new TypedValue();
        this.getActivity().getTheme().resolveAttribute(attribute, typedValue, true);
        TypedArray styled = this.getActivity()
                .obtainStyledAttributes(typedValue.data, new int[]{attribute});
        int color = styled.getColor(0, -1);
        styled.recycle();
        return color;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, message stays null and the message view is hidden. Both flags also
        // stay false.
        if (this.getArguments() != null) {
            Bundle args = this.getArguments();
            this.message = args.getString("cx_batteryOptimizations_message");
            this.hideDontShowAgain = args.getBoolean("cx_batteryOptimizations_hideDontShowAgain6", false);
            this.requireTurnOff = args.getBoolean("cx_batteryOptimizations_requireToTurnOffAndroidBatteryOptimizations", false);
        }

        setCancelable(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Checked on every resume, so the colors update when the user returns. The close button
        // gets colorPrimary only once optimizations are off. This matches SettingsClickListener,
        // which refuses to close while they are on.
        if (requireTurnOff) {
            if (isBatteryOptimized(this.getContext())) {
                closeButton.setTextColor(resolveColor(android.R.attr.textColorPrimary));
                        } else {
                closeButton.setTextColor(resolveColor(android.R.attr.colorPrimary));
            }
            quitButton.setTextColor(resolveColor(android.R.attr.textColorSecondary));
        }

        // views is set only in onCreateDialog, hence the null check. The settings list is reloaded
        // and redrawn on each resume.
        if (this.views != null) {
            this.views.settingsList.reloadSettings();
            this.views.settingsList.refreshViews();
        }
    }

    /**
     * Inner holder for the message text, checkbox and settings list found in the inflated layout,
     * kept so onResume can reach the list.
     */
    public final class DialogViews {
        public TextView messageText;
        public CheckBox checkBox;
        public BatterySettingsListView settingsList;
    }
}
