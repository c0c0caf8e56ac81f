/*
 * Looks up an app string by its id through ObjectUtils and shows it at once as a short toast in
 * the given context.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

import app.helpers.ObjectUtils;

/** Short toasts of the app's strings. */
public final class ToastUtils {

    public static void show(int stringId, Context context) {
        Toast.makeText(context, ObjectUtils.getAppHelperString(stringId, context), Toast.LENGTH_SHORT).show();
    }
}
