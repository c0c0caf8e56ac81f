package listeners;

import app.tts3.TtsEngineList;

/**
 * Only onComplete and onProgress receive the TtsEngineList.
 * The engine callbacks were once named onStart/onStop, which clash with the Activity and Fragment
 * lifecycle methods; hosts that do not react to them keep the empty defaults.
 */
public interface OnPlaybackListener
{
    void onComplete(final TtsEngineList engines);
    
    void onPause2();
    
    void onProgress(final TtsEngineList engines);
    
    //Connecting to the TTS service failed.
    default void onEngineConnectFailed() {}
    
    //The data check could not be started, or the Huawei kit setup is done.
    default void onEngineStopped() {}
    
    //The saved engine's data check is done.
    default void onCheckFinished() {}
}
