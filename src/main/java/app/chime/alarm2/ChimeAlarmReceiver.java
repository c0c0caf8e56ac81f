package app.chime.alarm2;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import app.chime.alarm.ChimeAlarmScheduler;
import app.chime2.ChimeSchedule;
import app.ringtone.RingtoneService;
import app.ringtone.StreamType;
import app.update.ServiceRegistry;
import app.widget.ChimeWidgetProvider;
import appsettings.AudioSettings;
import com.drabedex.cymevik.application.ChimeApplication;
import sound.AudioPathResolver;
import state.AlarmStateStore;
import utils.DeviceUtils;

import java.io.File;
import java.util.Calendar;

/**
 * What the chime broadcasts do. handleIntent serves the flavour's WakeupReceiver: the chime alarm
 * rolls the stored times forward, which plays the chime that is due (ChimeSchedule.reschedule
 * calls handle) and arms the next alarm; the notification's STOP action silences the ringing; the
 * widget click pauses or resumes all chimes; boot and clock changes recompute every chime.
 */
public final class ChimeAlarmReceiver {

    /** Set when handle has started the player or the speech service, which release the wake lock when they end. */
    public static volatile boolean serviceStarted;

    public final void handleIntent(String action, Intent intent, Context context) {
        // BroadcastAsyncTask passes a weakly held context that may already be gone.
        if (context == null || action == null) {
            return;
        }
        ServiceRegistry registry = ChimeApplication.instance.appHelper;
        serviceStarted = false;
        if (action.equals(registry.startChimeAction)) {
            // A timed pause that has run out ends before the due chime is looked at.
            AlarmStateStore.init(context);
            ChimeAlarmScheduler.scheduleNextAlarm(context);
        } else if (action.equals(registry.stopChimeAction)) {
            stop(context);
        } else if (action.equals(registry.defaultKey)) {
            // Widget click: pause all chimes until switched back on, or switch them back on.
            AlarmStateStore.setActive(context, !AlarmStateStore.isActive(context));
            AlarmStateStore.setTimestamp(0L, context);
            ChimeAlarmScheduler.scheduleNextAlarm(context);
            refreshWidgets(context);
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_LOCKED_BOOT_COMPLETED.equals(action)
                || Intent.ACTION_TIME_CHANGED.equals(action) || Intent.ACTION_TIMEZONE_CHANGED.equals(action)
                || Intent.ACTION_MY_PACKAGE_REPLACED.equals(action)) {
            AlarmStateStore.init(context);
            ChimeAlarmScheduler.recalculateAllChimes(context);
            ChimeAlarmScheduler.scheduleNextAlarm(context);
            refreshWidgets(context);
        } else {
            DeviceUtils.logAction(action);
        }
        // Nothing is ringing, so the receiver's wake lock isn't needed any longer.
        if (!serviceStarted) {
            WakeLockHolder.releaseWakeLock();
        }
    }

    /**
     * Plays one due chime. The played time is recorded first (previousTime, stored as last_played
     * by the caller), so the same time never rings twice, even when it is skipped. A scheduled
     * chime is skipped while the chimes are paused and, with flag 2048, during a phone call. Mode 1
     * plays the chime's sound, 2 speaks its text for this hour, 3 does both, the text after the
     * sound. The text is played from its generated sound file when there is one, else spoken live.
     */
    public final void handle(ChimeSchedule chime, boolean scheduled, Context context) {
        chime.previousTime = chime.nextTime;
        if (scheduled) {
            AlarmStateStore.init(context);
            if (AlarmStateStore.isActive(context) || (chime.flags.hasFlag(2048L) && inCall(context))) {
                return;
            }
        }
        ServiceRegistry registry = ChimeApplication.instance.appHelper;
        String text = chime.labels.getCurrentHourText(context);
        String spokenFile = spokenFile(chime, context);
        // The service stops itself once everything it was given has played.
        RingtoneService.stopRequested = true;
        if (chime.sunMode != 2) {
            Intent intent = playIntent(registry, chime, text, chime.channelId, context);
            // delayCount holds the stream type; 0 plays at the chime's own volume (percent), on the
            // notification stream when the device prefers it, as the previews do.
            if (chime.delayCount == 0) {
                intent.putExtra("INTENT_SongVolume", chime.volume);
            }
            intent.putExtra("INTENT_StreamType", chime.delayCount == 0 && AlarmStateStore.isNotificationStreamPreferred(context)
                    ? StreamType.STREAM_TYPE_PERCENTAGE_NOTIFICATION.value : chime.delayCount);
            intent.putExtra("INTENT_RepeatCount", repeatCount(chime));
            intent.putExtra("INTENT_Vibrate", chime.flags.hasFlag(16L)
                    && ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != AudioManager.RINGER_MODE_SILENT);
            start(context, intent);
        }
        if (chime.sunMode == 2 || chime.sunMode == 3) {
            if (spokenFile != null) {
                // The text's generated sound file plays on the speech stream, after the chime's
                // sound when there is one (the player queues it).
                Intent intent = playIntent(registry, chime, text, spokenFile, context);
                intent.putExtra("INTENT_StreamType", AudioSettings.getStreamSetting(context));
                intent.putExtra("INTENT_Queue", chime.sunMode == 3);
                start(context, intent);
            } else {
                Intent intent = new Intent(context, registry.viewClass);
                intent.setAction(registry.startTtsAction);
                intent.putExtra("KEY_NOTIFICATION_TITLE", chime.name);
                intent.putExtra("KEY_NOTIFICATION_MESSAGE", text);
                start(context, intent);
            }
        }
    }

