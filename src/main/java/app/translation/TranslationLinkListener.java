/*
 * Click handler for one row that passes its captured Translation to the adapter's click listener,
 * read at the moment of the click.
 */
package app.translation;

import android.view.View;

public final class TranslationLinkListener implements View.OnClickListener {

    public final TranslationAdapter adapter;
    public final Translation        translation;

    public TranslationLinkListener(TranslationAdapter adapter, Translation translation) {
        this.adapter     = adapter;
        this.translation = translation;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onTranslationClicked(translation);
    }
}
