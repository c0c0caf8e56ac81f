package app.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.drabedex.cymevik.BaseChimeActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import xc.CrashReporter;

public final class EventLogger
{
  /**
   * Event names are normalized before logging, e.g. "Set Alarm" is sent as "set_alarm"; the crash
   * log below keeps the raw name. Any exception is printed and swallowed, so the caller never sees
   * it.
   */
  @SuppressLint("MissingPermission")
  public static void logEvent(Context context, String name, Bundle params)
  {
    try {
      params.toString();
      FirebaseAnalytics.getInstance(context).a(params, name.replace(" ", "_").toLowerCase());
      CrashReporter.getInstance().log(name);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Logs the chosen engine package under "cx_tts_engine", with the same normalization and
   * swallowing as logEvent.
   */
  @SuppressLint("MissingPermission")
  public static void logTtsEngine(String tts, BaseChimeActivity ba)
  {
    try {
      Bundle params = new Bundle(1);
      params.putString("cx_tts_engine", tts);
      FirebaseAnalytics.getInstance(ba).a(params, "cx_set_tts_engine".replace(" ", "_").toLowerCase());
      CrashReporter.getInstance().log("cx_set_tts_engine");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The property is also mirrored as a crash-report custom key with the same name and value.
   */
  @SuppressLint("MissingPermission")
  public static void setUserProperty(Context context, String propertyName, String propertyValue)
  {
    try {
      FirebaseAnalytics.getInstance(context).a.zzk(null, propertyName, propertyValue, false);
      CrashReporter.getInstance().setCustomKey(propertyName, propertyValue);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
