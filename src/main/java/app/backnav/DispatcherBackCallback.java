/*
 * Back callback that copies its enabled flag onto a platform OnBackInvokedDispatcher. Enabling
 * registers a platform callback at the stored priority, and disabling removes it. The registered
 * flag stops either action from repeating. The constructor picks the platform callback object
 * once, based on the SDK level.
 */
package app.backnav;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.p_2;

import com.mbridge.msdk.config.activity.backdispatcher.c_2;
import com.mbridge.msdk.config.activity.backdispatcher.d_2;

public abstract class DispatcherBackCallback extends BackCallback {
    public final OnBackInvokedCallback callback;
    public final OnBackInvokedDispatcher dispatcher2;
    public final int priority;
    public boolean registered;

    public DispatcherBackCallback(OnBackInvokedDispatcher api33Dispatcher, int priority) {
        this.dispatcher2 = api33Dispatcher;
        this.priority = priority;

        int apiVersion = Build.VERSION.SDK_INT;
        // SDK 33 exactly gets a d_2 instance. Every other level gets a FallbackBackCallback built
        // around this object.
        if (apiVersion == 33) {
            this.callback = new d_2(this, 1);
        } else {
            this.callback = new FallbackBackCallback(this);
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        // Calling setEnabled(true) again after registering does nothing. Calling setEnabled(false)
        // when not registered also does nothing.
        if (enabled && !this.registered) {
            c_2.b(this.dispatcher2, this.priority, this.callback);
            this.registered = true;
            return;
        }

        if (!enabled && this.registered) {
            p_2.b(this.dispatcher2, this.callback);
            this.registered = false;
        }
    }
}
