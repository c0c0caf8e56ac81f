package ads;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the tracked screens. Consent callbacks ask it whether it may still show something.
 */
public class AdsFragment extends Fragment {

    /** True while the fragment is attached to a live activity and is not being removed. */
    public boolean isActive() {
        FragmentActivity activity = getActivity();
        return isAdded() && !isRemoving() && !isDetached() && activity != null
                && !activity.isFinishing() && !activity.isDestroyed();
    }
}
