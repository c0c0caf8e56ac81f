/*
 * Reads three battery-related states from the system when built and turns each into a tappable row
 * in this vertical layout. reloadSettings fills the public entries list and refreshViews replaces
 * every child view with rows built from that list, so a caller must call reloadSettings before
 * refreshViews for new states to appear. If the power service is unavailable, the list stays empty
 * and no rows are shown.
 */
package com.drabedex.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import res.LayoutIds;
import res.StringIds;

/**
 * The battery warning's list of settings that can stop the chimes: battery optimization for this
 * app, battery saver, and the app's own system page where device-specific battery settings live.
 * Each row shows the current state and opens the matching system screen. reloadSettings reads the
 * states again; refreshViews rebuilds the rows from them.
 */
public class BatterySettingsListView extends LinearLayout {

    /** One row: its text and the screen a tap opens. */
    public static final class SettingEntry {
        public final String title;
        public final String summary;
        public final Intent intent;

        public SettingEntry(String title, String summary, Intent intent) {
            this.title = title;
            this.summary = summary;
            this.intent = intent;
        }
    }

    /**
     * Public and mutable: refreshViews draws whatever this list holds at call time.
     */
    public final List<SettingEntry> entries = new ArrayList<>();

    public BatterySettingsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        reloadSettings();
        refreshViews();
    }

    public final void reloadSettings() {
        Context context = getContext();
        // The list is cleared before the null check, so a missing power service leaves no stale
        // rows behind.
        entries.clear();
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power == null) {
            return;
        }
        // True when the app is not exempt from optimization, which selects the "on" text.
        boolean optimized = !power.isIgnoringBatteryOptimizations(context.getPackageName());
        entries.add(new SettingEntry(context.getString(StringIds.cx_batteryWarning_BatterySettings),
                context.getString(optimized ? StringIds.cx_batteryWarning_optimization_for_app_on
                        : StringIds.cx_batteryWarning_optimization_for_app_off),
                new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)));
        // This row has a null summary, so refreshViews hides its second text line.
        entries.add(new SettingEntry(context.getString(power.isPowerSaveMode() ? StringIds.cx_batteryWarning_saver_on
                        : StringIds.cx_batteryWarning_saver_off), null,
                new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS)));
        entries.add(new SettingEntry(context.getString(StringIds.cx_batteryWarning_deviceSpecificBatterySettings),
                context.getString(StringIds.cx_batteryWarning_deviceSpecificBatterySettingsSummary),
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.getPackageName(), null))));
    }

    public final void refreshViews() {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final SettingEntry entry : entries) {
            // Inflated with attachToRoot false so the row gets this layout's params, then added by
            // addView once filled.
            View row = inflater.inflate(LayoutIds.drabedex_battery_settings_list_item, this, false);
            ((TextView) row.findViewById(android.R.id.text1)).setText(entry.title);
            TextView summary = row.findViewById(android.R.id.text2);
            summary.setText(entry.summary);
            summary.setVisibility(entry.summary == null ? GONE : VISIBLE);
            // Each listener keeps its own entry, so a later reloadSettings changes no tap target
            // until refreshViews rebuilds the rows.
            row.setOnClickListener(v -> {
                try {
                    getContext().startActivity(entry.intent);
                } catch (ActivityNotFoundException e) {
                    // A device without a matching settings screen throws here; a toast replaces
                    // the crash.
                    Toast.makeText(getContext(), StringIds.cx_batteryWarning_Failed, Toast.LENGTH_LONG).show();
                }
            });
            addView(row);
        }
    }
}
