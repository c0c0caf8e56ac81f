/*
 * Fills the shared ServiceRegistry with the free build's activities, services and intent action
 * strings.
 */
package com.drabedex.cymevik.free;

import app.calendar.impl.CalendarViewImpl;

import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockBackgroundService;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockController;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockMonitor;
import com.drabedex.cymevik.free.service.alarmclock.AlarmClockSpeechService;

import app.update.ServiceRegistry;

public class FreeChimeApplication extends ChimeApplication {

  /**
   * ChimeApplication.onCreate runs this once, after it publishes the registry, so these fields are
   * set before any activity starts. AdsHostActivity is both the main and the launcher activity
   * class. dialogClass is the consent screen that AdsHostActivity opens with request code 18.
   * AlarmClockBackgroundService is used for both the adapter and the player service.
   */
  @Override public final void configureAppHelper(ServiceRegistry serviceRegistry) {
    serviceRegistry.cache = new CalendarViewImpl();
    serviceRegistry.activityClass = AdsHostActivity.class;
    serviceRegistry.launcherActivityClass = AdsHostActivity.class;
    serviceRegistry.dialogClass = FreeConsentActivity.class;
    serviceRegistry.serviceClass = AlarmClockController.class;
    serviceRegistry.startChimeAction = "com.drabedex.cymevik.ACTION_START_HOURLY_CHIME";
    serviceRegistry.stopChimeAction = "com.drabedex.cymevik.ACTION_STOP_HOURLY_CHIME";
    serviceRegistry.adapterClass = AlarmClockBackgroundService.class;
    serviceRegistry.playerServiceClass = AlarmClockBackgroundService.class;
    serviceRegistry.holderClass =  AlarmClockMonitor.class;
    serviceRegistry.startTtsAction = "com.drabedex.cymevik.ACTION_START_TTS";
    serviceRegistry.viewClass = AlarmClockSpeechService.class;
    serviceRegistry.defaultKey = "com.drabedex.cymevik.TOGGLE_CHIME";
    serviceRegistry.mainActivityClass = FreeMainActivity.class;
  }
}
