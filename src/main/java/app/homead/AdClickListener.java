/*
 * Handles a tap on the home banner by reading the ad unit held by the HomeAdView, logging a click
 * event with its id and action, and then acting on its action type. "market" opens the store
 * listing for the action taken as a package id, "url" opens the action as a URI, and "action"
 * sends a local broadcast whose intent action is the action string. Any other type only logs the
 * event. Each step is wrapped so that a failure is logged instead of escaping the click handler.
 */
package app.homead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.events.EventLogger;
import utils.DeviceUtils;

public final class AdClickListener implements View.OnClickListener {
    public final HomeAdView homeBannerAdView;
    public final Context context;

    public AdClickListener(HomeAdView homeBannerAdView, Context context) {
        this.homeBannerAdView = homeBannerAdView;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        try {
            // The check sits inside a try, so a null homeBannerAdView ends the click with a logged
            // exception rather than a crash.
            if(homeBannerAdView.adUnit == null)
                return;
        } catch (Exception e) {
            DeviceUtils.logException(e);
            return;
        }

        Context context = this.context;
        if(context == null)
            return;

        try {
            Bundle bundle = new Bundle();
            bundle.putString("cx_home_ad_id", homeBannerAdView.adUnit.id);
            bundle.putString("cx_home_ad_action", homeBannerAdView.adUnit.getAction());
            // A logging failure is only printed, so it never stops the navigation below.
            EventLogger.logEvent(homeBannerAdView.getContext(), "cx_home_ad_click", bundle);
        } catch (Exception e){e.printStackTrace();}

        try {
            if("market".equals(homeBannerAdView.adUnit.getActionType()))
            {
                String id = homeBannerAdView.adUnit.getAction();
                try
                {
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                }
                catch (Exception e)
                {
                    // No market app available, fall back to the web store page
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                       Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                }

            }
            else if("url".equals(homeBannerAdView.adUnit.getActionType()))
            {
                String url = homeBannerAdView.adUnit.getAction();

                try
                {
                    // If the URI cannot be opened, the error is logged and nothing else is tried.
                    context.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                catch (Exception e)
                {
                    DeviceUtils.logException(e);
                }
            }
            else if("action".equals(homeBannerAdView.adUnit.getActionType()))
            {
                String action = homeBannerAdView.adUnit.getAction();

                // Only receivers registered with LocalBroadcastManager in this process receive
                // this intent.
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(new Intent(action));
            }
        } catch (Exception e) {
            // Covers adUnit becoming null after the first check, and failures in the store
            // fallback or the broadcast.
            DeviceUtils.logException(e);
        }
    }
}
