package promo;

import android.content.Context;
import android.util.Log;

import holders.ValueHolder;
import app.inject.DelegateProvider;
import logging.LoggingHost;
import logging.LoggingService;
import logging.ServiceLog;
import options.OptionSet;
import services.ContextService;
import settings.IntSetting;

/**
 * Serves several callers; the type of {@code target} depends on the caller.
 * Library glue (a logging check and a DI get()) that the first commit had merged into
 * ConfigCallback; nothing calls it: left out of the build.
 */
public final class ConfigCallbackInternals implements DelegateProvider {
    /**
     * Each method casts this to its own type: onResult and onError to PromoController,
     * isDebugLoggable to LoggingService, get to ValueHolder. Any other type fails with
     * ClassCastException.
     */
    public final Object target;

    /**
     * The host argument is not kept.
     */
    public ConfigCallbackInternals(LoggingHost host, LoggingService service) {
        this.target = service;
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
