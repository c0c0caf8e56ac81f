/*
 * Image view that shows home ads one at a time and rotates through them. requestConfig gets the
 * config from HomeAdLoader. showNextAd then takes the next unit from AdUnitIterator, and setAdUnit
 * picks one resource and hands it to a Downloader on the view's single worker thread. The
 * downloaded file is decoded and the drawable posted to the UI thread. Failures call advance,
 * which tries further units, then reloads the config from assets only, then reports failure to the
 * listener; destroyed and adUnit are rechecked so that results for an old unit are dropped.
 */
package app.homead;

import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Size;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.drabedex.cymevik.free.AdsHostActivity;
import com.drabedex.utils.json.JsonLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.events.EventLogger;
import app.io.StreamUtils;
import utils.DeviceUtils;

public final class HomeAdView extends AppCompatImageView {
    public final  HomeAdLoader      loader;
    /**
     * Thread processing home ads.
     */
    public final  ExecutorService    executor;
    /**
     * Task refreshing the home ads.
     */
    public final  HomeAdView.RefreshTask refreshTask;
    /**
     * UI Thread handler.
     */
    public final  Handler            handler;
    /**
     * Size in DP of the AdView.
     */
    public        Size               adSize;
    /**
     * True if ad view should cycle through multiple ads.
     */
    public        boolean            autoRefresh;
    /**
     * Currently processed ad unit.
     */
    public        HomeAdUnit         adUnit;
    /**
     * Configuration iterator cycling between ad units.
     */
    public        AdUnitIterator     adIterator;
    /**
     * Current configuration.
     */
    public        HomeAdsConfig      config;
    /**
     * Listener to forward events.
     */
    public        HomeAdView.AdListener2 listener;
    /**
     * When true, pending downloads, the loader's callback and advance all stop touching the view.
     */
    public        boolean            destroyed;
    /**
     * Number of ad units that failed in a row.
     */
    public        int                failCount;
    /**
     * Images copied or downloaded for resources are kept here by file name and reused for as long
     * as they exist.
     */
    public final  File               cacheDir;
    /**
     * Only changes the load-type label on impression events.
     */
    public        boolean            longLoading;

    public HomeAdView(
            @NonNull
            final AdsHostActivity adsHostActivity,
            final ExecutorService executor)
    {
        super(adsHostActivity);
        // Downloads run on this view's own single-thread executor; the passed executor only goes
        // to the loader for config loads. The handler is created on the constructing UI thread.
        this.executor = Executors.newSingleThreadExecutor();
        refreshTask = new RefreshTask();
        handler = new Handler();
        // Default 70 dp height caps the displayed image height and is passed to the resource
        // comparator.
        adSize = new Size(360, 70);
        autoRefresh = true;
        destroyed = false;
        longLoading = false;

        this.loader = new HomeAdLoader(adsHostActivity, executor, this);
        this.cacheDir = new File(adsHostActivity.getFilesDir(), "home_ads");
        this.cacheDir.mkdirs();
        this.setOnClickListener(new AdClickListener(this, adsHostActivity));
    }

    public static void applyDrawable(final HomeAdView homeAdView, final Drawable adDrawable) {
        homeAdView.setAdDrawable(adDrawable);
    }

    /**
     * Forwards to setAnimSupportedDrawable on the caller's thread; for Downloader that is the
     * worker thread, so decoding happens off the UI thread.
     */
    public static void applyAnimation(final HomeAdView homeAdView, final File animSupportedDrawable) {
        homeAdView.setAnimSupportedDrawable(animSupportedDrawable);
    }

