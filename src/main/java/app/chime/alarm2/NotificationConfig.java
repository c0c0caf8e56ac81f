/*
 * Supplies ChimeMessagingService with its notification settings: the main activity class taken
 * from the app helper, a default title from app strings, and the notification small icon.
 */
package app.chime.alarm2;

import com.drabedex.cymevik.application.ChimeApplication;

import res.StringIds;

import resources.DrawableIds;

import app.helpers.ObjectUtils;

import messaging.ChimeMessagingService;

public class NotificationConfig extends ChimeMessagingService {
    @Override
    public final Class<?> getNotificationActivity() {
        return ChimeApplication.instance.appHelper.mainActivityClass;
    }

    @Override
    public final String getDefaultTitle() {
        return ObjectUtils.getAppHelperString(StringIds.qmxaq_pkz_komf, this);
    }

    @Override
    public final int getNotificationIcon() {
        return DrawableIds.hourly_chime_ic_notification;
    }
}
