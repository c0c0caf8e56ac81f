/*
 * Declares two callbacks, one for a start and one for a finish.
 */
package app.tts3;

public interface VoiceListener {
    void onStarted();
    void onFinished();
}
