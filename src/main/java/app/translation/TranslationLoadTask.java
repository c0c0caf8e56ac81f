/*
 * Concrete fetch task that carries the loader and the callback, which FetchTask.run reads once
 * loading ends.
 */
package app.translation;

import android.content.Context;

public final class TranslationLoadTask extends TranslationLoader.FetchTask {

    public final TranslationLoader owner;
    public final TranslationsFragment.TranslationCallback callback;

    public TranslationLoadTask(TranslationLoader owner, Context context, TranslationsFragment.TranslationCallback callback) {
        // FetchTask is an inner class, so its constructor needs the owning loader as the enclosing
        // instance.
        owner.super(context);
        this.owner = owner;
        this.callback = callback;
    }
}
