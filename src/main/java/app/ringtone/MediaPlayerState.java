package app.ringtone;

/**
 * Player-state object that a screen hands to RingtonePreference's list adapter before the sound
 * dialog opens; the dialog refuses to open without one.
 */
public interface MediaPlayerState {
}
