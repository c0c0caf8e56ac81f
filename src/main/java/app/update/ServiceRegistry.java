/*
 * Holds the class references and action strings that other code reads, plus a
 * LocalizedStringCache. The constructor makes the string cache resolve through a StorageKey kept
 * in a static field of ChimeDurationParser. That key is created on first use, so later registries
 * reuse the same instance.
 */
package app.update;

import android.content.Context;

import app.calendar.impl.CalendarViewImpl;
import chime.ChimeDurationParser;
import storage.StorageKey;
import data.store.LocalizedStringCache;

public final class ServiceRegistry {

    public CalendarViewImpl cache;
    public Class<?> activityClass;
    public Class<?> dialogClass;
    public Class<?> fragmentClass;
    public Class<?> adapterClass;
    public Class<?> playerServiceClass;
    public Class<?> receiverClass;
    public Class<?> holderClass;
    public Class<?> widgetClass;
    // Set by the flavour application (configureAppHelper). holderClass is the receiver of the
    // chime, stop and widget-toggle broadcasts; adapterClass the ringing player service.
    public Class<?> launcherActivityClass;
    public Class<?> mainActivityClass;
    public Class<?> serviceClass;
    public Class<?> viewClass;
    public String startChimeAction;
    public String stopChimeAction;
    public String startTtsAction;

    /**
     * These key strings are not set by the constructor and stay null until assigned elsewhere.
     */
    public String valueKey;
    public String prefKey;
    public String defaultKey;
    public String nameKey;

    public final Context context;
    public final LocalizedStringCache settings;

    public ServiceRegistry(Context context) {
        this.context = context;
        // Created once and shared
        if (ChimeDurationParser.storageKey == null) {
            ChimeDurationParser.storageKey = new StorageKey("acobsfwthecynaut");
        }
        StorageKey storageKey = ChimeDurationParser.storageKey;

        LocalizedStringCache settings = new LocalizedStringCache();
        settings.resolver = storageKey;
        this.settings = settings;
    }
}
