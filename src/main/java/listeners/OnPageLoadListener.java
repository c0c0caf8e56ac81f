/*
 * Callback that delivers a loaded page of TtsEntries.
 */
package listeners;

import app.tts2.TtsEntries;

public interface OnPageLoadListener
{
    void onPageLoaded(final TtsEntries entries);
}
