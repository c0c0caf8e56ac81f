/*
 * Shows one banner at a time, taken from a waterfall of AdMob and AppLovin units, inside a
 * FrameLayout that sits in the host's container. loadAd asks the loader for the config.
 * onConfigLoaded builds an AdUnitIterator, and loadNextUnit initialises the unit's network SDK and
 * then posts showUnit to the handler, which builds or reuses the unit's view and starts its load.
 * The view's listeners call onUnitLoaded or onUnitFailed, and a failure records the result and
 * posts the next unit. currentAdUnit marks the only unit whose callbacks count, and a null frame
 * marks the banner as destroyed, so late callbacks are dropped.
 */
package smartbanner;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.drabedex.cymevik.free.AdsHostActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.initialization.InitializationStatus;

import java.util.HashMap;

import ads.BannerManager;
import ads.setup.AdMobInitializer;
import ads.setup.AppLovinInitializer;
import ads.setup.ConsentManager;
import app.ads.AdController;
import app.ads.AdSizes;
import app.helpers.ObjectUtils;
import app.network.NetworkHelper;
import app.promo.PromoApps;
import res.StringIds;
import telvozo.AdUnit;
import telvozo.AdUnitIterator;
import telvozo.CountryUtils;
import telvozo.Network2;
import telvozo.TelvoZoConfig;
import telvozo.TelvoZoLoader;
import telvozo.TelvoZoUserStats;

/**
 * TelvoZo banner: a waterfall over the ad units the TelvoZo config and the user's past results
 * select (AdMob and AppLovin units). Each unit's result is recorded in the loader's stats; when no
 * unit fills, the banner manager moves to its next banner. The host sets handler, cache, promoApps
 * and loader.
 */
public final class SmartAdsBanner extends AdController implements TelvoZoLoader.AdLoaderListener {

    /** Banner views built per ad unit id, reused when a later round comes back to the unit. */
    public static final class Cache {
        public HashMap<String, View> entries;
    }

    /**
     * Runs showUnit and each move to the next unit; the host must set it before a load, and
     * onDestroy clears its queue.
     */
    public Handler handler;
    public Cache cache;
    /** Set by the host; not read by the banner itself. */
    public PromoApps promoApps;
    public TelvoZoLoader loader;
    /**
     * Null until a config arrives and again after destroy; loadNextUnit does nothing while it is
     * null.
     */
    public AdUnitIterator adQueue;
    /**
     * The unit now being tried; callbacks that carry any other unit are ignored, which drops
     * results of units the waterfall has moved past.
     */
    public AdUnit currentAdUnit;
    /** True once the current unit's result has been recorded. */
    public boolean resultRecorded;
    /**
     * Holds the current unit's view; attachAdView creates it and onDestroy sets it to null, which
     * every callback path checks.
     */
    public FrameLayout frame;

    public SmartAdsBanner(AdsHostActivity context, BannerManager controller) {
        super(context, controller);
    }

    @Override
    public boolean canShow(BannerManager.AdRequestState requestState) {
        // The loader check matters because loadAd calls the loader without a null check.
        return loader != null && NetworkHelper.getConnectionQuality(context) != 1
                && ConsentManager.getInstance(context).hasConsent(context);
    }

    @Override
    public void loadAd() {
        // The config arrives through onConfigLoaded, at once when the loader already has it.
        loader.load();
    }

    @Override
    public void attachAdView(LinearLayout container) {
        if (frame == null) {
            frame = new FrameLayout(context);
        }
        // The frame is added only while it has no parent, so repeated calls neither add it twice
        // nor hit the error for a view that already has a parent; showBanner runs with each such
        // add.
        if (frame.getParent() == null) {
            controller.showBanner();
            container.addView(frame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public void onConfigLoaded(TelvoZoConfig config, TelvoZoUserStats stats) {
        // Dropped when the banner was destroyed while the config loaded.
        if (frame == null) {
            return;
        }
        try {
            // A null config fails the whole banner at once, with no unit tried.
            if (config == null) {
                onFailed();
                return;
            }
            adQueue = new AdUnitIterator(context, config, stats, CountryUtils.getCountryCode(context));
            loadNextUnit();
        } catch (Exception e) {
            // Any exception while building the queue or starting the first unit is treated as a
            // banner failure instead of escaping to the caller.
            e.printStackTrace();
            onFailed();
        }
    }

    public void loadNextUnit() {
        if (frame == null || adQueue == null) {
            return;
        }
        // An exhausted queue, including one that was empty from the start, clears the current unit
        // so no late callback counts, and reports the whole banner as failed.
        if (!adQueue.hasNext()) {
            currentAdUnit = null;
            onFailed();
            return;
        }
        final AdUnit unit = adQueue.next();
        currentAdUnit = unit;
        // Reset for each unit, so the new unit's first load or failure is recorded once.
        resultRecorded = false;
        String network = unit.getNetwork().getName();
        // The unit's network name picks the SDK to initialise, and showUnit runs only after that
        // init succeeds; a name that is neither network fails the unit without trying it.
        if (Network2.ADMOB.equals(network)) {
            AdMobInitializer.requestInit(context, new AdMobInitializer.AdMobInitListener() {
                @Override
                public void onInitFailure() {
                    onUnitFailed(unit);
                }

                @Override
                public void onInitSuccess(InitializationStatus initializationStatus) {
                    post(unit);
                }
            }, null);
        } else if (Network2.APPLOVIN.equals(network)) {
            String sdkKey = ObjectUtils.getAppHelperString(StringIds.APPLOVIN_KEY, context);
            // Without an AppLovin SDK key the unit fails before any init is attempted.
            if (TextUtils.isEmpty(sdkKey)) {
                onUnitFailed(unit);
                return;
            }
            AppLovinInitializer.requestInit(context, sdkKey, new AppLovinInitializer.AppLovinInitListener() {
                @Override
                public void onInitFailure() {
                    onUnitFailed(unit);
                }

                @Override
                public void onInitSuccess() {
                    post(unit);
                }
            });
        } else {
            onUnitFailed(unit);
        }
    }

    private void post(final AdUnit unit) {
        // View work is posted to the handler rather than run inside the SDK's init callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showUnit(unit);
            }
        });
    }

