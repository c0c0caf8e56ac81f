/*
 * TtsPreferences variant whose prefs come from the application's device-protected preferences
 * instead of the default store.
 */
package alnolin;

import app.tts3.TtsPreferences;

import com.drabedex.cymevik.application.ChimeApplication;

public final class DeviceProtectedTtsPreferences extends TtsPreferences
{
    public DeviceProtectedTtsPreferences() {
        super();
        this.prefs = ChimeApplication.getDeviceProtectedPrefs(ChimeApplication.instance);
    }
}
