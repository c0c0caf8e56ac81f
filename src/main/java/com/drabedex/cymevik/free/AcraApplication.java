/*
 * Wires the free edition into the shared chime application by filling its configuration with this
 * edition's crash reporter, activities, widget, service, receivers, action strings and icon.
 */
package com.drabedex.cymevik.free;

import com.drabedex.cymevik.R;
import com.drabedex.cymevik.application.AppConfiguration;
import com.drabedex.cymevik.application.ChimeApplication;
import com.drabedex.cymevik.free.service.AlarmReceiver;
import com.drabedex.cymevik.free.service.BootReceiver;
import com.drabedex.cymevik.free.service.ChimeService;
import com.drabedex.cymevik.tools.reporting.crash.acra.AcraCrashReporter;

public class AcraApplication extends ChimeApplication {
    @Override
    protected final void configure(AppConfiguration config) {
        config.crashReporter = new AcraCrashReporter();
        config.mainActivity = MainActivity.class;
        // The same activity serves as both the main and the launch activity in this edition.
        config.launchActivity = MainActivity.class;
        config.widgetProvider = ChimeWidget.class;
        config.chimeService = ChimeService.class;
        config.startAction = "com.drabedex.cymevik.ACTION_START_HOURLY_CHIME";
        config.stopAction = "com.drabedex.cymevik.ACTION_STOP_HOURLY_CHIME";
        config.iconRes = R.mipmap.chime_app_icon_free;
        config.alarmReceiver = AlarmReceiver.class;
        config.analyticsId = "UA-XXXXXXXX-X";
        config.bootReceiver = BootReceiver.class;
    }
}
