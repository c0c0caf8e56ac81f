/*
 * Loads the ad config and the user's saved results on a background executor, then reports both on
 * the handler's thread. load runs fetchConfig, reads the stats file from the cache directory,
 * compares its stored hash with the config's, and posts message 0, which calls the listener.
 * recordResult adds to the stats and schedules message 1, which saves them through a background
 * task. Handler(Callback) binds to the looper of the thread that runs the constructor, so that
 * thread needs one.
 */
package telvozo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.drabedex.utils.json.JsonFileGenerator;
import com.drabedex.utils.json.JsonLoader;
import com.drabedex.utils.json.JsonResult;
import com.drabedex.utils.json.JsonSerializer;

import java.io.File;
import java.util.concurrent.ExecutorService;

import app.events.EventLogger;
import crash.CrashReporter;
import app.tasks.TelvoZoTask;

public final class TelvoZoLoader {

    public TelvoZoConfig config;
    public TelvoZoUserStats stats;
    public final Context context;
    public final ExecutorService executor;
    public AdLoaderListener callback;
    public final String configUrl;
    public final String configType;
    public final File cacheDir;
    public final Handler handler;
    public final String cacheFileName;

    /**
     * While false, message 0 reaches the listener; when true, it is dropped.
     */
    public boolean done = false;
    /**
     * Counts forced refetches; it is never reset in this class, so fetchConfig refetches at most
     * once per loader.
     */
    public int retryCount = 0;

    public interface AdLoaderListener {
        void onConfigLoaded(TelvoZoConfig config, TelvoZoUserStats stats);
    }

    public TelvoZoLoader(Context context, AdLoaderListener callback, String configUrl,
                          String configType, String cacheFileName, ExecutorService executor) {
        this.context = context;
        this.callback = callback;
        this.cacheDir = context.getCacheDir();
        this.configUrl = configUrl;
        this.configType = configType;
        this.cacheFileName = cacheFileName;
        this.executor = executor;
        this.handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    if (msg.what == 0 && !done) {
                        TelvoZoLoader.this.callback.onConfigLoaded(config, stats);
                    } else if (msg.what == 1 && stats != null) {
                        // Persist the user stats in the background
                        TelvoZoTask task = new TelvoZoTask(1, TelvoZoLoader.this, stats);
                        // A shut-down executor skips the save silently.
                        if (!executor.isShutdown()) {
                            executor.execute(task);
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the listener or from scheduling is reported and
                    // swallowed, and the message is always marked handled.
                    e.printStackTrace();
                    CrashReporter.getInstance().recordException(e);
                }

                return true;
            }
        });
    }

    public void recordResult(AdUnit adUnit, boolean success) {
        // Locks on the stats object, which must already exist, so load has to have finished.
        synchronized (stats) {
            String name = adUnit.getNetwork().getName();
            stats.getNetwork(name).recordResult(adUnit, success);

            // Removing pending saves before posting debounces them: a burst of results leads to
            // one save 10 seconds after the last.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10000);
        }
    }

    /**
     * Checks only the admob network: it must exist, have ad units and have a DEFAULT country
     * entry. Each miss is logged with the device country, and any exception counts as invalid.
     */
    public boolean isValidConfig(TelvoZoConfig config) {
        try {
            if (config == null) {
                CrashReporter.getInstance().log("serverCpmConfig is null | country = " + CountryUtils.getCountryCode(context));
                return false;
            }

            Network2 admob = config.getNetwork(Network2.ADMOB);
            if (admob == null) {
                CrashReporter.getInstance().log("serverCpmConfig has no admob" +
                        " | country = " + CountryUtils.getCountryCode(context));
                return false;
            }

            if (admob.getAdUnits() == null || admob.getAdUnits().isEmpty()) {
                CrashReporter.getInstance().log("serverCpmConfig has no ad units" +
                        " | country = " + CountryUtils.getCountryCode(context));
                return false;
            }

            if (admob.getDefaultCountry() == null) {
                CrashReporter.getInstance().log("serverCpmConfig has no default cpm" +
                        " | country = " + CountryUtils.getCountryCode(context));
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void load() {
        // With both already loaded, the listener is called at once on the caller's thread, not
        // through the handler.
        if (stats != null && config != null) {
            callback.onConfigLoaded(config, stats);
            return;
        }

        // If the executor is shut down, nothing runs and the listener is never called.
        if (!executor.isShutdown()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    fetchConfig();

                    try {
                        File cacheFile = new File(context.getCacheDir(), cacheFileName + ".data");

                        if (cacheFile.exists()) {
                            String data = JsonFileGenerator.loadFile(cacheFile, true);
                            if (!TextUtils.isEmpty(data)) {
                                stats = JsonSerializer.deserializeObject(TelvoZoUserStats.class, data);
                                if (stats != null && config != null) {
                                    // update compares the saved hash with the new config's, so
                                    // changed turns true only when they differ.
                                    stats.update(config);

                                    if (stats.isChanged()) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cx_ad_config_type", configType);
                                        EventLogger.logEvent(context, "cx_smart_ads_config_changed", bundle);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashReporter.getInstance().recordException(new RuntimeException("Exception in load TelvoZo user stats", e));
                    }

                    if (stats == null) {
                        // Missing or unreadable stats start fresh with the config's hash, or with
                        // 0 when there is no config.
                        stats = new TelvoZoUserStats(config != null ? config.getHash() : 0);
                    }

                    // The listener is called through the handler, off the executor thread.
                    handler.sendEmptyMessage(0);
                }
            });
        }
    }

    public void fetchConfig() {
        try {
            long time = System.currentTimeMillis();

            // Sources are given as HTTP then ASSETS. The loader is set for offline cache, gzip and
            // hash checks, with 6 * 3600 * 1000, which is 21,600,000, as the offline cache
            // timeout.
            JsonLoader jsonLoader = new JsonLoader(
                    context,
                    JsonLoader.Source.HTTP,
                    JsonLoader.Source.ASSETS);

            jsonLoader.setHttpRootUrl(configUrl);
            jsonLoader.setHttpTimeout(3000);
            jsonLoader.setOfflineCacheEnabled(true);
            jsonLoader.setUseGzip(true);
            jsonLoader.setCheckHash(true);
            jsonLoader.setOfflineCacheTimeout(6 * 3600 * 1000);
            JsonResult jsonC = jsonLoader.get(TelvoZoConfig.class, configType);
            // A null result leaves config null, which isValidConfig then rejects.
            config = jsonC != null ? (TelvoZoConfig) jsonC.getObject() : null;

            if (config != null) {
                config.setHash(jsonC.getHash());
                time = System.currentTimeMillis() - time;
            } else {
                CrashReporter.getInstance().recordException(new RuntimeException("TelvoZo config load failed"));
            }

            // Retry once without the cached copy when the config is incomplete
            if (retryCount == 0 && !isValidConfig(config)) {
                retryCount++;
                jsonLoader.removeFormCache(configType);
                CrashReporter.getInstance().recordException(new RuntimeException("Incorrect server config"));
                // The recursive call sees retryCount 1, so it replaces config with the refetched
                // result even if that is still invalid, and it does not retry again.
                fetchConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.getInstance().recordException(new RuntimeException("Exception in load TelvoZo config", e));
        }
    }
}
