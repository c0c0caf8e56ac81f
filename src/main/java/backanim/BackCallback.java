package backanim;

import androidx.annotation.NonNull;

import backevent.BackEvent;

/**
 * Callback used for showing back progress.
 */
public interface BackCallback
{
	/**
	 * Called when back is started.
	 */
	void startBackProgress(@NonNull BackEvent backEvent);

	/**
	 * Called when back is cancelled.
	 */
	void cancelBackProgress();

	/**
	 * Called when back progress is updated.
	 */
	void updateBackProgress(@NonNull BackEvent backEvent);

	/**
	 * Called when back is committed/invoked.
	 */
	void commitBack();
}
