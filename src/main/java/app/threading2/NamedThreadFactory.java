/*
 * Creates threads by passing the stored name, daemon flag and runnable to Util.b, so every thread
 * from one factory receives the same name and daemon setting.
 */
package app.threading2;

import com.applovin.shadow.okhttp3.internal.Util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return Util.b(this.name, this.daemon, runnable);
    }
}
