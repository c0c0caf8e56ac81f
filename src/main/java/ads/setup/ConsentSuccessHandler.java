package ads.setup;

import android.content.Context;

import com.google.android.ump.ConsentInformation;

import java.util.ArrayList;

/**
 * Runs once per successful consent info update and notifies, in insertion order, every request
 * still registered at that moment.
 */
public final class ConsentSuccessHandler implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
	/** The manager whose pending requests this callback notifies. */
	public final ConsentManager2 manager;

	/** The context handed to the status store. */
	public final Context context;

	/**
	 * Creates a success handler for the given manager and context.
	 */
	public ConsentSuccessHandler(final ConsentManager2 manager, final Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void onConsentInfoUpdateSuccess() {
		final ConsentManager2 manager = this.manager;

		// The status and stored update time are set before any request is notified, so callbacks
		// already see the new state.
		manager.consentStatus = 3;
		manager.store.saveUpdateTime(this.context);
		synchronized (manager.listeners) {
			// Iterates over a copy so a callback that changes the set on this thread cannot break
			// the loop. The lock is reentrant, so such a callback gets past it.
			for (final ConsentManager2.ConsentRequest listener : new ArrayList<>(manager.listeners)) {
				listener.onConsentInfoUpdateSuccess();
			}

			// Each request hears about a single update only. Requests added after this point wait
			// for the next result.
			manager.listeners.clear();
		}
	}
}
