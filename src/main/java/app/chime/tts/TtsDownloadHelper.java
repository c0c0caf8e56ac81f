package app.chime.tts;

import android.content.Context;

import java.util.ArrayList;

import alnolin.ChimeDescriptionMap;
import app.chime2.ChimeSchedule;
import app.tts2.TtsEntries;
import days.DayItem;
import listeners.OnPageLoadListener;
import sound.AudioPathResolver;

/**
 * Follows the sound-file check of a chime's spoken texts and asks the listener to generate the
 * files that are missing or unusable.
 */
public final class TtsDownloadHelper {
    public ChimeSchedule chime;
    public OnPageLoadListener listener;
    public Context context;
    //Read by TtsGenerationFragment: while pending in state 4 it applies the saved language
    //again before the next file check; no caller in the tree sets them yet.
    public boolean pending;
    public int state;

    /**
     * Failed keys get their texts from the chime (or the defaults) and go to the listener.
     */
    public final void onDayLoaded(DayItem day) {
        ArrayList<String> failed = new ArrayList<>();
        for (int i = 0; i < day.keys.length; i++) {
            if (day.failedIndexes[i]) {
                failed.add(day.keys[i]);
            }
        }
        if (failed.isEmpty() || listener == null || chime == null) {
            return;
        }
        String[] keys = failed.toArray(new String[0]);
        String[] texts = new ChimeDescriptionMap(chime, context).getValues(context, keys);
        listener.onPageLoaded(new TtsEntries(keys, texts, AudioPathResolver.create(context, keys)));
    }

    /**
     * The check ended without a result, so nothing waits on it any more.
     */
    public final void onDismiss() {
        pending = false;
    }
}
