/*
 * Copies the fields of a platform BackEvent into a BackEventData value, using a separate reader
 * helper for each field.
 */
package app.backnav;

import android.annotation.SuppressLint;
import android.os.Build;
import android.window.BackEvent;

import app.dispatch.FrameTimeReader;
import app.dispatch.ProgressReader;
import app.dispatch.SwipeEdgeReader;
import app.dispatch.TouchXReader;
import app.dispatch.TouchYReader;

public final class BackEventConverter {
    @SuppressLint({"WrongConstant"})
    public static final BackEventData toBackEventData(BackEvent backEvent) {
        float touchX = TouchXReader.read(backEvent);
        float touchY = TouchYReader.read(backEvent);
        float progress = ProgressReader.read(backEvent);
        int swipeEdge = SwipeEdgeReader.read(backEvent);
        // Frame time is read only on SDK 36 and later. On older releases it is stored as 0.
        long frameTimeMillis = Build.VERSION.SDK_INT >= 36 ? FrameTimeReader.read(backEvent) : 0L;
        return new BackEventData(progress, touchX, touchY, swipeEdge, frameTimeMillis);
    }
}
