package app.tts

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import dialogs.InfoDialogFragment
import dialogs.MessageDialogFragment
import app.helpers.ObjectUtils
import com.google.android.gms.internal.measurement.zzags
import com.google.android.gms.internal.measurement.zzahn
import com.google.android.gms.internal.measurement.zzahq
import com.google.android.gms.internal.measurement.zzaiu
import la.d0_2
import la.o0_2
import java.util.Locale

class TtsUtils(@JvmField val typeId: Int) : d0_2, n9.a_2 {

    override fun a(): Long = System.currentTimeMillis()

    /**
     * Types 3 to 5 read o0_2.a first. Any other id, including 6, falls to the last branch.
     */
    override fun zza(): Any = when (typeId) {
        2 -> zzahq.zza()
        3 -> {
            // Static read kept for its class initialization.
            o0_2.a
            zzags.zzf()
        }

        4 -> {
            o0_2.a
            zzags.zzw().toInt()
        }

        5 -> {
            o0_2.a
            zzahn.zzc()
        }

        else -> zzaiu.zza()
    }

    companion object {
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

        @JvmField
        val TYPE_TWO = TtsUtils(2)

        @JvmField
        val TYPE_THREE = TtsUtils(3)

        @JvmField
        val TYPE_FOUR = TtsUtils(4)

        @JvmField
        val TYPE_FIVE = TtsUtils(5)

        @JvmField
        val TYPE_SIX = TtsUtils(6)

        /**
         * a holds the hash for the object at the same index in b, so both arrays get the same
         * length.
         */
        @JvmStatic
        fun allocArrays(collection: t.b_2<*>, size: Int) {
            collection.a = IntArray(size)
            collection.b = arrayOfNulls<Any>(size)
        }

        @JvmStatic
        fun lastElement(list: List<*>): Any? = if (list is List<*>) {
            if (list.isEmpty()) {
                // An empty list throws NoSuchElementException rather than returning null.
                throw NoSuchElementException()
            } else {
                list[list.lastIndex]
            }
        } else {
            list.last()
        }

        // Binary search by hash, then a linear scan over neighbours with the same hash.
        @JvmStatic
        fun indexOf(collection: t.b_2<*>, s: Any?, hash: Int): Int {
            val n = collection.c
            // An empty collection returns -1 without searching.
            if (n == 0) {
                return -1
            }
            val index = try {
                u.a_2.a(n, hash, collection.a)
            } catch (e: IndexOutOfBoundsException) {
                // An index beyond the arrays while c claims more entries is reported as a
                // concurrent modification.
                throw ConcurrentModificationException()
            }

            // A negative search result means the hash is absent and is passed back unchanged.
            if (index < 0 || s == collection.b[index]) {
                return index
            }

            // Different objects can share a hash, so equal-hash neighbours on both sides are
            // checked with equals.
            var end = index + 1
            while (end < n && collection.a[end] == hash) {
                if (s == collection.b[end]) {
                    return end
                }
                end++
            }

            var i = index - 1
            while (i >= 0 && collection.a[i] == hash) {
                if (s == collection.b[i]) {
                    return i
                }
                i--
            }
            // inv() gives -(end + 1), an insertion point just past the run of equal hashes.
            // Example: the hash sits at 3 to 5 with no equal object, so end is 6 and the result is
            // -7.
            return end.inv()
        }

        @JvmStatic
        fun showUnsupportedLanguageDialog(
            preferences: TtsPreferences,
            activity: FragmentActivity
        ) {
            // The first message stands alone only when the default locale language and the TTS
            // preference language are both non-empty and equal. Otherwise a second message names
            // the preferred locale.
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

            // Each dialog uses its own fragment tag.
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
            newInstance.positiveText = ObjectUtils
                .getAppHelperString(
                    StringIds.ezxh_wjodgk,
                    activity
                )
            newInstance.build()
            newInstance.show(
                activity
                    .getSupportFragmentManager(),
                "ae"
            )
        }

        @JvmStatic
        fun showInstallDataDialog(str: String, activity: FragmentActivity) {
            // str is parsed as a language tag, and its name is shown in the default locale.
            val displayName = LanguageTag(
                str
            )
                .toLocale()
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
            newInstance.build()
            newInstance.show(
                activity
                    .getSupportFragmentManager(),
                "ac"
            )
        }
    }
}
