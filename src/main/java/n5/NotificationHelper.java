package n5;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateFormat;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.helpers.ObjectUtils;

import com.drabedex.cymevik.application.ChimeApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

import g0.ActionBuilderApi31;
import g0.ActionBuilderCompat;
import g0.NotificationPoster;
import g0.RemoteInputEntry;

import resources.DrawableIds;
import res.StringIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.chime.alarm2.SpeechService;

public final class NotificationHelper
{
    /**
     * Builds on channel "cxchime" and hands the result to NotificationPoster with 1028.
     * ChimeApplication.instance must already be set, since its appHelper supplies the activity
     * class.
     */
    public static void showAlarmNotification(Context ctx)
    {
        NotificationPoster poster = new NotificationPoster(ctx);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(ctx, "cxchime");

        builder.n = "alarm";
        builder.j = 2;
        Intent mainIntent = new Intent(ctx, ChimeApplication.instance.appHelper.mainActivityClass);
        // 67108864 is PendingIntent.FLAG_IMMUTABLE. API 31 and later require a mutability flag.
        // The distinct request codes 2021, 2022 and 2023 keep activity PendingIntents from
        // replacing one another when their intents match.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 2022, mainIntent, 67108864);

        builder.f(ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, ctx));
        builder.e(ObjectUtils.getAppHelperString(StringIds.qmxaq_ipbfOtfDoms_Siyhpmi_xdi31, ctx));
        int hourly_chime_ic_notification = DrawableIds.hourly_chime_ic_notification;
        builder.t.icon = hourly_chime_ic_notification;
        builder.g = pendingIntent;
        builder.d(true);
        builder.g(2, false);
        poster.post(builder.b(), 1028);
    }

    public static Notification buildRingingNotification(Context ctx, String title, String msg) {
        final NotificationCompat.Builder builder;
        // With the "ac" preference on, the Wear channel is used and FirebaseAnalytics is called
        // first with an empty bundle.
        if (ChimeApplication.getDeviceProtectedPrefs(ctx).getBoolean("ac", false)) {
            final FirebaseAnalytics instance = FirebaseAnalytics.getInstance(ctx);
            final String appHelperString = ObjectUtils.getAppHelperString(StringIds.ufLcsbtm_wssnu_fsssTaWtvb, ctx);
            final Bundle bundle = new Bundle();
            instance.a(bundle, appHelperString);
            builder = new NotificationCompat.Builder(ctx, "cxchime_ringing_chime_WEAR");
        }
        else {
            builder = new NotificationCompat.Builder(ctx, "cxchime_ringing_chime");
        }
        builder.n = "alarm";
        builder.j = 2;
        final Intent intent = new Intent(ctx, ChimeApplication.instance.appHelper.stopReceiverClass);
        intent.setAction(ChimeApplication.instance.appHelper.stopAction);
        int flag;
        if (Build.VERSION.SDK_INT >= 31) {
            // This is CANCEL_CURRENT | UPDATE_CURRENT | MUTABLE. API 31 and later require
            // mutability to be stated, so older levels get 402653184, which is the same flags
            // without MUTABLE.
            flag = 436207616;
        }
        else {
            flag = 402653184;
        }
        final Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat;
        if (DateFormat.is24HourFormat(ctx)) {
            simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        }
        else {
            // "hh:mm" has no AM/PM marker, so at 14:05 the text starts with "02:05".
            simpleDateFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
        }
        builder.f(simpleDateFormat.format(new Date(calendar.getTimeInMillis())) + " " + title);
        if (!TextUtils.isEmpty(msg)) {
            builder.e(msg);
        }
        final int hourly_chime_ic_notification = DrawableIds.hourly_chime_ic_notification;
        final Notification notification = builder.t;
        notification.icon = hourly_chime_ic_notification;
        builder.a(DrawableIds.gydd_xxmmdb_24pk, PendingIntent.getBroadcast(ctx, 3, intent, flag), "STOP");
        // This is read from device-protected storage, which is available before the user first
        // unlocks the device.
        if (ctx.createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("ac", false)) {
            // The pattern starts with a 500 ms wait, then alternates 250 ms on and 500 ms off.
            // That gives four pulses over 3500 ms.
            notification.vibrate = new long[] { 500L, 250L, 500L, 250L, 500L, 250L, 500L, 250L, 500L };
        }
        final ArrayList list = new ArrayList();
        final ArrayList<Object> list2 = new ArrayList<Object>();
        final Bitmap decodeResource = BitmapFactory.decodeResource(ctx.getResources(), DrawableIds.qfr_izpm_txqkhrbiss);
        final Bundle wearableExtras = new Bundle();
        if (!list.isEmpty()) {
            final ArrayList actionList = new ArrayList(list.size());
            for (final Object item : list) {
                final NotificationCompat.Action action = (NotificationCompat.Action) item;
                final IconCompat iconCompat = action.a();
                Icon icon;
                if (iconCompat != null) {
                    icon = iconCompat.d(null);
                }
                else {
                    icon = null;
                }
                final Notification.Action.Builder actionBuilder = new Notification.Action.Builder(icon, action.i, action.j);
                Bundle extras;
                if (action.a != null) {
                    extras = new Bundle(action.a);
                }
                else {
                    extras = new Bundle();
                }
                extras.putBoolean("android.support.allowGeneratedReplies", action.d);
                ActionBuilderCompat.setAllowGeneratedReplies(actionBuilder, action.d);
                if (Build.VERSION.SDK_INT >= 31) {
                    ActionBuilderApi31.applyFlag(actionBuilder, action.k);
                }
                actionBuilder.addExtras(extras);
                final RemoteInputEntry[] c = action.c;
                if (c != null) {
                    for (final RemoteInput remoteInput : RemoteInputEntry.toPlatform(c)) {
                        actionBuilder.addRemoteInput(remoteInput);
                    }
                }
                actionList.add(actionBuilder.build());
            }
            wearableExtras.putParcelableArrayList("actions", actionList);
        }
        if (!list2.isEmpty()) {
            wearableExtras.putParcelableArray("pages", (Parcelable[])list2.toArray(new Notification[list2.size()]));
        }
        // decodeResource returns null when the drawable cannot be decoded, and the background
        // extra is then left out.
        if (decodeResource != null) {
            wearableExtras.putParcelable("background", decodeResource);
        }
        if (builder.o == null) {
            builder.o = new Bundle();
        }
        // "android.wearable.EXTENSIONS" is the extras key under which Wear reads these options.
        builder.o.putBundle("android.wearable.EXTENSIONS", wearableExtras);
        // A when of 0 gives no real event time. The clock time is already part of the text built
        // above.
        notification.when = 0L;
        builder.i = 0;
        builder.d(false);
        // The second argument is true only when the "ac" preference is off.
        builder.g(2, !ctx.createDeviceProtectedStorageContext().getSharedPreferences("chc_dp_pref", 0).getBoolean("ac", false));
        builder.q = 1;
        return builder.b();
    }

    /**
     * Uses the "cxchime_running_app" channel. The MAIN/LAUNCHER intent targets the main activity
     * class.
     */
    public static Notification buildRunningNotification(Service service) {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "cxchime_running_app");
        final Intent intent = new Intent(service, ChimeApplication.instance.appHelper.mainActivityClass);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setAction("android.intent.action.MAIN");
        final PendingIntent activity = PendingIntent.getActivity(service, 2023, intent, 67108864);
        builder.f(ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, service));
        builder.e(ObjectUtils.getAppHelperString(StringIds.btiwrdrvdalb_ApcznrofddiRmkbiog, service));
        final int hourly_chime_ic_notification = DrawableIds.hourly_chime_ic_notification;
        builder.t.icon = hourly_chime_ic_notification;
        builder.g = activity;
        builder.i = 0;
        builder.d(false);
        builder.g(2, true);
        return builder.b();
    }

    public static Notification buildReminderNotification(SpeechService speechService) {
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
        // Before API 31 no flag is passed, so the PendingIntent is mutable there. From 31 on it is
        // FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= 31) {
            n = 67108864;
        }
        else {
            n = 0;
        }
        final PendingIntent activity = PendingIntent.getActivity(speechService, 2021, intent, n);
        builder.f(ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, speechService));
        builder.e(ObjectUtils.getAppHelperString(StringIds.btiwrdrvdalb_StnfyxbsTinSwojide, speechService));
        final int hourly_chime_ic_notification = DrawableIds.hourly_chime_ic_notification;
        builder.t.icon = hourly_chime_ic_notification;
        builder.g = activity;
        builder.i = 0;
        builder.d(false);
        builder.g(2, true);
        builder.h(null);
        return builder.b();
    }

}
