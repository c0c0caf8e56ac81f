/*
 * Sends analytics events and user properties through Firebase Analytics and mirrors each one into
 * CrashReporter, as a log line or a custom key. Each method catches any exception and only prints
 * its stack trace, so a logging failure never reaches the caller.
 */
package app.events;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.drabedex.cymevik.BaseChimeActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import crash.CrashReporter;

public final class EventLogger
{
  @SuppressLint("MissingPermission")
  public static void logEvent(Context context, String name, Bundle params)
  {
    try {
      // A null params throws here, is caught below, and nothing is logged.
      params.toString();
      // Event names are normalized, e.g. "Set Engine" becomes "set_engine"; CrashReporter gets the
      // raw name.
      FirebaseAnalytics.getInstance(context).logEvent(name.replace(" ", "_").toLowerCase(), params);
      CrashReporter.getInstance().log(name);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("MissingPermission")
  public static void logTtsEngine(String tts, BaseChimeActivity ba)
  {
    try {
      Bundle params = new Bundle(1);
      params.putString("cx_tts_engine", tts);
      FirebaseAnalytics.getInstance(ba).logEvent("cx_set_tts_engine".replace(" ", "_").toLowerCase(), params);
      CrashReporter.getInstance().log("cx_set_tts_engine");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("MissingPermission")
  public static void setUserProperty(Context context, String propertyName, String propertyValue)
  {
    try {
      FirebaseAnalytics.getInstance(context).setUserProperty(propertyName, propertyValue);
      CrashReporter.getInstance().setCustomKey(propertyName, propertyValue);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
