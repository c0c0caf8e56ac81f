/*
 * Supplies a HomeAdView as one banner source for BannerManager. attachAdView must run before
 * loadAd, because loadAd uses the adView field it creates. loadAd asks the view for its config and
 * arms a two-minute timeout. When the timeout fires, refreshing is allowed and failCount exceeds
 * 1, the controller moves to its next ad. Pause and resume stop and restart the view's refresh
 * task, and destroy cancels both timers and clears the view's state.
 */
package app.homead;

import android.os.Handler;
import android.os.Message;
import android.util.Size;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.drabedex.cymevik.free.AdsHostActivity;

import ads.setup.R;

import app.ads.AdController;
import app.ads.AdSizes;
import ads.BannerManager;

public final class HomeAdView2 extends AdController
{
    public HomeAdView adView;
    public final Handler handler;
    public final HomeAdView.AdListener2 adListener;

    public HomeAdView2(final AdsHostActivity context, BannerManager controller)
    {
        super(context, controller);
        adListener = new HomeAdView.AdListener2() { };
        final Handler.Callback callback = new Handler.Callback()
        {
            @Override
            public boolean handleMessage(Message message)
            {
                BannerManager bannerController = HomeAdView2.this.controller;
                BannerManager.RefreshHandler refreshHandler = bannerController.refreshHandler;
                // A missing refreshHandler is treated as no limit on refreshing.
                if (refreshHandler == null || refreshHandler.canRefresh()) {
                    // A single failure keeps this source, and a second one makes the controller
                    // request another ad.
                    if (HomeAdView2.this.failCount > 1) {
                        bannerController.requestNextAd();
                    }
                }
                return true;
            }
        };
        this.handler = new Handler(callback);
    }

    @Override
    public final boolean canShow(BannerManager.AdRequestState adRequestState)
    {
        // This source is eligible in every request state.
        return true;
    }

    @Override
    public final void loadAd()
    {
        this.adView.requestConfig();
        Handler handler = this.handler;
        // Clearing first leaves one pending timeout, set 120000 ms after the latest load, even
        // when loads repeat.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 120000);
    }

    @Override
    public final void attachAdView(LinearLayout linearLayout)
    {
        BannerManager bannerController = this.controller;
        HomeAdView homeAdView = new HomeAdView(this.context, bannerController.executor);
        this.adView = homeAdView;
        homeAdView.setId(R.id.ad_home);
        this.adView.setAdListener(this.adListener);
        // The computed AdSize is converted to an android.util.Size for the view.
        AdSize adSize = AdSizes.computeAdSize(this.context, bannerController.container);
        Size size = new Size(adSize.getWidth(), adSize.getHeight());
        this.adView.setAdSize(size);
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(R.dimen.cx_HomeBannerHeight);
        // -1 is MATCH_PARENT, so the view fills the width at the fixed home banner height.
        this.adView.setLayoutParams(new LinearLayout.LayoutParams(-1, dimensionPixelSize));
        // Any view left by an earlier attach is replaced.
        linearLayout.removeAllViews();
        // 1 is LinearLayout.VERTICAL.
        linearLayout.setOrientation(1);
        linearLayout.addView(this.adView);
    }

    @Override
    public final void onPause()
    {
        HomeAdView homeAdView = this.adView;
        if (homeAdView != null)
        {
            Handler handler = homeAdView.handler;
            Runnable runnable = homeAdView.refreshTask;
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    public final void onResume()
    {
        HomeAdView homeAdView = this.adView;
        if (homeAdView != null)
        {
            if (homeAdView.adIterator != null)
            {
                // A non-null adIterator shows ads were loaded, so the refresh task restarts at
                // once.
                homeAdView.handler.post(homeAdView.refreshTask);
            }
        }
    }

    @Override
    public final void onDestroy()
    {
        // Cancels the pending timeout so requestNextAd cannot run after destroy.
        this.handler.removeMessages(0);
        View adView = this.adView;
        if (adView != null)
        {
            adView.setBackground(null);
        }
        HomeAdView homeAdView = this.adView;
        if (homeAdView != null)
        {
            homeAdView.destroyed = true;
            homeAdView.handler.removeCallbacks(homeAdView.refreshTask);
            // Clearing adIterator also keeps a later onResume from reposting the refresh task.
            homeAdView.adIterator = null;
            homeAdView.config = null;
            homeAdView.adUnit = null;
        }
    }
}
