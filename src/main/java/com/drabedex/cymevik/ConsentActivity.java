package com.drabedex.cymevik;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.cymevik.application.AdsConsent;

import consent.ConsentProvider;

/**
 * The ads consent screen: the consent texts with accept and decline. Declining opens the consent
 * settings; a user without ads has nothing to consent to.
 */
public abstract class ConsentActivity extends AppCompatActivity {

    public abstract boolean shouldShowAds();

    public abstract void openConsentSettings();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!shouldShowAds()) {
            onConsentAccepted();
            return;
        }
        AdsConsent texts = ConsentProvider.get(this);
        new AlertDialog.Builder(this)
                .setTitle(texts.getTitle(this))
                .setMessage(texts.getMessage(this))
                .setCancelable(false)
                .setPositiveButton(texts.getAcceptButtonText(this), (dialog, which) -> onConsentAccepted())
                .setNegativeButton(texts.getDeclineButtonText(this), (dialog, which) -> openConsentSettings())
                .show();
    }

    public void onConsentAccepted() {
        setResult(RESULT_OK);
        finish();
    }

    public void onConsentDeclined() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
