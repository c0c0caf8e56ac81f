/*
 * Handles a failed consent-info update for a ConsentManager2: it marks the manager's status as
 * failed, asks the store to refresh its consent state, then fails every pending request and
 * empties the pending set.
 */
package ads.setup;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.ArrayList;

public final class ConsentFailureHandler implements ConsentInformation.OnConsentInfoUpdateFailureListener {
	/** The manager whose pending requests this callback notifies. */
	public final ConsentManager2 manager;

	/** The context. */
	public final Context context;

	/**
	 * Creates a failure handler for the given manager and context.
	 */
	public ConsentFailureHandler(final ConsentManager2 manager, final Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void onConsentInfoUpdateFailure(@NonNull final FormError formError) {
		formError.getMessage();

		final ConsentManager2 manager = this.manager;

		manager.consentStatus = -1;
		manager.store.refreshConsentState(this.context);
		synchronized (manager.listeners) {
			// The loop walks a copy, so a callback that adds or removes requests on this thread
			// does not break it. The lock is reentrant, so that thread can still change the set.
			for (final ConsentManager2.ConsentRequest listener : new ArrayList<>(manager.listeners)) {
				listener.onConsentInfoUpdateFailure(formError);
			}

			// Clearing after notifying means each pending request hears about this update once,
			// and later requests wait for a new update.
			manager.listeners.clear();
		}
	}
}