    public void showUnit(AdUnit unit) {
        // A unit whose init finishes after the waterfall moved on, or after destroy, is not shown.
        // Example: if unit A's init succeeds late while unit B is current, A's posted run returns
        // here.
        if (unit != currentAdUnit || frame == null) {
            return;
        }
        // Views are keyed by unit id, so a unit seen again reuses its view and its listeners;
        // cache and cache.entries must be set, or this throws NullPointerException.
        View view = cache.entries.get(unit.getId());
        if (view == null) {
            view = createView(unit);
            cache.entries.put(unit.getId(), view);
        }
        // Only one unit's view is in the frame at a time, so currentView sees the unit being
        // shown.
        frame.removeAllViews();
        frame.addView(view);
        if (view instanceof AdView) {
            ((AdView) view).loadAd(new AdRequest.Builder().build());
        } else if (view instanceof MaxAdView) {
            ((MaxAdView) view).loadAd();
        }
    }

    public View createView(final AdUnit unit) {
        if (Network2.APPLOVIN.equals(unit.getNetwork().getName())) {
            MaxAdView maxAdView = new MaxAdView(unit.getId(), context);
            maxAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    onUnitLoaded(unit);
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    onUnitFailed(unit);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });
            return maxAdView;
        }
        AdView adView = new AdView(context);
        // The AdMob size is computed from the controller's container; AppLovin views get no size
        // here.
        adView.setAdSize(AdSizes.computeAdSize(context, controller.container));
        adView.setAdUnitId(unit.getId());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onUnitLoaded(unit);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                onUnitFailed(unit);
            }
        });
        return adView;
    }

    /** The first result of the current unit is recorded; later refreshes only count as loads. */
    public void onUnitLoaded(AdUnit unit) {
        if (unit != currentAdUnit || frame == null) {
            return;
        }
        if (!resultRecorded) {
            resultRecorded = true;
            loader.recordResult(unit, true);
        }
        onLoaded();
    }

    /** A unit that already showed an ad keeps it when a refresh fails; otherwise the next unit is tried. */
    public void onUnitFailed(AdUnit unit) {
        // resultRecorded also stops a second failure callback for the same unit from advancing the
        // queue twice.
        if (unit != currentAdUnit || frame == null || resultRecorded) {
            return;
        }
        resultRecorded = true;
        loader.recordResult(unit, false);
        // The failed view is removed before the next unit is tried.
        frame.removeAllViews();
        // Posting lets the current callback return before the next unit starts, so a run of units
        // that fail at once (unknown network, missing key) does not nest calls inside
        // loadNextUnit.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadNextUnit();
            }
        });
    }

    @Override
    public void onPause() {
        // Only the view in the frame is paused; cached views of earlier units are left as they
        // are.
        View view = currentView();
        if (view instanceof AdView) {
            ((AdView) view).pause();
        } else if (view instanceof MaxAdView) {
            ((MaxAdView) view).stopAutoRefresh();
        }
    }

    @Override
    public void onResume() {
        View view = currentView();
        if (view instanceof AdView) {
            ((AdView) view).resume();
        } else if (view instanceof MaxAdView) {
            ((MaxAdView) view).startAutoRefresh();
        }
    }

    private View currentView() {
        // Null when the banner was destroyed or when no unit's view is shown.
        return frame != null && frame.getChildCount() > 0 ? frame.getChildAt(0) : null;
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Removing every pending post stops queued showUnit and loadNextUnit runs after
            // destroy.
            handler.removeCallbacksAndMessages(null);
        }
        if (cache != null && cache.entries != null) {
            for (View view : cache.entries.values()) {
                // Each view is destroyed in its own try, so one SDK exception does not keep the
                // remaining views from being destroyed.
                try {
                    if (view instanceof AdView) {
                        ((AdView) view).destroy();
                    } else if (view instanceof MaxAdView) {
                        ((MaxAdView) view).destroy();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cache.entries.clear();
        }
        if (frame != null) {
            frame.removeAllViews();
        }
        // A null frame is the destroyed marker that onConfigLoaded, loadNextUnit, showUnit and the
        // unit callbacks check; clearing adQueue and currentAdUnit also makes loadNextUnit and the
        // callbacks return.
        frame = null;
        adQueue = null;
        currentAdUnit = null;
    }
}
