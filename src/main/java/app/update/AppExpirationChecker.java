/*
 * Decides whether to show an app-expiration notice and returns true only when it shows one; it
 * always returns false below API 29. Past a fixed cutoff time it shows an expired-version dialog.
 * Before the cutoff it may announce the coming expiry, at most once every three days and only
 * within the last 30 days. The three-day pacing is kept as a timestamp under key "a" in the
 * private "cap" preferences file.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import common.CommonStrings;
import dialogs.InfoDialogFragment;
import res.StringIds;
import app.time.CalendarUtils;

import java.util.Calendar;

public final class AppExpirationChecker {

    public static boolean checkExpiration(FragmentManager fm, FragmentActivity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

            // This counter comes from the default preferences; the expired dialog is shown only
            // while it is below 10.
            int showCount = sharedPreferences.getInt("ca", 0);
            // This app version has already expired
            if (System.currentTimeMillis() > 1808222400000L && showCount < 10) {
                InfoDialogFragment dialog = InfoDialogFragment.newInstance("",
                        activity.getString(
                                CommonStrings.cx_appExpiration_ThisAppVersionHasExpired) +
                                "\n" +
                                activity.getString(
                                        CommonStrings.cx_appExpiration_PleaseDownloadLatestAppVersion));

                ((InfoDialogFragment) dialog).positiveText = activity.getString(StringIds.cx_appVersionUtils_Download);
                // The tags "am" and "an" keep the two notices apart in the fragment manager.
                dialog.show(fm, "am");

                return true;
            }

            long currentTime = System.currentTimeMillis();

            SharedPreferences pref = activity.getSharedPreferences("cap", Context.MODE_PRIVATE);

            if (!pref.contains("a")) {
                // The first stored time is set three days and one minute in the past, so the check
                // below passes on this same call: now > (now − 3 days − 60000) + 3 days reduces to
                // now > now − 60000. commit writes synchronously, so the read below sees it.
                pref.edit().putLong("a", (System.currentTimeMillis() - 3 * 86400000L) - 60000L).commit();
            }

            // The upcoming expiration is announced at most once every three days
            if (currentTime > pref.getLong("a", System.currentTimeMillis()) + 3 * 86400000L) {

                // The timestamp is renewed before the 30-day test. A pass made before that window
                // therefore still uses up the three-day slot and returns false.
                activity.getSharedPreferences("cap", Context.MODE_PRIVATE)
                        .edit()
                        .putLong("a", System.currentTimeMillis())
                        .commit();

                // Within the last 30 days before expiration
                if (System.currentTimeMillis() > 1808222400000L - 30 * 86400000L) {
                    String alert_txt = activity.getString(CommonStrings.cx_appExpiration_ThisAppVersionWillExpireOn) + " ";

                    Calendar c = Calendar.getInstance();
                    // The notice formats the cutoff itself, in the device's default time zone and
                    // with its 12/24-hour setting, followed by the date from CalendarUtils.
                    c.setTimeInMillis(1808222400000L);
                    String hour = com.google.gson.internal.i_2.d(
                            c.get(Calendar.HOUR_OF_DAY),
                            c.get(Calendar.MINUTE),
                            DateFormat.is24HourFormat(activity));

                    alert_txt += hour + " " + CalendarUtils.formatDate(c.getTimeInMillis(), activity);

                    alert_txt += "\n\n" + activity.getString(CommonStrings.cx_appExpiration_PleaseDownloadLatestAppVersion);


                    InfoDialogFragment dialog = InfoDialogFragment.newInstance("",
                            alert_txt);

                    ((InfoDialogFragment) dialog).positiveText =
                            activity.getString(StringIds.cx_appVersionUtils_Download);

                    dialog.show(fm, "an");

                    return true;
                }
            }
        }
        return false;
    }
}
