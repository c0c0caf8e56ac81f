package promo;

import android.content.Context;
import android.util.Log;

import app.download.TextCallback;
import files.FileUtils;
import holders.ValueHolder;
import app.inject.DelegateProvider;
import logging.LoggingHost;
import logging.LoggingService;
import logging.ServiceLog;
import options.OptionSet;
import services.ContextService;
import settings.IntSetting;

import java.io.File;

/**
 * Serves several callers; the type of {@code target} depends on the caller.
 */
public final class ConfigCallback implements TextCallback, DelegateProvider {
    /**
     * Each method casts this to its own type: onResult and onError to PromoController,
     * isDebugLoggable to LoggingService, get to ValueHolder. Any other type fails with
     * ClassCastException.
     */
    public final Object target;

    public ConfigCallback(Object obj) {
        this.target = obj;
    }

    /**
     * The host argument is not kept.
     */
    public ConfigCallback(LoggingHost host, LoggingService service) {
        this.target = service;
    }

    @Override
    public void onResult(String str) {
        PromoController promoController = (PromoController) this.target;
        // Only text that parsed is written to the cache, where loadCached finds it later.
        if (promoController.parseConfig(str)) {
            FileUtils.writeText(new File(PromoController.getPromoDir(promoController.fragment.getActivity()), "morecaynax.json"), str);
            return;
        }
        // On failure it falls back to fetchConfig, which tries any cached copy and then the
        // bundled asset. It skips this when the screen is gone or paused.
        if (promoController.isActivityAlive() && !promoController.paused) {
            promoController.fetchConfig();
        }
    }

    @Override
    public void onError() {
        PromoController promoController = (PromoController) this.target;
        if (promoController.isActivityAlive() && !promoController.paused) {
            promoController.fetchConfig();
        }
    }

    public boolean isDebugLoggable() {
        ServiceLog log = ((LoggingService) this.target).log;
        LoggingService.checkReady(log);
        // Level 3 is Log.DEBUG.
        return Log.isLoggable(log.getTag(), 3);
    }

    @Override
    public Object get() {
        Context context = (Context) ((ValueHolder) this.target).value;
        IntSetting setting = new IntSetting(7);
        OptionSet options = new OptionSet();
        return new ContextService(context, setting, options);
    }
}
