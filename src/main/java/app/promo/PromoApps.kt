package app.promo

import android.content.ContentValues
import android.content.Context
import android.text.TextUtils
import interstitialads.GmsInterstitial as AdMobAdapter
import interstitialads.GmsInterstitial.LoadCallback as AdMobListener
import interstitialads.AdManager as AdapterHost
import interstitialads.AppLovinInterstitial as AppLovinAdapter
import interstitialads.GmsInterstitial.InitListener as PermissionListener
import interstitialads.AdBase as AdAdapter
import telvozo.Network2 as AdNetwork
import app.chime.ChimeCategory
import app.helpers.ObjectUtils
import app.promo3.PromoAppInfo
import app.resources.styles.AppIcons
import app.resources.styles.AppStrings
import app.tts.StringIds
import com.google.android.gms.internal.measurement.zzags
import com.google.android.gms.internal.measurement.zzahe
import com.google.android.gms.internal.measurement.zzajd
import java.util.Collections
import java.util.SortedSet
import la.d0_2
import la.o0_2

open class PromoApps(@JvmField val TYPE_ID: Int) : d0_2 {

    /**
     * Every branch reads o0_2.a first. Ids other than 3 to 5, including 6, use zzajd.
     */
    override fun zza(): Any = when (TYPE_ID) {
        3 -> {
            // Static read kept for its class initialization.
            o0_2.a
            zzahe.zzb()
        }

        4 -> {
            o0_2.a
            zzags.zzi()
        }

        5 -> {
            o0_2.a
            zzags.zzal().toInt()
        }

        else -> {
            o0_2.a
            zzajd.zza()
        }
    }

