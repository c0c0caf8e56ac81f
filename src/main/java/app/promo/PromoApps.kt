/*
 * Collects static helpers that pick an interstitial adapter from an ad network's name, build a
 * PromoAppInfo for any of nine known package names, and convert a ChimeCategory into
 * ContentValues. getPromoApp routes each recognised name to promoAppToAppDrawable, which reads the
 * title and description strings through the caller's context and copies the fixed icon, rating and
 * download count. The class itself only carries a type id, with four shared presets and a nullable
 * sInstance slot in its companion.
 */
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
import app.chime.model.ChimeCategory
import app.helpers.getAppHelperString
import app.promo3.PromoAppInfo
import app.resources.styles.AppIcons
import app.resources.styles.AppStrings
import app.tts.StringIds

/**
 * An instance holds nothing but TYPE_ID, and equals is not overridden, so two instances with the
 * same id are still distinct objects.
 */
open class PromoApps(@JvmField val TYPE_ID: Int) {

    companion object {
        /**
         * Starts null and belongs to the companion, so any value stored here is shared
         * process-wide rather than per instance.
         */
        @JvmField
        var sInstance: PromoApps? = null

        /**
         * These presets, with ids 3, 4, 5 and 6, are created once when the companion initialises
         * and are shared by every caller.
         */
        @JvmField
        val TYPE_THREE = PromoApps(3)

        @JvmField
        val TYPE_FOUR = PromoApps(4)

        @JvmField
        val TYPE_FIVE = PromoApps(5)

        @JvmField
        val TYPE_SIX = PromoApps(6)

        /**
         * Matches the network name exactly and case-sensitively, so "AdMob", a null name or a null
         * network yields null. For "admob", both the InitListener and the LoadCallback receive the
         * new adapter itself and are attached before it is returned. The "applovin" adapter gets
         * no listeners here.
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

        /**
         * Matches s against nine package names ignoring case, so "COM.EXAMPLE.HIIT" still finds
         * the hiit entry, and any other value returns null. The stored packageName is the branch's
         * lowercase literal, not s as it was passed.
         */
        @JvmStatic
        fun getPromoApp(
            context: Context,
            s: String
        ): PromoAppInfo? =


            when {
                // When adding or editing a branch, keep the tested literal and the last argument
                // identical, because the first decides the match and the second is what the result
                // reports as its package.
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
         * Strings are resolved at call time through the given context, so title and subtitle
         * follow that context's current locale. The icon stays a resource id for the caller to
         * load.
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
            // TextUtils.isEmpty is true for both null and "", so either case stores the helper
            // string in place of the category name.
            if (TextUtils.isEmpty(
                    cc.name
                )
            ) {
                values.put(
                    "name",
                    getAppHelperString(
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
            // The key is the singular "flag" while the property is flags, so code reading these
            // values must use "flag".
            values.put("days", cc.days)
            values.put("flag", cc.flags)
            return values
        }

    }
}
