package listeners;

import app.tts3.TtsEngineList;

/**
 * Only onComplete and onProgress receive the TtsEngineList.
 */
public interface OnPlaybackListener
{
    void onComplete(final TtsEngineList engines);
    
    void onPause2();
    
    void onProgress(final TtsEngineList engines);
    
    void onStart();
    
    void onStop();
}
