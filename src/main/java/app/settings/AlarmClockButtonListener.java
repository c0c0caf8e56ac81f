/*
 * Click handler that passes the package name com.example.alarmclock and a referrer string to
 * StoreLinks.openApp, using the activity of the settings fragment it is given.
 */
package app.settings;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import store.StoreLinks;

public final class AlarmClockButtonListener implements View.OnClickListener {
    public final SettingsFragment2 fragment;

    public AlarmClockButtonListener(SettingsFragment2 settingsFragment) {
        fragment = settingsFragment;
    }

    @Override
    public void onClick(View v) {
        String data = "utm_source=chimepromo";
        // "settingsad" is a non-empty literal, so the second branch is always taken and the result
        // is "&referrer=" plus the encoded form of "utm_source=chimepromo&utm_medium=settingsad".
        String referrer = "&referrer=" + Uri.encode(TextUtils.isEmpty("settingsad")
                ? data : data + "&utm_medium=" + "settingsad");
        StoreLinks.openApp(fragment.getActivity(), "com.example.alarmclock",  referrer);
    }
}
