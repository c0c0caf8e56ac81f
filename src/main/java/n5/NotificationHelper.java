/*
 * Builds the app's notifications: a one-off alarm notice posted at once, and Notification objects
 * returned unposted for a ringing chime, a running-app notice and a speech reminder. Every builder
 * reads activity classes or the stop action from ChimeApplication.instance.appHelper, so that
 * instance must be set before any call. A boolean "ac" preference from device-protected storage
 * picks the WEAR variant of the ringing channel, adds vibration and decides whether the ringing
 * notice is ongoing; it is read through ChimeApplication.getDeviceProtectedPrefs in some places
 * and straight from the "chc_dp_pref" file in others.
 */
package n5;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.helpers.ObjectUtils;

import com.drabedex.cymevik.application.ChimeApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import resources.DrawableIds;
import res.StringIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;


public final class NotificationHelper
{
    /**
     * Builds on channel "cxchime" and posts it with id 1028.
     * ChimeApplication.instance must already be set, since its appHelper supplies the activity
     * class.
     */
    public static void showAlarmNotification(Context ctx)
    {
        NotificationManagerCompat poster = NotificationManagerCompat.from(ctx);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "cxchime");

        builder.setCategory("alarm");
        builder.setPriority(2);
        Intent mainIntent = new Intent(ctx, ChimeApplication.instance.appHelper.mainActivityClass);
        // API 31 and later require a mutability flag.
        // The distinct request codes 2021, 2022 and 2023 keep activity PendingIntents from
        // replacing one another when their intents match.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 2022, mainIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContentTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, ctx));
        builder.setContentText(ObjectUtils.getAppHelperString(StringIds.qmxaq_ipbfOtfDoms_Siyhpmi_xdi31, ctx));
        int hourly_chime_ic_notification = DrawableIds.hourly_chime_ic_notification;
        builder.setSmallIcon(hourly_chime_ic_notification);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setOngoing(false);
        // The fixed id means a later call replaces the earlier notice instead of adding a second
        // one.
        poster.notify(1028, builder.build());
    }

    /**
     * Returns the notice without posting it, so the caller decides how it is shown.
     */
    public static Notification buildRingingNotification(Context ctx, String title, String msg) {
        final NotificationCompat.Builder builder;
        if (ChimeApplication.getDeviceProtectedPrefs(ctx).getBoolean("ac", false)) {
            // With "ac" set, an analytics event named by a string resource is also logged with an
            // empty bundle on every build.
            final FirebaseAnalytics instance = FirebaseAnalytics.getInstance(ctx);
            final String appHelperString = ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_wssnu_fsssTaWtvb, ctx);
            final Bundle bundle = new Bundle();
            instance.logEvent(appHelperString, bundle);
            builder = new NotificationCompat.Builder(ctx, "cxchime_ringing_chime_WEAR");
        }
        else {
            builder = new NotificationCompat.Builder(ctx, "cxchime_ringing_chime");
        }
        builder.setCategory("alarm");
        builder.setPriority(2);
        // Tapping STOP broadcasts stopChimeAction to appHelper.holderClass, using request code 3.
        final Intent intent = new Intent(ctx, ChimeApplication.instance.appHelper.holderClass);
        intent.setAction(ChimeApplication.instance.appHelper.stopChimeAction);
        int flag;
        if (Build.VERSION.SDK_INT >= 31) {
            flag = 436207616;
        }
        else {
            flag = 402653184;
        }
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        // The title starts with the current time: at 14:05 a 24-hour device shows "14:05 Title",
        // otherwise the "hh:mm" pattern shows "02:05 Title" with no AM/PM marker.
        if (DateFormat.is24HourFormat(ctx)) {
            simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
        else {
            simpleDateFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        }
        builder.setContentTitle(simpleDateFormat.format(new Date(calendar.getTimeInMillis())) + " " + title);
        // A null or empty msg leaves the notice with a title only.
        if (!TextUtils.isEmpty(msg)) {
            builder.setContentText(msg);
        }
        final int hourly_chime_ic_notification = DrawableIds.hourly_chime_ic_notification;
        builder.setSmallIcon(hourly_chime_ic_notification);
        builder.addAction(DrawableIds.gydd_xxmmdb_24pk, "STOP", PendingIntent.getBroadcast(ctx, 3, intent, flag));
        if (ctx.createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("ac", false)) {
            // The first value is the wait before vibrating, then on and off durations alternate in
            // milliseconds: a 500 ms pause, then four 250 ms pulses separated by 500 ms gaps.
            builder.setVibrate(new long[] { 500L, 250L, 500L, 250L, 500L, 250L, 500L, 250L, 500L });
        }
        final Bitmap decodeResource = BitmapFactory.decodeResource(ctx.getResources(), DrawableIds.qfr_izpm_txqkhrbiss);
        // Wear options under "android.wearable.EXTENSIONS": only the background, no extra actions
        // or pages. decodeResource returns null when the drawable cannot be decoded, and the
        // background is then left out.
        new NotificationCompat.WearableExtender().setBackground(decodeResource).extend(builder);
        builder.setWhen(0L);
        builder.setNumber(0);
        // Not auto-cancelled, so a tap on the notice does not remove it.
        builder.setAutoCancel(false);
        // Ongoing only when the "ac" preference is off.
        builder.setOngoing(!ctx.createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("ac", false));
        builder.setVisibility(1);
        return builder.build();
    }

    /**
     * Returns an ongoing notice whose tap opens the main activity through a MAIN action with the
     * LAUNCHER category, the same pair the launcher uses; nothing is posted here.
     */
    public static Notification buildRunningNotification(Service service) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "cxchime_running_app");
        final Intent intent = new Intent(service, ChimeApplication.instance.appHelper.mainActivityClass);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        final PendingIntent activity = PendingIntent.getActivity(service, 2023, intent, PendingIntent.FLAG_IMMUTABLE);
        builder.setContentTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, service));
        builder.setContentText(ObjectUtils.getAppHelperString(StringIds.btiwrdrvdalb_ApcznrofddiRmkbiog, service));
        final int hourly_chime_ic_notification = DrawableIds.hourly_chime_ic_notification;
        builder.setSmallIcon(hourly_chime_ic_notification);
        builder.setContentIntent(activity);
        builder.setNumber(0);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        return builder.build();
    }

    /**
     * Picks the channel by the same "ac" check as buildRingingNotification but logs no analytics
     * event, and returns an ongoing notice that opens the main activity.
     */
    public static Notification buildReminderNotification(Service speechService) {
        final NotificationCompat.Builder builder;
        if (ChimeApplication.getDeviceProtectedPrefs(speechService).getBoolean("ac", false)) {
            builder = new NotificationCompat.Builder(speechService, "cxchime_ringing_chime_WEAR");
        }
        else {
            builder = new NotificationCompat.Builder(speechService, "cxchime_ringing_chime");
        }
        final Intent intent = new Intent(speechService, ChimeApplication.instance.appHelper.mainActivityClass);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        int n;
        // Unlike the other activity intents in this class, FLAG_IMMUTABLE is passed only from API
        // 31 on; earlier levels get no flags.
        if (Build.VERSION.SDK_INT >= 31) {
            n = PendingIntent.FLAG_IMMUTABLE;
        }
        else {
            n = 0;
        }
        final PendingIntent activity = PendingIntent.getActivity(speechService, 2021, intent, n);
        builder.setContentTitle(ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, speechService));
        builder.setContentText(ObjectUtils.getAppHelperString(StringIds.btiwrdrvdalb_StnfyxbsTinSwojide, speechService));
        final int hourly_chime_ic_notification = DrawableIds.hourly_chime_ic_notification;
        builder.setSmallIcon(hourly_chime_ic_notification);
        builder.setContentIntent(activity);
        builder.setNumber(0);
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        // Clearing the sound affects only levels where the builder's sound is used; from API 26
        // the channel's own settings decide it.
        builder.setSound(null);
        return builder.build();
    }

}
