/*
 * A LinearLayout base for sound selectors that holds the sound key and play button. It also holds
 * two collaborators that subclasses supply through abstract getters, fetched once at construction.
 */
package app.ui.sound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import countdown.CountdownObserverTimesProvider;
import app.ringtone.MediaPlayerServiceActions;

public abstract class BaseSoundSelector extends LinearLayout {
    public final MediaPlayerServiceActions mediaPlayerServiceActions;
    public final CountdownObserverTimesProvider countdownObserverTimesProvider;
    public View playButton;
    public String key;

    public BaseSoundSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These getters run inside this constructor, before a subclass's own field initializers
        // and constructor body, so implementations cannot depend on subclass instance fields.
        this.mediaPlayerServiceActions = getMediaPlayerServiceActions();
        this.countdownObserverTimesProvider = getCountdownObserverTimesProvider();
    }

    public abstract MediaPlayerServiceActions getMediaPlayerServiceActions();

    public abstract CountdownObserverTimesProvider getCountdownObserverTimesProvider();

    public void setKey(String str) {
        key = str;
    }

    public String getKey() {
        return key;
    }
}
