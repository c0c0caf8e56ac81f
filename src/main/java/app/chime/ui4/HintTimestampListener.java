/*
 * Click handler that stores the current time in epoch milliseconds under "ch" in the default
 * shared preferences, committed synchronously, then asks the ChimeListFragment to refresh its
 * exact-alarm banner.
 */
package app.chime.ui4;

import android.preference.PreferenceManager;
import android.view.View;

public final class HintTimestampListener implements View.OnClickListener {
    public final ChimeListFragment fragment;

    public HintTimestampListener(ChimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ChimeListFragment fragment = this.fragment;
        PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit()
                .putLong("ch", System.currentTimeMillis())
                .commit();
        fragment.updateExactAlarmBanner();
    }
}
