/*
 * Shows a loading layout as screen 19, which BaseFragment redirects phones to. About 1.5 seconds
 * after its view is created, it completes the presenter's navigation and tells the host that
 * loading has finished.
 */
package app.chime.screens;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.fragment.Version;
import callbacks.ChimeActivityCallbacks;
import res.LayoutIds;

@Version(19)
public class LoadingFragment extends BaseFragment {
    @Override
    public final String getScreenName() {
        return "LoadingAdFragment";
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return (ViewGroup) inflater.inflate(LayoutIds.qmxaq_umkyjsnu_ycfswzb_vn, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The no-argument Handler posts to the looper of the calling thread, here the main thread,
        // so run executes there after 1500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may already be detached or its host closing when the delayed task
                // fires; in that case nothing happens.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                    return;

                // Navigation completes first, then the host is told; the host must implement
                // ChimeActivityCallbacks, or the cast throws.
                getController().navigator.complete(null);
                ((ChimeActivityCallbacks) getActivity()).onLoadingFinished();
            }
        }, 1500);
    }
}
