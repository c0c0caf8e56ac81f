/*
 * Immutable holder for the address a task reads from or downloads.
 */
package app.download;

import androidx.annotation.NonNull;

public final class TaskInput {
    public final String url;

    public TaskInput(@NonNull String url) {
        this.url = url;
    }
}
