/*
 * Free-build consent screen. It reports that ads are shown unless the device is ad-free. It routes
 * consent settings through ConsentSettingsActivity and turns that screen's result into accept or
 * decline. On creation it builds a purchase helper and sets consent in three ad SDKs.
 */
package com.drabedex.cymevik.free;

import android.content.Intent;
import android.os.Bundle;

import app.billing.purchase.BillingPurchaseHandler;

import app.helpers.ActionSink;
import app.helpers.ObjectUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.drabedex.cymevik.ConsentActivity;
import com.drabedex.cymevik.ConsentSettingsActivity;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.unity3d.ironsourceads.IronSourceAds;

import utils.DeviceUtils;

import res.StringIds;

public class FreeConsentActivity extends ConsentActivity {

    public ActionSink consentHelper;

    @Override public final boolean shouldShowAds() {
        return !DeviceUtils.isAdFree(this);
    }

    @Override public final void openConsentSettings() {
        startActivityForResult(new Intent(this, ConsentSettingsActivity.class), 1235);
    }

    /**
     * Only request 1235 is handled here. Result code 1 accepts, and any other code, a cancelled
     * screen included, declines.
     */
    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1235) {
            if(resultCode == 1) onConsentAccepted();
            else onConsentDeclined();
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The purchase header text is the five strings joined in order with no separator.
        StringBuilder decs = new StringBuilder();
        decs.append(ObjectUtils.getAppHelperString(StringIds.LnrszntKoq1, this));
        decs.append(ObjectUtils.getAppHelperString(StringIds.LnrszntKoq2, this));
        decs.append(ObjectUtils.getAppHelperString(StringIds.LnrszntKoq3, this));
        decs.append(ObjectUtils.getAppHelperString(StringIds.LnrszntKoq4, this));
        decs.append(ObjectUtils.getAppHelperString(StringIds.LnrszntKoq5, this));
        consentHelper = new ActionSink(this, new ActionSink.PurchaseHeader(decs.toString()), new BillingPurchaseHandler(this));
        // Consent is set to granted in AppLovin, MBridge and IronSource each time this screen is
        // created.
        AppLovinPrivacySettings.setHasUserConsent(true, this);
        MBridgeSDKFactory.getMBridgeSDK().setConsentStatus(this, 1);
        IronSourceAds.setConsent(true);
    }

    @Override public final void onDestroy() {
        super.onDestroy();
        // The helper is destroyed and then cleared, so a second teardown does nothing.
        if (consentHelper != null) consentHelper.destroy();
        consentHelper = null;
    }
}
