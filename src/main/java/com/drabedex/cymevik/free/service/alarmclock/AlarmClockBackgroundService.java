package com.drabedex.cymevik.free.service.alarmclock;

import app.chime.alarm2.ForegroundChimeService;

/** Player service of the free flavour (registry adapterClass and playerServiceClass): plays chimes and previews in the foreground. */
public class AlarmClockBackgroundService extends ForegroundChimeService {
}
