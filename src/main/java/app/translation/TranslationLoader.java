/*
 * Holds the shared loader settings and the last loaded catalog, and runs fetches on one background
 * thread. A FetchTask builds a JSON loader with HTTP and ASSETS sources and reads a
 * TranslationCatalog. It stores the result in catalog, or null on any exception, then posts the
 * callback through handler so the callback runs on the thread that built the loader.
 */
package app.translation;

import android.content.Context;
import android.os.Handler;

import app.network.NetworkHelper;

import com.drabedex.utils.json.JsonLoader;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TranslationLoader {

    public static TranslationLoader instance;

    /**
     * There is one worker thread, so queued fetches run one after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Passed to setOfflineCacheTimeout after a cast to int; the value fits in an int, so the cast
     * keeps it unchanged.
     */
    public final long cacheTimeout = 604800000L;
    public final Locale locale;
    public final String rootUrl;
    public final boolean offlineCacheEnabled;
    public final Handler handler;
    public TranslationCatalog catalog;

    public TranslationLoader(String rootUrl, Locale locale) {
        this.rootUrl = rootUrl;
        this.locale = locale;
        this.offlineCacheEnabled = true;
        // The no-argument Handler binds to the Looper of the constructing thread, so the loader
        // must be created on a thread that has one.
        this.handler = new Handler();
    }

    public abstract class FetchTask implements Runnable {
        public final Context context;

        public FetchTask(Context context) {
            this.context = context;
        }

        @Override
        public final void run() {
            try {
                System.currentTimeMillis();
                JsonLoader jsonLoader = new JsonLoader(FetchTask.this.context, JsonLoader.Source.HTTP, JsonLoader.Source.ASSETS) {
                    @Override
                    public final boolean checkConnection(JsonLoader.Source source) {
                        if (source == JsonLoader.Source.HTTP) {
                            // HTTP is allowed only when the connection quality value is neither 1
                            // nor 2; every other source is always allowed.
                            int status = NetworkHelper.getConnectionQuality(FetchTask.this.context);
                            return status != 1 && status != 2;
                        } else {
                            return true;
                        }
                    }
                };
                jsonLoader.setHttpRootUrl(TranslationLoader.this.rootUrl);
                jsonLoader.setUseGzip(true);
                jsonLoader.setOfflineCacheTimeout((int) TranslationLoader.this.cacheTimeout);
                jsonLoader.setOfflineCacheEnabled(TranslationLoader.this.offlineCacheEnabled);

                TranslationCatalog catalog = jsonLoader.getObject(TranslationCatalog.class);
                if (catalog != null) {
                    System.currentTimeMillis();
                }

                // run reads owner and callback from the subclass, so every FetchTask must be a
                // TranslationLoadTask.
                final TranslationLoadTask that = (TranslationLoadTask) this;
                // The catalog is stored before the callback is posted, so a fragment created later
                // can reuse it without fetching again.
                that.owner.catalog = catalog;
                that.owner.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        that.callback.onLoaded(catalog);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();

                final TranslationLoadTask that = (TranslationLoadTask) this;
                // Clearing the cache on failure lets the next fragment start a fresh fetch.
                that.owner.catalog = null;
                that.owner.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        that.callback.onLoaded(null);
                    }
                });
            }
        }
    }
}
