/*
 * Callback that receives a TtsGenerationResult once generation finishes.
 */
package listeners;

import androidx.appcompat.app.TtsGenerationResult;

public interface OnChimeResultListener
{
    void onResult(final TtsGenerationResult result);
}
