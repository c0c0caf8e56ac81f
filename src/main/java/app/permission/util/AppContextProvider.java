package app.permission.util;

import android.Manifest;
import android.os.Build;

/** Names the runtime permission that reading the device's audio files needs on this Android version. */
public final class AppContextProvider {

    /** READ_MEDIA_AUDIO from Android 13 on, READ_EXTERNAL_STORAGE before. */
    public static String getStoragePermission() {
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }
}
