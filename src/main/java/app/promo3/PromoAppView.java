/*
 * Row view for one promoted app. setAppInfo stores the info and fills the icon, title, subtitle,
 * rating and downloads label. It also makes the container open the app's package link with a
 * referrer whose medium is "appwall". Every child view field must be assigned before setAppInfo
 * runs, because it dereferences each one.
 */
package app.promo3;

import startup.AppVersion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.referrer.ReferrerProvider;
import app.resources.styles.TextIds;
import app.savedstate.LinkOpener;

import com.drabedex.morecaynax.view.StarRatingView;

public final class PromoAppView extends PromoBaseLayout {
    public PromoAppInfo appInfo;
    public ImageView icon;
    public TextView titleView, subtitleView, downloadsView;
    public ViewGroup container;
    public StarRatingView ratingView;

    public PromoAppInfo getPromoAppInfo() {
        return appInfo;
    }

    public void setAppInfo(PromoAppInfo appInfo) {
        this.appInfo = appInfo;
        icon.setImageResource(appInfo.iconRes);
        titleView.setText(appInfo.title);
        subtitleView.setText(appInfo.subtitle);
        ratingView.setRating(appInfo.rating);
        final PromoAppInfo info = appInfo;
        // The count and the localized resource text are joined with one space, so "10K" gives "10K
        // " followed by that text.
        downloadsView.setText(info.downloadCount + " " + getContext().getString(TextIds.downloads));
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh provider is fetched on each click, and the medium is set on it before
                // the referrer parameter is built from it.
                ReferrerProvider referrerProvider = AppVersion.referrerProviderFor(getContext());
                referrerProvider.medium = "appwall";
                final String referrer = referrerProvider.buildReferrerParam();
                LinkOpener.open(getContext(), info.packageName, referrer);
            }
        });
        ratingView.setRating(appInfo.rating);
    }

    public PromoAppView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
