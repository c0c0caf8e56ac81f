/*
 * Click handler that sets boolean "w" to true in the device-protected preferences of the
 * ChimeListFragment's context, then asks that fragment to refresh its exact-alarm banner. commit
 * writes synchronously, so the value is stored before the refresh.
 */
package app.chime.ui4;

import android.view.View;

import com.drabedex.cymevik.application.ChimeApplication;

public final class HintAcknowledgeListener implements View.OnClickListener {
    public final ChimeListFragment fragment;

    public HintAcknowledgeListener(ChimeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        ChimeListFragment fragment = this.fragment;
        ChimeApplication.getDeviceProtectedPrefs(fragment.getContext()).edit()
                .putBoolean("w", true)
                .commit();
        fragment.updateExactAlarmBanner();
    }
}
