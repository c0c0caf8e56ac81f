/*
 * Static helpers that read device traits from the configuration, system services and package
 * manager, the premium state from purchase flags in the default preferences, and the TTS choice
 * from the device-protected preferences. The log calls forward to Logger, CrashReporter or logcat.
 * Nothing is cached: each call reads the preferences or configuration again, so results follow the
 * latest purchase or configuration change.
 */
package utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.logging.Logger;

import crash.CrashReporter;

/**
 * Device and entitlement checks and the app's log calls.
 */
public final class DeviceUtils {

    /**
     * The purchase flags that BillingPurchaseHandler writes to the default preferences: the lifetime
     * product, the three subscription groups and the in-app product.
     */
    public static boolean isPremium(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Any one of the six flags being set makes the user premium; a missing key counts as
        // false, so a fresh install is not premium.
        for (String key : new String[] {"ag", "ah", "ar", "as", "bb", "bz"}) {
            if (prefs.getBoolean(key, false)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This method and the six after it return isPremium's result, so they read the same six flags
     * and cannot disagree.
     */
    public static boolean isAdFree(Context context) {
        return isPremium(context);
    }

    public static boolean isFreeBuild(Context context) {
        return isPremium(context);
    }

    public static boolean isUnlocked(Context context) {
        return isPremium(context);
    }

    public static boolean isFullVersion(Context context) {
        return isPremium(context);
    }

    public static boolean isExtendedMode(Context context) {
        return isPremium(context);
    }

    /** The chime editor's gate for custom minutes, seconds, TTS and volume modes and sun times. */
    public static boolean isPro(Context context) {
        return isPremium(context);
    }

    public static boolean isUnrestricted(Context context) {
        return isPremium(context);
    }

    public static boolean isNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isTablet(Context context) {
        // Uses the smallest width, which does not change with rotation: a 411 dp wide phone is not
        // a tablet in either orientation, while a 600 dp device is.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPhone(Context context) {
        // A device counts as a phone only when it is none of tablet, TV or Chromebook.
        return !isTablet(context) && !isTvDevice(context) && !isChromebook(context);
    }

    public static boolean isSmallScreen(Context context) {
        return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_SMALL;
    }

    public static boolean isNormalScreen(Context context) {
        return screenSize(context) == Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    public static boolean isLargeScreen(Context context) {
        // At or above LARGE, so xlarge screens count too, while small and normal are matched
        // exactly.
        return screenSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static int screenSize(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // A missing UiModeManager counts as not a TV.
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static boolean isChromebook(Context context) {
        // Either the ARC device-management feature or the PC feature is enough to give true.
        return context.getPackageManager().hasSystemFeature("org.chromium.arc.device_management")
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PC);
    }

    /** Whether the Play Store app is installed, so that a store link can open in it. */
    public static boolean isAvailable(Context context) {
        try {
            // Only the lookup's success matters; a missing package throws NameNotFoundException,
            // which gives false.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** A screen connects to the TTS engine only once the user has chosen one ("ab"). */
    public static boolean shouldInitTts(Context context) {
        // A missing key reads as the empty string, so with no saved engine the result is false.
        return !android.text.TextUtils.isEmpty(
                com.drabedex.cymevik.application.ChimeApplication.getDeviceProtectedPrefs(context).getString("ab", ""));
    }

    public static void log(String message) {
        Logger.getInstance().log(message);
    }

    public static void log(Context context, String message) {
        // The context is not used; this goes to Logger only, as log(String) does.
        Logger.getInstance().log(message);
    }

    public static void logAction(String action) {
        Logger.getInstance().log("action " + action);
    }

    public static void logDebug(Context context, String message) {
        // Debug and info messages go to logcat under the tag Chime and also to Logger.
        Log.d("Chime", message);
        Logger.getInstance().log(message);
    }

    public static void logInfo(Context context, String message) {
        Log.i("Chime", message);
        Logger.getInstance().log(message);
    }

    public static void logMessage(Context context, String message) {
        Logger.getInstance().log(message);
    }

    public static void logEvent(String event) {
        // Events and posted messages go to the crash reporter's log, not to Logger.
        CrashReporter.getInstance().log(event);
    }

    public static void postMessage(String message) {
        CrashReporter.getInstance().log(message);
    }

    public static void notifyUser(Context context, String message) {
        // Only writes an info line to logcat; nothing is shown to the user.
        Log.i("Chime", message);
    }

    public static void logError(Throwable throwable) {
        logException(throwable);
    }

    public static void logError(String message, Throwable throwable) {
        // The message goes to Logger first, then the throwable goes to the crash reporter.
        Logger.getInstance().log(message);
        logException(throwable);
    }

    public static void logException(Throwable throwable) {
        // logError, logException and reportException all end in recordException.
        CrashReporter.getInstance().recordException(throwable);
    }

    public static void reportException(Throwable throwable) {
        CrashReporter.getInstance().recordException(throwable);
    }
}
