package listeners;

import androidx.appcompat.app.j_2;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface OnChimeResultListener
{
    void onResult(final j_2 result);
}
