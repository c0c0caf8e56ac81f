/*
 * Holds the state for loading the home-ad config, plus a handler that hands the result to the
 * view. BackgroundTask kind 0 fills config on a worker thread and sends message 0. The callback
 * then gives the view the config, a new AdUnitIterator and its first ad, unless the view is
 * destroyed.
 */
package app.homead;

import android.content.Context;
import android.os.Handler;

import com.drabedex.utils.json.JsonLoader;

import java.util.concurrent.ExecutorService;

import utils.DeviceUtils;

public final class HomeAdLoader
{
    public final Context         context;
    public final ExecutorService executor;
    public final HomeAdView      adView;
    public final Handler         handler;

    /**
     * Sources the config is loaded from.
     */
    public JsonLoader.Source[] sources = {
            JsonLoader.Source.HTTP,
            JsonLoader.Source.ASSETS, };
    /**
     * Loaded config, null until loaded.
     */
    public HomeAdsConfig config;

    /**
     * True if the cached config should be removed on the next load.
     */
    public boolean cacheInvalidated = false;

    public HomeAdLoader(final Context context, final ExecutorService executor, final HomeAdView adView)
    {
        this.context  = context;
        this.executor = executor;
        this.adView   = adView;

        final Handler.Callback handlerCallback = msg -> {
            try {
                if (msg.what == 0) {
                    if (!adView.destroyed) {
                        adView.config = config;
                        adView.adIterator = new AdUnitIterator(config);
                        adView.showNextAd();
                    }
                }
            } catch (final Exception e) {
                DeviceUtils.logException(e);
            }

            return true;
        };

        // Handler(Callback) binds to the constructing thread's Looper, so this must run on a
        // thread that has one; here that is the view's UI thread.
        handler = new Handler(handlerCallback);
    }
}
