package com.drabedex.cymevik.free.service.alarmclock;

import app.chime.alarm2.RestartableService;

/** Keep-alive service of the free flavour (registry serviceClass), started while preference "z" is on. */
public class AlarmClockController extends RestartableService {
}
