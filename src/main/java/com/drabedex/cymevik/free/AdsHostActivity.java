/*
 * Hosts ads in the free build on top of MainActivity. onCreate builds a BannerManager and an
 * InterstitialManager, each filled with a TelvoZo-based source followed by an AdMob source, before
 * it calls the base onCreate; only after that does the banner manager get its container. On each
 * resume, unless the device is ad-free, the ad network is resumed and consent is checked. The
 * consent result either opens the consent dialog or leads to maybeShowInterstitial, which limits
 * how often ads load by the 'inters_a' timestamp that showInterstitialIfReady writes.
 */
package com.drabedex.cymevik.free;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowMetrics;

import adcore.AdBase;
import adcore.AdSession;

import ads.BannerManager;
import ads.InterstitialManager;

import app.ads.AdInitCallback;
import app.ads.AdMobBanner;
import app.ads.WindowApis;

import callbacks.ChimeActivityCallbacks;
import callbacks.ScreenHost;

import com.drabedex.cymevik.MainActivity;
import com.drabedex.utils.system.android.eula.ads.AdsConsent;
import com.google.android.gms.ads.AdSize;
import com.ironsource.sdk.IronSourceNetwork;

import consent.ConsentProvider;

import data.store.AppHelper;

import screen.ScreenUtils;

import app.helpers.ObjectUtils;

import interstitialads.AdMobInterstitial;
import interstitialads.AdManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.Executors;

import utils.DeviceUtils;

import app.promo.PromoApps;

import res.StringIds;

import telvozo.CountryUtils;
import telvozo.TelvoZoLoader;

import smartbanner.SmartAdsBanner;

public class AdsHostActivity extends MainActivity implements ScreenHost, ChimeActivityCallbacks {


    /**
     * Reports readiness only when the manager is alive, maybeShowInterstitial has requested a
     * load, and the current ad has finished loading; any missing piece gives false.
     */
    @Override public final boolean canShowInterstitial() {
        if (!interstitialAds.destroyed && interstitialAds.loadRequested) {
            AdBase ad = interstitialAds.currentAd;
            if (ad != null) {
                return ad.isLoaded();
            }
        }
        return false;
    }

    @Override public final boolean showInterstitialIfReady() {
        if (!interstitialAds.destroyed) {
            AdBase ad = interstitialAds.currentAd;
            if (ad != null) {
                boolean shown = ad.show();
                // A successful show stamps 'inters_a' with the current time, which
                // maybeShowInterstitial uses as the start of its six-hour wait.
                if (shown) {
                    PreferenceManager.getDefaultSharedPreferences(interstitialAds.activity).edit()
                            .putLong("inters_a", System.currentTimeMillis()).apply();
                }
                return shown;
            }
        }
        return false;

    }

    public BannerManager bannerAds;
    public InterstitialManager interstitialAds;