    /**
     * A play request for the player service that plays the sound once. The player posts the
     * ringing notification (with its STOP action) once the sound is loaded.
     */
    static Intent playIntent(ServiceRegistry registry, ChimeSchedule chime, String text, String path, Context context) {
        Intent intent = new Intent(context, registry.playerServiceClass);
        intent.setAction("com.drabedex.cymevik.ACTION_PLAYSONG");
        intent.putExtra("INTENT_SongPath", path);
        intent.putExtra("INTENT_DefaultSongType", "CODE_default_notification");
        intent.putExtra("INTENT_Looping", false);
        intent.putExtra("INTENT_Increasing", false);
        intent.putExtra("INTENT_RequestAudioFocus", AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
        intent.putExtra("KEY_SHOW_NOTIFICATION", true);
        intent.putExtra("KEY_NOTIFICATION_TITLE", chime.name);
        intent.putExtra("KEY_NOTIFICATION_MESSAGE", text);
        return intent;
    }

    /**
     * The sound file generated from the text for this hour (or for the sun event) in the chime
     * editor, or null when there is none; the text is then spoken by the speech service.
     */
    static String spokenFile(ChimeSchedule chime, Context context) {
        String key = chime.usesSunTimes() ? chime.labels.getSunKey()
                : chime.labels.hourKey(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), chime.rowId);
        File file = new File(AudioPathResolver.create(context, new String[] {key}).getSoundPath(key));
        return file.length() > 0 ? file.getAbsolutePath() : null;
    }

    /** Silences a ringing chime: the player stops at once and quits, the speech service ends. */
    public static void stop(Context context) {
        ServiceRegistry registry = ChimeApplication.instance.appHelper;
        if (RingtoneService.running) {
            Intent intent = new Intent(context, registry.playerServiceClass);
            intent.setAction("com.drabedex.cymevik.ACTION_DESTROY_SAFELY");
            start(context, intent);
        }
        context.stopService(new Intent(context, registry.viewClass));
        NotificationManagerCompat.from(context).cancel(1024);
    }

    /** With flag 0x100000 the sound repeats once per hour of the 12-hour clock (12 at noon and midnight), else the chime's own count. */
    static int repeatCount(ChimeSchedule chime) {
        if (chime.flags.hasFlag(0x100000L)) {
            int hour = Calendar.getInstance().get(Calendar.HOUR);
            return hour == 0 ? 12 : hour;
        }
        return chime.getHourCount();
    }

    static boolean inCall(Context context) {
        int mode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getMode();
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION
                || mode == AudioManager.MODE_RINGTONE;
    }

    /** Both services go foreground as they start; a start the system refuses is logged. */
    static void start(Context context, Intent intent) {
        try {
            ContextCompat.startForegroundService(context, intent);
            serviceStarted = true;
        } catch (RuntimeException e) {
            DeviceUtils.logException(e);
        }
    }

    static void refreshWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager != null) {
            // No ids: the provider refreshes every instance of itself.
            new ChimeWidgetProvider().onUpdate(context, manager, null);
        }
    }
}