    /**
     * Sets the drawable, fitting the view height to it up to the ad size height.
     * @see #setAnimSupportedDrawable(File)
     * @see #setStaticDrawable(File)
     */
    private void setAdDrawable(final Drawable imageDrawable)
    {
        final int width  = this.getWidth();
        final int height = this.getHeight();

        // Width and height are 0 before the first layout; in that case the drawable is set without
        // resizing.
        if (width != 0 && height != 0) {
            final int intrinsicWidth  = imageDrawable.getIntrinsicWidth();
            final float intrinsicHeight = (float)imageDrawable.getIntrinsicHeight();
            // Height that keeps the image's aspect ratio at the current width; the float intrinsic
            // height makes the ratio a float division. For example, width 1080 and a 1080x300
            // image give 300.
            final int scaledHeight = (int)(width / (intrinsicWidth / intrinsicHeight));
            final int dimensionPixelSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)adSize.getHeight(), getContext().getResources().getDisplayMetrics());
            // Capped at adSize height in pixels: 70 dp at density 3 is 210, so the example above
            // becomes 210 px tall.
            final int min = Math.min(scaledHeight, dimensionPixelSize);
            getLayoutParams().height = min;
            requestLayout();
        }

        this.setImageDrawable(imageDrawable);
    }

    /**
     * Setups an HomeAdUnit on the view.
     *
     * @param adUnit HomeAdUnit to setup.
     */
    private void setAdUnit(final HomeAdUnit adUnit)
    {
        this.adUnit = adUnit;
        final Locale locale = Locale.getDefault();
        final String language = locale.getLanguage();
        final int dimensionPixelSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float)adSize.getHeight(), getContext().getResources().getDisplayMetrics());
        final List<HomeAdUnit.HomeAdResource> resources = adUnit.getResources();

        final String language2 = locale.getLanguage();
        // Sorts the unit's own resource list in place using the device language and target height,
        // so the first acceptable entry below is the one the comparator puts first.
        Collections.sort(resources, new AdUnitComparator(language2, dimensionPixelSize));
        HomeAdUnit.HomeAdResource homeAdResource = null;
        for (final HomeAdUnit.HomeAdResource homeAdResource2 : resources) {
            // Acceptable means a matching language or no language at all; a resource tagged with
            // another language is never chosen.
            if (homeAdResource2.matchesLanguage(language) || !homeAdResource2.hasLanguage()) {
                homeAdResource2.isGif();
                homeAdResource = homeAdResource2;
                break;
            }
        }
        if (homeAdResource != null) {
            if (homeAdResource.hasBackground()) {
                setBackgroundColor(homeAdResource.getBackground());
            }
            final Downloader downloader = new Downloader(adUnit, homeAdResource);
            executor.execute(downloader);
            // Any pending rotation is cancelled before rescheduling, so only one refresh is queued
            // at a time.
            this.handler.removeCallbacks(this.refreshTask);
            // Rotation is scheduled only when auto-refresh is on and there is more than one unit.
            // refreshRate is in seconds, so the default 30 posts after 30000 ms.
            if (this.autoRefresh && this.config.getAdUnits().size() > 1) {
                this.handler.postDelayed(this.refreshTask, adUnit.refreshRate * 1000L);
            }
        }
        else {
            // A unit with no usable resource counts as a failure of that unit.
            this.advance();
        }
    }

    /**
     * Setups the animated drawable.
     *
     * @param file Animated image file to setup.
     */
    private void setAnimSupportedDrawable(final File file)
    {
        try {
            file.getName();
            // Decoding runs on the caller's thread (the downloader's worker); only applying the
            // drawable is posted to the UI thread.
            final Drawable decodeDrawable = ImageDecoder.decodeDrawable(ImageDecoder.createSource(file));
            this.post(() -> {
                // Animated images must be started explicitly to play.
                if (decodeDrawable instanceof AnimatedImageDrawable) {
                    ((AnimatedImageDrawable)decodeDrawable).start();
                }
                HomeAdView.applyDrawable(HomeAdView.this, decodeDrawable);
            });
        } catch (final Exception ex) {
            DeviceUtils.logException(ex);
            // A decode error moves on to the next unit, just like a failed download.
            this.post(() -> HomeAdView.this.advance());
        }
    }

    private void setStaticDrawable(final File file)
    {
        file.getName();

        final Drawable createFromPath = Drawable.createFromPath(file.getAbsolutePath());
        this.post(() -> HomeAdView.applyDrawable(HomeAdView.this, createFromPath));
    }

    /**
     * Shows the loaded configuration, or loads it in the background if not loaded yet.
     */
    public final void requestConfig()
    {
        final HomeAdLoader homeAdLoader = this.loader;
        // A config already held by the loader is shown at once on the calling thread, using the
        // same steps as the loader's handler for message 0.
        if (homeAdLoader.config != null) {
            final HomeAdView adView = homeAdLoader.adView;
            if (!adView.destroyed) {
                adView.config = homeAdLoader.config;
                adView.adIterator = new AdUnitIterator(homeAdLoader.config);
                adView.showNextAd();
            }
        }
        else {
            final BackgroundTask backgroundTask = new BackgroundTask(homeAdLoader, 0);
            final ExecutorService executor = homeAdLoader.executor;
            // A shut-down executor drops the request, so no ad and no failure callback follow.
            if (!executor.isShutdown()) {
                executor.execute(backgroundTask);
            }
        }
    }

    /**
     * Display next ad unit.
     */
    public final void showNextAd()
    {
        HomeAdUnit adUnit = this.adIterator.next();
        // A market unit whose action is this app's package name is skipped once. If the following
        // unit also matches, it is shown anyway, and with a single unit the same one comes back.
        if ("market".equals(adUnit.getActionType()) && adUnit.getAction().equals(this.getContext().getPackageName())) {
            adUnit = this.adIterator.next();
        }
        this.setAdUnit(adUnit);
    }

    /**
     * Advances to next ad unit.
     */
    public final void advance()
    {
        if (this.destroyed) {
            return;
        }

        // failCount counts units that failed in a row; the downloader resets it to 0 on success.
        // With 3 units, failures 1 and 2 try the next unit, and the third falls through to the
        // fallback below.
        this.failCount++;
        this.handler.removeCallbacks(this.refreshTask);

        if (this.failCount < this.config.getAdUnits().size()) {
            this.showNextAd();
        }
        else if (this.listener != null)  {
            final JsonLoader.Source http = JsonLoader.Source.HTTP;
            final HomeAdLoader loader = this.loader;
            // If HTTP is still among the sources, the config is reloaded from assets only, with
            // the cache entry dropped. Afterwards HTTP is gone from the sources, so the next time
            // this branch is reached the host is told the ad failed instead.
            for (JsonLoader.Source source : loader.sources) {
                if (source == http) {
                    loader.cacheInvalidated = true;
                    loader.config           = null;
                    loader.sources          = new JsonLoader.Source[] {
                            JsonLoader.Source.ASSETS
                    };
                    this.requestConfig();
                    return;
                }
            }

            if (this.listener != null) {
                ((HomeAdHostListener)this.listener).outer.onHomeAdFailed();
                return;
            }
        }
    }

    public void setAdListener(final HomeAdView.AdListener2 listener)
    {
        this.listener = listener;
    }

    public void setAdSize(final Size adSize)
    {
        this.adSize = adSize;
    }

    public void setAutoRefresh(final boolean autoRefresh)
    {
        this.autoRefresh = autoRefresh;
    }

    public void setLoadingTime(final boolean longLoading)
    {
        this.longLoading = longLoading;
    }

    /**
     * Fetches one resource's image into the cache directory on the worker thread. If the view
     * still shows the same unit, it decodes the image and reports the load; otherwise it moves on.
     */
    public final class Downloader implements Runnable
    {
        public final HomeAdUnit homeAdUnit;
        public final HomeAdUnit.HomeAdResource homeAdResource;

        public Downloader(final HomeAdUnit adUnit, final HomeAdUnit.HomeAdResource resource)
        {
            this.homeAdUnit = adUnit;
            this.homeAdResource = resource;
        }

        /**
         * Loads the drawable resource from assets, using cache.
         *
         * @return Cached file with the resource data, or null on failure.
         */
        public final File fetchAsset()
        {
            final File file = new File(HomeAdView.this.cacheDir, homeAdResource.getFileName());
            if (file.exists()) {
                return file;
            }
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            File tempFile = null;
            try {
                // Data is written to a .tmp file and renamed only after a complete copy, so an
                // interrupted copy never leaves a partial file under the cached name, which the
                // exists() check would otherwise accept.
                tempFile = new File(file.getAbsolutePath() + ".tmp");
                final String replace = homeAdResource.getUrl().replace("assets://", "");
                inputStream = HomeAdView.this.getContext().getAssets().open(replace);
                fileOutputStream = new FileOutputStream(tempFile);
                StreamUtils.copy(fileOutputStream, inputStream);
                tempFile.renameTo(file);
                file.getName();
                return file;
            }
            catch (Exception ex) {
                try {
                    tempFile.delete();
                } catch (Exception ignore) {}
                ex.printStackTrace();
                return null;
            }
            finally {
                StreamUtils.closeQuietly(inputStream);
                StreamUtils.closeQuietly(fileOutputStream);
            }
        }

        /**
         * Loads the drawable resource from resources, using cache.
         *
         * @return Cached file with the resource data, or null on failure.
         */
        public final File fetchDrawable()
        {
            final File file = new File(HomeAdView.this.cacheDir, homeAdResource.getFileName());
            if (file.exists()) {
                return file;
            }

            InputStream openRawResource = null;
            FileOutputStream fileOutputStream = null;
            File tempFile = null;
            try {
                tempFile = new File(file.getAbsolutePath() + ".tmp");
                // getIdentifier returns 0 for an unknown drawable name; openRawResource then
                // throws, and the catch turns that into a null result.
                final int identifier = HomeAdView.this.getContext().getResources().getIdentifier(homeAdResource.getUrl().replace("drawable://", ""), "drawable", HomeAdView.this.getContext().getPackageName());
                openRawResource = HomeAdView.this.getContext().getResources().openRawResource(identifier);
                fileOutputStream = new FileOutputStream(tempFile);
                StreamUtils.copy(fileOutputStream, openRawResource);
                tempFile.renameTo(file);
                file.getName();
                return file;
            }
            catch (Exception ex) {
                try {
                    tempFile.delete();
                } catch (Exception ignore) {}
                ex.printStackTrace();
                return null;
            }
            finally {
                StreamUtils.closeQuietly(openRawResource);
                StreamUtils.closeQuietly(fileOutputStream);
            }
        }

        /**
         * Loads the drawable resource from its URL, using cache.
         *
         * @return Cached file with the resource data, or null on failure.
         */
        public final File fetchUrl()
        {
            final File file = new File(HomeAdView.this.cacheDir, homeAdResource.getFileName());
            if (file.exists()) {
                return file;
            }

            InputStream openInputStream = null;
            FileOutputStream fileOutputStream = null;
            File tempFile = null;
            try {
                tempFile = new File(file.getAbsolutePath() + ".tmp");
                final URLConnection connection = homeAdResource.toUrl().openConnection();
                // These timeouts bound how long one download can block the single worker thread;
                // later units queue behind it.
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                openInputStream = connection.getInputStream();
                fileOutputStream = new FileOutputStream(tempFile);
                StreamUtils.copy(fileOutputStream, openInputStream);
                tempFile.renameTo(file);
                file.getName();
                return file;
            }
            catch (Exception ex) {
                try {
                    tempFile.delete();
                } catch (Exception ignore) {}
                ex.printStackTrace();
                return null;
            }
            finally {
                StreamUtils.closeQuietly(openInputStream);
                StreamUtils.closeQuietly(fileOutputStream);
            }
        }

        @Override
        public final void run() {
            final HomeAdUnit homeAdUnit = this.homeAdUnit;
            final HomeAdUnit.HomeAdResource homeAdResource = this.homeAdResource;
            try {
                final String url = homeAdResource.getUrl();
                final File file = (url != null && url.startsWith("assets://")) ? this.fetchAsset() : ((url != null && url.startsWith("drawable://")) ? this.fetchDrawable() : this.fetchUrl());
                // Results are dropped if the view was destroyed or has moved on to another unit
                // meanwhile. HomeAdUnit has no equals override, so this compares instances.
                if (!HomeAdView.this.destroyed && HomeAdView.this.adUnit.equals(homeAdUnit)) {
                    if (file != null) {
                        // Success bookkeeping runs on the UI thread: it resets the failure streak,
                        // notifies the host listener and logs an impression event with the unit
                        // id, a stored preference flag and the load-type label.
                        HomeAdView.this.post(() -> {
                            if (!HomeAdView.this.destroyed) {
                                HomeAdView.this.failCount = 0;
                                if (HomeAdView.this.listener != null) {
                                    ((HomeAdHostListener)HomeAdView.this.listener).outer.onHomeAdLoaded();
                                }

                                try {
                                    final Bundle bundle = new Bundle();
                                    bundle.putString("cx_home_ad_id", HomeAdView.this.adUnit.id);
                                    bundle.putString("cx_ads_blocked", String.valueOf(PreferenceManager.getDefaultSharedPreferences(HomeAdView.this.getContext()).getBoolean("cxiii", false)));
                                    bundle.putString("cx_home_ad_load_type", HomeAdView.this.longLoading ? "LONG_LOADING_TIME" : "BACKFILL");
                                    EventLogger.logEvent(HomeAdView.this.getContext(), "cx_home_ad_impression", bundle);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Decodes here on the worker thread; the drawable is posted after the
                        // bookkeeping post above, so it is applied after that runs.
                        HomeAdView.applyAnimation(HomeAdView.this, file);
                        return;
                    }
                    else {
                        DeviceUtils.logException(new RuntimeException("Unable to download " + homeAdResource + " for " + homeAdUnit));
                        // A missing file counts as a unit failure, handled on the UI thread.
                        HomeAdView.this.post(() -> HomeAdView.this.advance());
                    }
                }
            }
            catch (Exception ex) {
                DeviceUtils.logException(new RuntimeException("Download error " + homeAdResource + " for " + homeAdUnit, ex));
                HomeAdView.this.post(() -> HomeAdView.this.advance());
            }
        }
    }

    private final class RefreshTask implements Runnable
    {
        @Override
        public void run()
        {
            // Does nothing until a config has produced an iterator.
            if (HomeAdView.this.adIterator != null) {
                HomeAdView.this.showNextAd();
            }
        }
    }

    /**
     * Has no methods; advance and the downloader cast it to HomeAdHostListener to reach the host
     * callbacks.
     */
    public interface AdListener2 {

    }
}
