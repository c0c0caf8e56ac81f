package com.drabedex.cymevik.free.service.alarmclock;

import app.chime.alarm2.SpeechService;

/** Speech service of the free flavour (registry viewClass): speaks a chime's text in the foreground. */
public class AlarmClockSpeechService extends SpeechService {
}