    @Override public final void onCreate(Bundle savedInstanceState) {
        BannerManager bannerAds = new BannerManager(this, lifecycleRegistry);
        // Picks the banner size. Tablets get FULL_BANNER, or LEADERBOARD from 728 dp wide. Phones
        // get FULL_BANNER from 468 dp wide; below that they get LARGE_BANNER when the screen is
        // more than 1.78 times as tall as it is wide, and BANNER otherwise.
        AdSize adSize           = AdSize.BANNER;
        boolean isTablet        = ScreenUtils.isTablet(this);
        if(!isTablet) {
            if(getResources().getConfiguration().screenWidthDp >= 468) {
                adSize = AdSize.FULL_BANNER;
            } else {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics displaymetrics = new DisplayMetrics();
                display.getMetrics(displaymetrics);
                float screenHeight = displaymetrics.heightPixels;
                float screenWidth = displaymetrics.widthPixels;
                // From API 30 the width comes from the window bounds instead of the display
                // metrics, so the ratio uses the app window's width.
                if (Build.VERSION.SDK_INT >= 30) {
                    WindowMetrics windowMetrics = WindowApis.getWindowMetrics(getWindowManager());
                    if (screenWidth != windowMetrics.getBounds().width()) {
                        windowMetrics.getBounds().width();
                    }
                    screenWidth = windowMetrics.getBounds().width() ;
                }
                double d = screenHeight / screenWidth;
                // The ratio is rounded to two decimals before the test. 2340x1080 gives 2.17 and
                // LARGE_BANNER, while 1920x1080 gives 1.78, which is not above 1.78, so it stays
                // BANNER.
                d = Math.round(d * 100.0) / 100.0;
                if(d > 1.78) {
                    adSize = AdSize.LARGE_BANNER;
                }
            }
        } else {
            adSize = AdSize.FULL_BANNER;
            if(getResources().getConfiguration().screenWidthDp >= 728) {
                adSize = AdSize.LEADERBOARD;
            }
        }

        {
            String loaderKey;

            SmartAdsBanner telvoZoBanner;

            loaderKey = ObjectUtils.getAppHelperString(StringIds.CfnbmsShkjqAdtLvbp, bannerAds.context);

            // The TelvoZo banner gets its own handler, an empty cache, a promo list and a loader
            // that shares the banner manager's executor. It is added to the list before the AdMob
            // banner.
            telvoZoBanner = new SmartAdsBanner(this,bannerAds);
            telvoZoBanner.handler = new Handler();
            SmartAdsBanner.Cache cache = new SmartAdsBanner.Cache();
            cache.entries = new HashMap<>();
            telvoZoBanner.cache = cache;
            telvoZoBanner.promoApps = new PromoApps(9);
            telvoZoBanner.loader = new TelvoZoLoader(getApplicationContext(), telvoZoBanner, loaderKey, "SmartAdsBanner",
                    "TelvoZoBannerUserStats", bannerAds.executor);
            CountryUtils.saveFlag(false, this);
            bannerAds.banners.add(telvoZoBanner);
        }



        AdMobBanner adMobBanner = new AdMobBanner(this, bannerAds);
        adMobBanner.initCallback = new AdInitCallback(adMobBanner);
        adMobBanner.adUnitId = ObjectUtils.getAppHelperString(StringIds.AiMcnIs, bannerAds.context);
        CountryUtils.saveFlag(false, this);
        adMobBanner.adSize = adSize;

        bannerAds.banners.add(adMobBanner);


        this.bannerAds = bannerAds;

        // The interstitial manager is marked as initializing while its sources are added, and the
        // flag is cleared once both are in the list. It observes the activity lifecycle through
        // lifecycleRegistry.
        InterstitialManager interstitialAds = new InterstitialManager();
        ArrayList bannerAdsList = new ArrayList<>();
        interstitialAds.ads = bannerAdsList;
        // This single-thread executor is also given to the TelvoZo interstitial loader.
        interstitialAds.executor = Executors.newSingleThreadExecutor();
        new Handler();
        interstitialAds.destroyed = false;
        interstitialAds.initializing = true;
        interstitialAds.listeners = new LinkedHashSet<>();
        interstitialAds.activity = this;
        interstitialAds.lifecycle = lifecycleRegistry;
        lifecycleRegistry.addObserver(interstitialAds);

        String interstitialLoaderKey = ObjectUtils.getAppHelperString(StringIds.CfnbmsShkjqAdtLvbp, this);
        AdManager telvoZoInterstitial = new AdManager(this, interstitialAds);
        telvoZoInterstitial.adLoader = new TelvoZoLoader(getApplicationContext(), telvoZoInterstitial, interstitialLoaderKey,
                "SmartAdsInterstitial", "TelvoZoInterstitialUserStats", interstitialAds.executor);
        bannerAdsList.add(telvoZoInterstitial);


        AdMobInterstitial adMobInterstitial = new AdMobInterstitial(this, interstitialAds);
        adMobInterstitial.loadCallback = new AdMobInterstitial.LoadCallback(adMobInterstitial);
        adMobInterstitial.adUnitId = ObjectUtils.getAppHelperString(StringIds.AiMcnIcoojphiuinzIs, this);
        bannerAdsList.add(adMobInterstitial);
        interstitialAds.initializing = false;
        this.interstitialAds = interstitialAds;

        super.onCreate(savedInstanceState);
        // The banners go into the main layout's banner row.
        this.bannerAds.container = bannerView;
    }

