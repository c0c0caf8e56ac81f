package app.ringtone;

/**
 * Playback object that a screen hands to RingtonePreference (and its list adapter) before the
 * sound dialog opens; the dialog refuses to open without one.
 */
public interface MediaPlayerActions {
}
