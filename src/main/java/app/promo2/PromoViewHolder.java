/*
 * Binds one promo row of a RecyclerView and reacts to the download of the promo image. bindPromo
 * shows an app card inside promoControl, built from PromoApps data. onDownloaded swaps the card
 * for the downloaded image plus rating and download count, while onFailed or a missing file falls
 * back to the card through bindPromo. Both download callbacks post their work with runOnUiThread,
 * because views may only be touched on that thread. The promo field is the shared state all of
 * these paths read, so it must be set before any callback or click arrives.
 */
package app.promo2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.catalog.AppEntry;
import app.download.DownloadCallback;
import app.promo.PromoApps;
import app.promo3.PromoAppInfo;
import app.promo3.PromoAppView;
import app.referrer.ReferrerProvider;
import res.LayoutIds;
import app.resources.styles.TextIds;
import res.ViewIds;
import app.savedstate.LinkOpener;
import startup.AppVersion;

import com.drabedex.morecaynax.view.StarRatingView;

import promo.PromoController;

import java.io.File;

public final class PromoViewHolder extends BasePromoViewHolder implements DownloadCallback, View.OnClickListener {
    public final TextView adLabel;
    public final FragmentActivity activity;
    public final PromoController adapter;
    public final ImageView imageView;
    public final ViewGroup imageLayout;
    public final ProgressBar progressBar;
    public final FrameLayout promoControl;
    public final StarRatingView ratingView;
    public final ViewGroup statsLayout;
    public final TextView downloadsText;
    public AppEntry promo;

    public PromoViewHolder(View inflate, PromoController adapter) {

        super(inflate);
        // The activity is taken from the controller's fragment at construction; if it is null
        // then, the download callbacks do nothing.
        activity = adapter.fragment.getActivity();
        this.adapter = adapter;
        imageView = inflate.findViewById(ViewIds.cxPromo_imgImage);
        // The whole row is clickable and routes to onClick.
        itemView.setOnClickListener(this);

        progressBar = inflate.findViewById(ViewIds.cxPromo_barProgress);
        promoControl = inflate.findViewById(ViewIds.cxPromo_layPromoControl);
        imageLayout = inflate.findViewById(ViewIds.cxPromo_layImageLayout);
        adLabel = inflate.findViewById(ViewIds.cxPromo_txtDrabedexAd);

        downloadsText = inflate.findViewById(ViewIds.rowPromo_txtDownloads);
        ratingView = inflate.findViewById(ViewIds.cxPromo_viewStarRating);
        statsLayout = inflate.findViewById(ViewIds.cx_row_moreDrabedex_layAppStats);
    }

    @Override
    public void onDownloaded(final File file) {
        // Nothing is posted once the activity is null or finishing, so a late callback leaves a
        // closing screen alone.
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or missing file is handled like a failed download and falls back
                        // to the app card.
                        if (file != null && file.exists()) {
                            PromoAppInfo appById = PromoApps.getPromoApp(activity, promo.appId);
                            if (appById != null) {
                                ratingView.setRating(appById.rating);
                                // Example: a downloadCount of 1000 shows as 1000 on one line with
                                // the localized downloads label on the next.
                                downloadsText.setText(
                                    new StringBuilder()
                                        .append(appById.downloadCount)
                                        .append("\n")
                                        .append(downloadsText.getContext().getString(TextIds.downloads))
                                        .toString()
                                );
                            }
                            progressBar.setVisibility(View.GONE);
                            adLabel.setVisibility(View.VISIBLE);
                            // Stats stay hidden when PromoApps has no entry for the app id, while
                            // the image is still shown.
                            statsLayout.setVisibility(appById != null ? View.VISIBLE : View.GONE);
                            promoControl.setVisibility(View.GONE);
                            imageLayout.setVisibility(View.VISIBLE);
                            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            // adjustViewBounds keeps the decoded image's aspect ratio, and
                            // requestLayout remeasures the row for the new bitmap size.
                            imageView.setAdjustViewBounds(true);
                            imageView.requestLayout();
                        } else {
                            bindPromo(promo, activity);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFailed() {
        if (activity != null) {
            if (!activity.isFinishing()) {
                activity.runOnUiThread(new PromoRefreshTask(this));
            }
        }
    }

    public void bindPromo(AppEntry promo, Context ctx) {
        // Every section is reset to the card state first, since a recycled holder may still show
        // an earlier image or stats.
        imageLayout.setVisibility(View.GONE);
        adLabel.setVisibility(View.VISIBLE);
        statsLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        promoControl.setVisibility(View.VISIBLE);

        PromoAppInfo promoApp = PromoApps.getPromoApp(ctx, promo.appId);
        // With no app info found, the control stays visible but unchanged, either empty or holding
        // an earlier card.
        if (promoApp != null) {
            // The card is inflated once per holder; later binds reuse the first child and only
            // swap its app info.
            if (promoControl.getChildCount() == 0) {
                PromoAppView promoAppView = new PromoAppView(ctx, null);
                LayoutInflater.from(ctx).inflate(LayoutIds.row_promo_apps, promoAppView);

                promoAppView.container = promoAppView.findViewById(ViewIds.rowPromo_layMain);
                promoAppView.icon = promoAppView.findViewById(ViewIds.rowPromo_imgIcon);
                promoAppView.titleView = promoAppView.findViewById(ViewIds.rowPromo_txtAppName);
                promoAppView.subtitleView = promoAppView.findViewById(ViewIds.rowPromo_txtAppDescription);
                promoAppView.downloadsView = promoAppView.findViewById(ViewIds.rowPromo_txtDownloads);
                promoAppView.ratingView = promoAppView.findViewById(ViewIds.rowPromo_viewStarRating);
                promoAppView.setAppInfo(promoApp);
                promoControl.addView(promoAppView);
            } else {
                ((PromoAppView) promoControl.getChildAt(0)).setAppInfo(promoApp);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The promo must already be set; its app id is opened with a referrer whose medium is
        // imageappwall.
        ReferrerProvider build = AppVersion.createReferrer(activity);
        build.medium = "imageappwall";
        LinkOpener.open(activity, promo.appId, build.buildReferrerParam());
    }
}
