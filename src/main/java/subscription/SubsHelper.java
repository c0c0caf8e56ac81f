package subscription;

import android.content.Context;

/**
 * The context a purchase card reads its localized labels through. context and host are the same
 * object: the one the card was given.
 */
public final class SubsHelper {
    public final Context context;
    public final Context host;

    public SubsHelper(Context context) {
        this.context = context;
        this.host = context;
    }
}
