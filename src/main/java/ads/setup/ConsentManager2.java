/*
 * Tracks consent requests that wait on one shared consent-info update. ConsentSuccessHandler and
 * ConsentFailureHandler notify each request in listeners, then clear the set and set
 * consentStatus. Each request also has a timeout on handler. Its done flag lets only the first of
 * success, failure or timeout reach its callback. Every access to listeners shown here
 * synchronizes on the set itself.
 */
package ads.setup;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import app.callbacks.ValueCallback;

import java.util.LinkedHashSet;

public final class ConsentManager2 {
	/**
	 * Insertion order sets the order in which requests are notified. Adding the same request twice
	 * keeps only one entry.
	 */
	public final LinkedHashSet<ConsentRequest> listeners = new LinkedHashSet<>();
	public final ConsentInformation consentInformation;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so timeout runs happen on
	 * that thread.
	 */
	public final Handler handler = new Handler();
	public final ConsentManager store;
	/** 0 before any update, 3 after a successful update, -1 after a failed one. */
	public int consentStatus = 0;

	public ConsentManager2(final ConsentInformation consentInformation, final ConsentManager store) {
		this.consentInformation = consentInformation;
		this.store = store;
	}

	public final class ConsentRequest implements ConsentInformation.OnConsentInfoUpdateFailureListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, Runnable{
		public final Context context;
		public final ConsentListener callback;
		public final ValueCallback tracker;

		public boolean done;

		public ConsentRequest(final Context context, final ValueCallback tracker, final ConsentListener callback) {this.context = context; this.tracker = tracker; this.callback = callback;}

		@Override
		public final void onConsentInfoUpdateFailure(@NonNull final FormError formError){
			final ConsentManager2 manager = ConsentManager2.this;

			// Removing this Runnable cancels the pending timeout so run() does not fire after the
			// result.
			manager.handler.removeCallbacks(this);
			if(!this.done){
				this.done = true;
				final ValueCallback tracker = this.tracker;
				if(null != tracker) { tracker.onEnd(manager); }
				final ConsentError error = new ConsentError(formError);
				this.callback.onConsentError(error);
			}
		}

		@Override
		public final void onConsentInfoUpdateSuccess(){
			final ConsentManager2 manager = ConsentManager2.this;

			manager.handler.removeCallbacks(this);
			if(!this.done){
				this.done = true;
				final ValueCallback tracker = this.tracker;
				if(null != tracker) { tracker.onEnd(manager); }
				this.callback.onSuccess();
			}
		}

		// Called when no update result arrived in time; reports a timeout error.
		@Override
		public final void run(){
			if(!this.done){
				this.done = true;
				// Only the timeout path removes itself from the set. On success and failure, the
				// handlers clear the whole set instead.
				synchronized(ConsentManager2.this.listeners){ ConsentManager2.this.listeners.remove(this); }
				final ValueCallback tracker = this.tracker;
				if(null != tracker) { tracker.onEnd(ConsentManager2.this); }
				final ConsentError error = new ConsentError();
				// Code 4 and the message "timeout" set this error apart from errors built from a
				// FormError.
				error.code = 4;
				error.message = "timeout";
				this.callback.onConsentError(error);
			}
		}
	}
}