    /**
     * Drops the references to both managers before the base activity's teardown.
     */
    @Override public final void onDestroy() {
        bannerAds = null;
        interstitialAds = null;
        super.onDestroy();
    }


    @Override public final void onPause() {
        super.onPause();
        // The IronSource network is paused and resumed under the same ad-free check, so the two
        // calls stay paired.
        if (!DeviceUtils.isAdFree(this)) IronSourceNetwork.onPause(this);
    }

    @Override public final void onResume() {
        super.onResume();
        boolean isAdsDisabled = DeviceUtils.isAdFree(this);
        if (!isAdsDisabled) IronSourceNetwork.onResume(this);

        // Consent is checked on every resume. Dialog 18 (the registry's consent screen) opens only
        // when the result asks for it; otherwise an interstitial may be loaded.
        if (!isAdsDisabled)((AdsConsent) ConsentProvider.get(this)).checkConsent(this, new AdsConsent.ConsentListener() {
            @Override public void onSkipped() {

            }

            @Override public void onConsentResult(boolean show) {
                // dialogClass is set to FreeConsentActivity by FreeChimeApplication.
                if (show) startActivityForResult(new Intent(AdsHostActivity.this, AppHelper.instance.dialogClass), 18);
                else maybeShowInterstitial();
            }
        });
    }

    @Override public final void pauseBanner() {
         bannerAds.pause(bannerAds.current);
    }

    @Override public final void resumeBanner() {
        bannerAds.resume();
    }

    // Loads a new interstitial at most every 6 hours, only between 8:00 and 21:59 and with the ringer on.
    @Override public final void maybeShowInterstitial() {
        SharedPreferences abcd= getSharedPreferences("abcd_2", Context.MODE_PRIVATE);
        // Nothing is loaded until the long stored under 'abcdef_1' in the 'abcd_2' file exceeds 2.
        // A missing value reads as 0.
        if  (abcd.getLong("abcdef_1", 0)<= 2) return;


        // Bails out when the manager was destroyed, or when its activity is missing, finishing or
        // destroyed.
        if(interstitialAds.destroyed) return;
        AdsHostActivity activity = interstitialAds.activity;
        if(activity == null) return;
        if(activity.isFinishing()) return;
        if(activity.isDestroyed()) return;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        AudioManager      audio       = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if(audio.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
                audio.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) return;

        // On the first call, with no 'inters_a' stored, the current time is written and nothing
        // loads, so the first load comes six hours later at the earliest.
        if(!preferences.contains("inters_a")) {
            PreferenceManager
                    .getDefaultSharedPreferences(activity)
                    .edit()
                    .putLong("inters_a", System.currentTimeMillis())
                    .apply();
            return;
        }

        // 21600000 ms is 6 hours. A stamp at 09:00 allows a load from just after 15:00, and the
        // hour check then admits hours 8 through 21.
        long lastShown = preferences.getLong("inters_a", System.currentTimeMillis());
        if(System.currentTimeMillis() > lastShown + 21600000L) {
            Calendar calendar = Calendar.getInstance();
            if(calendar.get(Calendar.HOUR_OF_DAY) < 22 && calendar.get(Calendar.HOUR_OF_DAY) > 7) {
                InterstitialManager inter = interstitialAds;
                // Any previous ad is destroyed and cleared before the new request, so
                // canShowInterstitial reports false until the new ad has loaded.
                if(inter.currentAd != null) {
                    inter.currentAd.destroy();
                    inter.currentAd = null;
                }
                inter.loadRequested = true;
                // A fresh request starts with zero retries.
                AdSession.LoadRequest loadParams = new AdSession.LoadRequest();
                loadParams.retryCount = 0;
                SystemClock.uptimeMillis();
                loadParams.type = AdSession.RequestType.BANNER_REQUEST;
                inter.request = loadParams;
                inter.load();
            }
        }
    }
}
