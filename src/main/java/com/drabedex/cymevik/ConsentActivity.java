package com.drabedex.cymevik;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import androidx.fragment.app.FragmentManager;

import com.drabedex.cymevik.application.AdsConsent;

import ads.AdsFragment;
import ads.setup.ConsentError;
import ads.setup.ConsentGate;
import ads.setup.ConsentManager;
import consent.ConsentProvider;
import consent.ConsentResultCallback;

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

    /**
     * Accepted: the ads consent itself is then asked by the consent form (UMP), owned by the
     * screen's fragment; the screen answers RESULT_OK once consent is given.
     */
    public void onConsentAccepted() {
        if (!shouldShowAds()) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        FragmentManager fragments = getSupportFragmentManager();
        AdsFragment owner = (AdsFragment) fragments.findFragmentByTag("consent");
        if (owner == null) {
            owner = new AdsFragment();
            fragments.beginTransaction().add(owner, "consent").commitNow();
        }
        final ConsentManager manager = ConsentManager.getInstance(this);
        manager.requestConsent(this, null, new ConsentGate(this, new ConsentResultCallback(owner) {
            @Override
            public void onSuccess() {
                setResult(manager.hasConsent(ConsentActivity.this) ? RESULT_OK : RESULT_CANCELED);
                finish();
            }

            @Override
            public void onConsentError(ConsentError error) {
                onConsentDeclined();
            }
        }, manager, null));
    }

    public void onConsentDeclined() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
