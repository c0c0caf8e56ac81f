/*
 * Carries loosely typed state in two Object fields, and what they hold depends on the constructor
 * used. The no-argument and ClassLoader constructors set a class loader and a new empty list. The
 * AdSession constructor puts the session in holder, and the string-and-source constructor stores
 * both values as given. The session methods cast holder to AdSession, so they fit only the
 * AdSession form. recordTap updates that session's per-network tap counter and calls the listener
 * on a network's first tap.
 */
package parcel;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.LinearLayout;

import ads.AdSession;

import telvozo.AdUnit;

import source.ParcelSource;

import java.util.ArrayList;
import java.util.Objects;

public class ParcelContext {
    /**
     * Holds a ClassLoader, a ParcelSource or null, depending on the constructor.
     * SmartParcelableCreator reads it as a ClassLoader and treats null as its own loader.
     */
    public Object loader;
    public Object holder;

    public ParcelContext() {
        holder = new ArrayList<>();
        loader = ParcelContext.class.getClassLoader();
    }

    public ParcelContext(ClassLoader classLoader) {
        holder = new ArrayList<>();
        loader = classLoader;
    }

    public void start() {
        throw null;
    }

    public void refresh() {
        describe();
    }

    public void reload() {
        describe();
    }

    public void bind(AdUnit adUnit) {
        throw null;
    }

    public ParcelContext(AdSession session) {
        holder = session;
    }

    public ParcelContext(String pool, ParcelSource source) {
        holder = pool;
        loader = source;
    }

    /**
     * Leaves both loader and holder null.
     */
    public ParcelContext(int i) {
    }

    public LinearLayout getLayout() {
        // Requires holder to be an AdSession, as set by the AdSession constructor.
        return ((AdSession) holder).view.layout;
    }

    public boolean isEmpty() {
        return (AdSession) holder == null;
    }

    public void describe() {
        Objects.toString((AdUnit) loader);
    }

    public void release() {
        if (((AdSession) holder) != null) {
            ((AdSession) holder).close();
        }
    }

    public void recordTap() {
        if (((AdSession) holder) != null) {
            AdSession x = (AdSession) holder;
            // Counters are looked up by the ad unit's network. A missing counter is created with
            // the current uptime as its start time and stored under the network's name.
            AdSession.Stats.Counter all = x.stats.counterFor(x.adUnit.getNetwork());
            if (all == null) {
                all = new AdSession.Stats.Counter();
                all.startTime = SystemClock.uptimeMillis();
                x.stats.counters.put(x.adUnit.getNetwork().getName(), all);
            }
            // count and total both rise by one on each tap.
            all.count++;
            SystemClock.uptimeMillis();
            all.total += 1L;
            x.currentAdUnit = x.adUnit;
            AdSession.Stats.Counter fill = x.stats.counterFor(x.currentAdUnit.getNetwork());
            // The listener is called only when this network's count is exactly 1, meaning its
            // first recorded tap; later taps skip the callback.
            if ((fill != null ? fill.count : 0) == 1) {
                x.adUnit.toString();
                x.adUnit.getId();
                if (x.stats.counterFor(x.adUnit.getNetwork()) != null) {
                    SystemClock.uptimeMillis();
                }
                x.listener.onAdTapped(x.currentAdUnit, true);
            } else {
                x.adUnit.toString();
            }
            if (x.adUnit != null) {
                TextUtils.isEmpty(x.adUnit.toString());
            }
            // finishTap runs on both branches whenever a session is present.
            x.finishTap();
        }
    }
}
