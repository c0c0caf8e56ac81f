/*
 * Logs the message through the shared Logger instance, sets its maxLines to 500 after the log
 * call, then passes the message to DeviceUtils.notifyUser.
 */
package app.sound;

import android.content.Context;

import app.logging.Logger;
import utils.DeviceUtils;

public final class PlaybackLauncher extends Logger
{
    public static void playSound(final Context context, final String message)
    {
        Logger.getInstance().log(message);
        Logger.getInstance().maxLines = 500;

        DeviceUtils.notifyUser(context, message);
    }
}
