package app.chime.screens;

import com.drabedex.preference.PreferenceClickListener;

/** The about screen's app row: shares the app the same way as the screen's share row. */
public final class ShareAppListener implements PreferenceClickListener {
    public final SettingsFragment fragment;

    public ShareAppListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick() {
        return fragment.shareListener.onPreferenceClick();
    }
}
