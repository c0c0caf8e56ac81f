/*
 * Concrete back callback whose constructor hands the platform dispatcher and priority straight to
 * DispatcherBackCallback.
 */
package app.backnav;

import android.window.OnBackInvokedDispatcher;

public final class ApiBackCallback extends DispatcherBackCallback {
    public ApiBackCallback(OnBackInvokedDispatcher api33Dispatcher, int priority) {
        super(api33Dispatcher, priority);
    }
}
