/*
 * Pool whose poll and offer run the parent's versions while holding one private lock, so
 * concurrent callers never interleave inside those two calls.
 */
package app.storage;

import ads.setup.ConsentError;

public final class SynchronizedPool<T> extends ConsentError<T>
{
    public final Object lock;

    public SynchronizedPool(final int n) {
        super(n);
        this.lock = new Object();
    }

    @Override
    public final T poll() {
        synchronized(this.lock) {
            return super.poll();
        }
    }

    @Override
    public final boolean offer(final T t) {
        synchronized(this.lock) {
            return super.offer(t);
        }
    }
}
