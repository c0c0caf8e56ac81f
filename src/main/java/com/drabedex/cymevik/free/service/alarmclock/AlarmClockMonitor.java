package com.drabedex.cymevik.free.service.alarmclock;

import app.chime.alarm2.WakeupReceiver;

/** Receiver of the free flavour (registry holderClass) for the chime alarm, the STOP action, the widget click and boot and clock changes. */
public class AlarmClockMonitor extends WakeupReceiver {
}
