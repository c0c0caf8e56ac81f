/*
 * Shows text-to-speech dialogs: an unsupported-language notice built from the device and preferred
 * locales, a notice that no languages are installed, and a prompt to install data for one language
 * tag. Each fills "{0}" in a string resource with a locale display name and shows the dialog with
 * an empty title under its own fragment tag.
 */
package app.tts

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.tts3.TtsPreferences
import dialogs.InfoDialogFragment
import dialogs.MessageDialogFragment
import app.helpers.getAppHelperString
import locale.LanguageTag
import java.util.Locale

/** Library internals that the first commit had merged here stand in TtsUtilsInternals, which stays out. */
class TtsUtils(@JvmField val typeId: Int) {

    /**
     * Returns wall-clock milliseconds, so the difference between two calls can jump if the device
     * clock is changed.
     */
    fun a(): Long = System.currentTimeMillis()

    companion object {
        // Companion fields are shared by every instance. sEnabled starts true, the other flags
        // start false and the counters start at 0.
        @JvmField
        var sEnabled = true

        @JvmField
        var sChecked = false

        @JvmField
        var sVisible = false

        @JvmField
        var sCountA = 0

        @JvmField
        var sCountB = 0

        // The single sentence is used only when both languages are non-empty and equal. For
        // example, device en-US with preference en-GB shares "en" and shows one sentence. De-DE
        // against en-US, or any empty language, adds a blank line and a second sentence naming the
        // preferred locale.
        @JvmStatic
        fun showUnsupportedTtsLanguageDialog(
            preferences: TtsPreferences,
            activity: FragmentActivity
        ) {
            val message = if (!TextUtils.isEmpty(Locale.getDefault()
                    .getLanguage()) &&
                !TextUtils.isEmpty(preferences
                    .getLocale(activity)
                    .getLanguage()) && Locale.getDefault()
                    .getLanguage() ==
                    preferences
                        .getLocale(activity)
                        .getLanguage()
            ) {
                activity.getString(StringIds.cx_ttsSelection_notSupportedTtsLanguage1)
                    .replace("{0}", Locale.getDefault().displayName)
            } else {
                activity.getString(StringIds.cx_ttsSelection_notSupportedTtsLanguage1)
                    .replace("{0}", Locale.getDefault().displayName) +
                    "\n\n" +
                    activity.getString(StringIds.cx_ttsSelection_notSupportedTtsLanguage2)
                        .replace(
                            "{0}",
                            preferences
                                .getLocale(activity)
                                .getDisplayName()
                        )
            }

            MessageDialogFragment
                .newInstance(
                    "",
                    message
                )
                .show(
                    activity
                        .getSupportFragmentManager(),
                    "ad"
                )
        }

        // setCancelable(false) stops back presses and outside taps from dismissing the dialog. Its
        // negative label comes from a string resource and its positive label from a helper string.
        @JvmStatic
        fun showNoLanguagesDialog(activity: FragmentActivity) {
            val newInstance = InfoDialogFragment
                .newInstance(
                    "",
                    activity.getString(StringIds.cx_ttsSelection_noLanguagesInstalled)
                )
            newInstance.negativeText = activity.getString(
                StringIds.cx_ttsSelection_goToDownload
            )
            newInstance.positiveText = getAppHelperString(
                    StringIds.ezxh_wjodgk,
                    activity
                )
            newInstance.setCancelable(false)
            newInstance.show(
                activity
                    .getSupportFragmentManager(),
                "ae"
            )
        }

        // str is parsed as a language tag, and its locale's display name, rendered in the default
        // locale's language, replaces "{0}". Unlike the no-languages dialog, only a negative label
        // is set.
        @JvmStatic
        fun showInstallTtsDataDialog(str: String, activity: FragmentActivity) {
            val displayName = LanguageTag(
                str
            )
                .getLocale()
                .getDisplayName()
            val newInstance = InfoDialogFragment
                .newInstance(
                    "",
                    activity.getString(StringIds.cx_ttsSelection_informToInstallTtsData)
                        .replace(
                            "{0}",
                            displayName
                        )
                )
            newInstance.negativeText = activity.getString(
                StringIds.cx_ttsSelection_goToDownload
            )
            newInstance.setCancelable(false)
            newInstance.show(
                activity
                    .getSupportFragmentManager(),
                "ac"
            )
        }
    }
}
