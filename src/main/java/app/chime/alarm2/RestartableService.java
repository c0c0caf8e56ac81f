/*
 * Base for a sticky service that tries to return after being killed. onStartCommand returns
 * START_STICKY, and both task removal and memory trimming schedule an alarm that starts the same
 * service class again about five seconds later. When the default preference "z" is true, onCreate
 * promotes the service to the foreground with notification 1026. Binding is not supported, since
 * onBind returns null.
 */
package app.chime.alarm2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import android.content.pm.ServiceInfo;

import schedule.ScheduleHelper;

import com.drabedex.cymevik.application.ChimeApplication;

import n5.NotificationHelper;

import utils.DeviceUtils;

public abstract class RestartableService extends Service
{
	/**
	 * The explicit intent targets getClass(), so each subclass restarts itself. Request code 1
	 * with FLAG_UPDATE_CURRENT reuses one pending intent per class, so a repeated call replaces
	 * the earlier alarm instead of adding another. API 31 and later require a mutability flag, so
	 * FLAG_IMMUTABLE is added there.
	 */
	public final void scheduleRestart()
    {
        Intent intent = new Intent( getApplicationContext(), getClass() );
        intent.setPackage( getPackageName() );
        ScheduleHelper.prepare();
        int pendingFlags = Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), 1, intent, pendingFlags);
        AlarmManager alarmService = ( AlarmManager ) getApplicationContext().getSystemService( ALARM_SERVICE );

        // From API 31, exact alarms need permission. Without it an inexact alarm is set, which may
        // fire later than 5000 ms after the current elapsed time.
        if (Build.VERSION.SDK_INT >= 31) {
            if (alarmService.canScheduleExactAlarms()) {
                alarmService.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, pendingIntent);
            } else {
                alarmService.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, pendingIntent);
            }
        } else {
            alarmService.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 5000, pendingIntent);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("z", false)) {
            if (Build.VERSION.SDK_INT >= 29) {
                if (Build.VERSION.SDK_INT >= 31) {
                    try {
                        // On API 31 and later a failed foreground start is reported and logged,
                        // and an alarm notification is shown instead. The service still runs, but
                        // not in the foreground.
                        startForeground(1026, NotificationHelper.buildRunningNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
                        return;
                    } catch (Exception e) {
                        ChimeApplication.reportPowerState(this);
                        DeviceUtils.logException(e);
                        NotificationHelper.showAlarmNotification(this);
                        return;
                    }
                }
                startForeground(1026, NotificationHelper.buildRunningNotification(this), ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
                return;
            }
            startForeground(1026, NotificationHelper.buildRunningNotification(this));
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        scheduleRestart();
        super.onTaskRemoved(rootIntent);
    }
    @Override
    public final void onTrimMemory(int level) {
        // Every trim level schedules a restart, so repeated trims keep resetting the same single
        // alarm.
        scheduleRestart();
        super.onTrimMemory(level);
    }
}
