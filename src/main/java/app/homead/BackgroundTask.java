/*
 * Runs one of three jobs chosen by kind, casting target to the type that job needs. Kind 0 loads
 * the home-ad config for a HomeAdLoader on the calling worker thread and then messages the
 * loader's handler. Kind 1 fails a TaskCompletionSource with a timeout error. Any other kind shows
 * a BaseFragmentChanger's pending fragment. A target of the wrong type throws ClassCastException.
 */
package app.homead;

import android.util.Log;

import androidx.fragment.app.Fragment;

import com.drabedex.android.app.BaseFragmentChanger;
import com.drabedex.android.app.PendingFragmentHolder;
import com.drabedex.utils.json.JsonLoader;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;

import utils.DeviceUtils;

public final class BackgroundTask implements Runnable
{
    public final int kind;
    public final Object target;
    public BackgroundTask(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final HomeAdLoader homeAdLoader = (HomeAdLoader) target;
                try {
                    System.currentTimeMillis();

                    final JsonLoader jsonLoader = new JsonLoader(homeAdLoader.context, homeAdLoader.sources);
                    jsonLoader.setHttpRootUrl("https://cdn.homeads.example/ads/home/v1/");
                    jsonLoader.setHttpTimeout(3000);
                    jsonLoader.setOfflineCacheEnabled(true);
                    jsonLoader.setUseGzip(true);
                    jsonLoader.setCheckHash(true);
                    jsonLoader.setOfflineCacheTimeout(86400000);

                    // The cache entry is dropped and the flag cleared, so only the first load
                    // after an invalidation skips the cached config.
                    if(homeAdLoader.cacheInvalidated) {
                        jsonLoader.removeFormCache("HomeAds");
                        homeAdLoader.cacheInvalidated = false;
                    }

                    // Stays null when loading fails; the handler message below is still sent.
                    homeAdLoader.config = jsonLoader.getObject(HomeAdsConfig.class, "HomeAds");

                    if (homeAdLoader.config != null) {
                        System.currentTimeMillis();
                    }
                    else {
                        DeviceUtils.logException(new RuntimeException("HomeAd config load failed"));
                    }

                } catch (final Exception e) {
                    e.printStackTrace();
                    DeviceUtils.logException(new RuntimeException("Exception in load HomeAd config", e));
                }

                // Sent after success and failure alike. With a null config, the handler's
                // AdUnitIterator construction throws on config.getAdUnits(), and the handler's
                // catch logs it.
                homeAdLoader.handler.sendEmptyMessage(0);
            }
            break;
            case 1: {
                final IOException ex = new IOException("TIMEOUT");
                // trySetException succeeds only while the task is still incomplete, so if a reply
                // has already arrived it wins and no warning is logged.
                if (((TaskCompletionSource)target).trySetException((Exception)ex)) {
                    Log.w("Rpc", "No response");
                    return;
                }
            }
            break;
            default: {
                final BaseFragmentChanger baseFragmentChanger = (BaseFragmentChanger)target;
                // Nothing happens unless the activity is resumed; in that case the pending
                // fragment stays queued.
                if (baseFragmentChanger.activityState.isResumed()) {
                    final PendingFragmentHolder holder = baseFragmentChanger.pendingFragmentHolder;
                    try {
                        if (holder.pendingFragment != null) {
                            Fragment instantiate = null;
                            try {
                                instantiate = holder.pendingFragment.fragmentClass.newInstance();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (instantiate != null) {
                                baseFragmentChanger.showFragment(baseFragmentChanger.fragmentManager, instantiate,
                                        holder.pendingFragment.tag, holder.pendingFragment.addToBackStack);
                                // Cleared only after showFragment returns; if instantiation fails,
                                // the pending entry remains for a later attempt.
                                holder.pendingFragment = null;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
        }
    }
}