    companion object {
        @JvmField
        var sInstance: PromoApps? = null

        @JvmField
        val TYPE_THREE = PromoApps(3)

        @JvmField
        val TYPE_FOUR = PromoApps(4)

        @JvmField
        val TYPE_FIVE = PromoApps(5)

        @JvmField
        val TYPE_SIX = PromoApps(6)

        @JvmStatic
        fun finishBuilder(builder: qf.b_2<*>): qf.b_2<*> {
            // j() runs and c is set even when the builder is then dropped for being empty.
            builder.j()
            builder.c = true
            if (builder.b > 0) {
                return builder
            }
            // When b is 0 the shared qf.b_2.d is returned instead, so callers must use the return
            // value, not the argument.
            return qf.b_2.d
        }

        @JvmStatic
        fun checkParallelism(parallelismLevel: Int) {
            // A level of zero or below throws IllegalArgumentException.
            require(parallelismLevel >= 1) { "Expected positive parallelism level, but got $parallelismLevel" }
        }

        /**
         * Network names match case-sensitively. A null network, a null name or an unknown name
         * gives no adapter. Both AdMob listeners are bound to the adapter they are set on.
         */
        @JvmStatic
        fun createAdapter(activity: AdapterHost, networkInfo: AdNetwork?): AdAdapter? =
            networkInfo?.getName()?.let { networkName ->
                when (networkName) {
                    "admob" -> AdMobAdapter(
                        activity
                    ).apply { initListener = PermissionListener(this); loadCallback = AdMobListener(this) }

                    "applovin" -> AppLovinAdapter(activity)
                    else -> null
                }
            }

        @JvmStatic
        fun getPromoApp(
            context: Context,
            s: String
        ): PromoAppInfo? =


            when {
                // Matching ignores case, but the stored package name is always the lowercase
                // literal. Example: "COM.EXAMPLE.HIIT" yields packageName "com.example.hiit".
                // Unknown names give null.
                s.equals(
                    "com.example.sportstracker",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_st,
                    AppStrings.promo_st_app_name,
                    AppStrings.promo_st_app_name_description,
                    4.34,
                    "4 000 000+",
                    "com.example.sportstracker"
                )

                s.equals(
                    "com.example.a6w",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_a6w,
                    AppStrings.promo_a6w_app_name,
                    AppStrings.promo_a6w_app_name_description,
                    4.15,
                    "36 000 000+",
                    "com.example.a6w"
                )

                s.equals(
                    "com.example.abs.ii",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_abs,
                    AppStrings.promo_abs_app_name,
                    AppStrings.promo_abs_app_name_description,
                    4.09,
                    "2 200 000+",
                    "com.example.abs.ii"
                )

                s.equals(
                    "com.example.hiit",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_hiit,
                    AppStrings.promo_hiit_app_name,
                    AppStrings.promo_hiit_app_name_description,
                    3.82,
                    "3 000 000+",
                    "com.example.hiit"
                )

                s.equals(
                    "com.example.dailymeasurements",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_bm,
                    AppStrings.promo_bmi_app_name,
                    AppStrings.promo_bmi_app_name_description,
                    4.08,
                    "235 000+",
                    "com.example.dailymeasurements"
                )

                s.equals(
                    "com.example.alarmclock",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_alarmclock,
                    AppStrings.promo_alarmclock_app_name,
                    AppStrings.promo_alarmclock_app_name_description,
                    4.15,
                    "1 600 000+",
                    "com.example.alarmclock"
                )

                s.equals(
                    "com.example.cymevik",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_chime,
                    AppStrings.promo_cymevik_app_name,
                    AppStrings.promo_cymevik_app_name_description,
                    4.08,
                    "800 000+",
                    "com.example.cymevik"
                )

                s.equals(
                    "com.example.home.workouts",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_hw,
                    AppStrings.promo_hw_app_name,
                    AppStrings.promo_hw_app_name_description,
                    4.33,
                    "1 400 000+",
                    "com.example.home.workouts"
                )

                s.equals(
                    "com.example.gardener.calendar.notebook",
                    ignoreCase = true
                ) -> promoAppToAppDrawable(
                    context,
                    AppIcons.icon_cgc,
                    AppStrings.promo_cgc_app_name,
                    AppStrings.promo_cgc_app_name_description,
                    3.8,
                    "115 000+",
                    "com.example.gardener.calendar.notebook"
                )

                else -> null

            }

        /**
         * Strings are resolved at call time, so they follow the context's current configuration.
         * downloadCount is preformatted text and is kept as given.
         */
        private fun promoAppToAppDrawable(
            context: Context,
            iconRes: Int,
            titleRes: Int,
            promoDesc: Int,
            rating: Double,
            downloadCount: String,
            packageName: String
        ): PromoAppInfo = PromoAppInfo().apply {
            this.iconRes = iconRes
            title = context.getString(titleRes)
            subtitle = context.getString(promoDesc)
            this.rating = rating
            this.downloadCount = downloadCount
            this.packageName = packageName
        }


        @JvmStatic
        fun createContentValues(cc: ChimeCategory, context: Context): ContentValues {
            val values = ContentValues()
            // TextUtils.isEmpty covers null as well as "", so either gets the default name.
            if (TextUtils.isEmpty(
                    cc.name
                )
            ) {
                values.put(
                    "name",
                    ObjectUtils
                        .getAppHelperString(
                            StringIds.vtjfxtCcseb_Ciizs,
                            context
                        )
                )
            } else {
                values.put(
                    "name",
                    cc.name
                )
            }
            // days and flag are stored as given, without checks.
            values.put("days", cc.days)
            values.put("flag", cc.flag)
            return values
        }

        @JvmStatic
        fun createQueue(): qf.b_2<*> = qf.b_2<Any?>(10)

        @JvmStatic
        fun isSameOrdering(comparator: Comparator<*>, collection: Collection<*>): Boolean {
            val comparator1: Comparator<*>? =
                if (collection is SortedSet<*>) {
                    // A SortedSet with natural ordering reports a null comparator, so jc.k_2.a is
                    // substituted to make it comparable.
                    collection.comparator() ?: jc.k_2.a
                } else {
                    // Any other collection type has no ordering to match, so the result is false.
                    if (collection !is jc.r_2<*>) {
                        return false

                    }
                    collection.comparator()
                }

            // Comparators are compared with equals. Two distinct but equivalent comparator objects
            // count as different unless they override equals.
            return comparator == comparator1
        }

        /**
         * The list is immutable, and a null element is allowed.
         */
        @JvmStatic
        fun singletonList(element: Any?): List<Any?> = Collections.singletonList(element)
    }
}
