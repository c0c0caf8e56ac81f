/*
 * Sets up process-wide state when the app starts. It builds the ServiceRegistry, publishes it in a
 * field and in AppHelper.instance, and then lets subclasses fill it through configureAppHelper.
 * Work that needs credential storage runs only once the user has unlocked the device: crash keys,
 * logging and a one-time move of data into device-protected storage. Notification channels,
 * Firebase and translations are set up on every start.
 */
package com.drabedex.cymevik.application;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.os.UserManager;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDexApplication;

import app.ringtone.StreamType;

import crash.CrashReporter;

import app.cymevik.db.ChimeDatabase;

import state.AlarmStateStore;

import app.helpers.ObjectUtils;

import app.logging.Logger;

import data.store.AppHelper;

import app.update.ServiceRegistry;

import res.StringIds;

import schedule.ScheduleHelper;

import app.translation.TranslationLoader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ChimeApplication extends MultiDexApplication {

  public static ChimeApplication instance;
  public ServiceRegistry appHelper;

  /**
   * Opens the device-protected preferences file that the migration in onCreate fills. Unlike
   * default storage, it can be read before the user first unlocks the device after boot.
   */
  public static SharedPreferences getDeviceProtectedPrefs(Context context) {
    return context.createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", Context.MODE_PRIVATE);
  }

  @Override public final void onCreate() {
    super.onCreate();
    instance = this;
    Locale locale = Locale.getDefault();

    AlarmStateStore.init(this);

    ServiceRegistry serviceRegistry = new ServiceRegistry(getApplicationContext());
    appHelper = serviceRegistry;
    // Published before the subclass hook and the setup below, so code that reads
    // AppHelper.instance finds it; AdsConsent.getAppName throws while it is still null.
    AppHelper.instance = serviceRegistry;

    configureAppHelper(serviceRegistry);

    UserManager um =
        (UserManager) getSystemService(Context.USER_SERVICE);
    // Credential-encrypted storage (default preferences, the cache dir, the old database) is only
    // available after unlock, so this whole block is skipped during a direct-boot start.
    if (um.isUserUnlocked()) {
      reportAppInfo(this);

      SimpleDateFormat dateFormat = Logger.dateFormat;
      PreferenceManager
          .getDefaultSharedPreferences(createDeviceProtectedStorageContext())
          .edit()
          .putBoolean("LOGGING_ENABLED", true)
          .apply();
      {
        // Any logs.txt left in the cache directory from an earlier run is deleted before the
        // logger is initialised.
        File cacheDir = getCacheDir();
        File file = new File(cacheDir, "logs.txt");
        if(file.exists()) {
          //noinspection ResultOfMethodCallIgnored
          file.delete();
        }
      }
      Logger.getInstance().init(this);
      Logger.getInstance().log("LOGGING ENABLED");

      Logger.getInstance().init(this);

      SharedPreferences oldPrefs=PreferenceManager.getDefaultSharedPreferences(this);
      int  ai=oldPrefs.getInt("ai", 0);

      // Runs when 'ai' is set and below 150400. A missing value reads as 0 and skips the move, and
      // so does 150400 or more.
      if(ai!=0 && ai <150400) {
        // One-time move of the database and settings into device-protected storage.
        Context deviceContext=createDeviceProtectedStorageContext();
        int dbVersion= ChimeDatabase.FIRST_CATEGORY;
        deviceContext.moveDatabaseFrom(this, "caynaxhourlychime");
        SharedPreferences.Editor devicePref= createDeviceProtectedStorageContext()
                .getSharedPreferences("chc_dp_pref", Context.MODE_PRIVATE)
                .edit();
        // Each of the twelve keys is copied with a fallback default, so a key missing from the old
        // file is still written explicitly to chc_dp_pref.
        devicePref.putBoolean("b", oldPrefs.getBoolean("b", false));
        devicePref.putLong("bx", oldPrefs.getLong("bx", 0));
        devicePref.putBoolean("w", oldPrefs.getBoolean("w", true));
        devicePref.putBoolean("bm", oldPrefs.getBoolean("bm", ScheduleHelper.isEnabledByDefault()));
        devicePref.putString("cb", oldPrefs.getString("cb", "1"));
        devicePref.putString("cc", oldPrefs.getString("cc", "2"));
        devicePref.putBoolean("ac", oldPrefs.getBoolean("ac", false));
        devicePref.putString("t", oldPrefs.getString("t", StreamType.STREAM_TYPE_MUSIC.toString()));
        devicePref.putString("af", oldPrefs.getString("af", ""));
        devicePref.putString("bh", oldPrefs.getString("bh", ""));
        devicePref.putString("bg", oldPrefs.getString("bg", ""));
        devicePref.putString("bf", oldPrefs.getString("bf", ""));
        devicePref.apply();

        // The old copies are removed only after the new editor has been applied, so the values are
        // queued for the new file before they leave the old one.
        SharedPreferences.Editor sharedPref= oldPrefs.edit();
        sharedPref.remove("b");
        sharedPref.remove("bx");
        sharedPref.remove("w");
        sharedPref.remove("bm");
        sharedPref.remove("cb");
        sharedPref.remove("cc");
        sharedPref.remove("ac");
        sharedPref.remove("t");
        sharedPref.remove("af");
        sharedPref.remove("bh");
        sharedPref.remove("bg");
        sharedPref.remove("bf");

        sharedPref.apply();
      }

    }


    // Four channels are created on every start. Re-creating an existing id keeps the importance
    // and sound the user has set.
    NotificationManager notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
    NotificationChannel channel;
    channel = new NotificationChannel("cxchime",
        ObjectUtils.getAppHelperString(StringIds.qmxaq_cjdacwcbtvcsCvmiczv_Ohhfr, this),
        NotificationManager.IMPORTANCE_DEFAULT);
    channel.setBypassDnd(true);
    notificationManager.createNotificationChannel(channel);

    channel = new NotificationChannel("cxchime_ringing_chime",
        ObjectUtils.getAppHelperString(StringIds.qmxaq_cjdacwcbtvcsCvmiczv_RwnhiauCwwyz, this),
        NotificationManager.IMPORTANCE_DEFAULT);
    // The ringing channel has no sound of its own, and neither has the IMPORTANCE_NONE running-app
    // channel below. The WEAR variant keeps the default sound and adds vibration.
    channel.setSound(null, null);
    channel.setBypassDnd(true);
    notificationManager.createNotificationChannel(channel);


    channel = new NotificationChannel("cxchime_ringing_chime_WEAR",
        ObjectUtils.getAppHelperString(StringIds.qmxaq_cjdacwcbtvcsCvmiczv_RwnhiauCwwyz, this) + " WEAR",
        NotificationManager.IMPORTANCE_DEFAULT);
    channel.setBypassDnd(true);
    channel.enableVibration(true);
    notificationManager.createNotificationChannel(channel);

    channel = new NotificationChannel("cxchime_running_app",
        ObjectUtils.getAppHelperString(StringIds.qmxaq_cjdacwcbtvcsCvmiczv_RinoiauAed, this),
        NotificationManager.IMPORTANCE_NONE);
    channel.setSound(null, null);
    channel.setBypassDnd(true);
    notificationManager.createNotificationChannel(channel);

    com.firebase.client.Firebase.setAndroidContext(this);

    ServiceRegistry registry = appHelper;
    String translationKey = registry.settings.getString(StringIds.oue_fmpicdxhipn_iwa, registry.context);
    // Created only once per process, so it keeps the first key and the locale that was captured at
    // the start of onCreate.
    if (TranslationLoader.instance == null) {
      TranslationLoader.instance = new TranslationLoader(translationKey, locale);
    }
  }

  /**
   * Empty hook for subclasses to fill the registry's classes and actions. onCreate calls it once,
   * right after publishing the registry.
   */
  public void configureAppHelper(ServiceRegistry serviceRegistry) {
  }

  /**
   * Records power-saver and battery-optimization state as crash report keys. Each query has its
   * own try, so if one fails the other is still recorded.
   */
  public static void reportPowerState(Context context) {
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    try {
      if(powerManager.isPowerSaveMode()) {
        CrashReporter.getInstance().setCustomKey("PowerSaverMode", "true");
      } else {
        CrashReporter.getInstance().setCustomKey("PowerSaverMode", "false");
      }
    } catch(Exception ignore) {
      ignore.printStackTrace();
    }

    try {
      // The value is the inverse of the exemption check: 'false' when the app is exempt from
      // battery optimization, 'true' when optimization applies.
      CrashReporter.getInstance().setCustomKey(
          "BatteryOptimization", powerManager.isIgnoringBatteryOptimizations(context.getPackageName()) ? "false" : "true"
      );
    } catch(Exception ignore) {
      ignore.printStackTrace();
    }
  }

  /**
   * Sets fixed build keys, then the dimension resource and the default locale, each lookup guarded
   * on its own, and ends with the power state.
   */
  public static void reportAppInfo(Context context) {
    CrashReporter.getInstance().setCustomKey("Target API", "35");
    CrashReporter.getInstance().setCustomKey("Compile API", "36.1");

    CrashReporter.getInstance().setCustomKey("Drabedex", "15.6.0");
    CrashReporter.getInstance().setCustomKey("Firebase", "22.0.1");
    CrashReporter.getInstance().setCustomKey("FirebaseCrashlytics", "20.0.5");
    CrashReporter.getInstance().setCustomKey("com.android.billingclient", "8.3.0");

    try {
      CrashReporter.getInstance().setCustomKey("Dimension", context.getString(StringIds.cx_dimension));
    } catch(Exception ignore) {
      ignore.printStackTrace();
    }

    try {
      CrashReporter.getInstance().setCustomKey("LocaleLanguage", Locale.getDefault().getLanguage());
      CrashReporter.getInstance().setCustomKey("LocaleCountry", Locale.getDefault().getCountry());
    } catch(Exception ignore) {
      ignore.printStackTrace();
    }

    reportPowerState(context);
  }

}
