/*
 * Shows a dialog right away, titled with the app name from ConsentProvider's texts, that can't be
 * dismissed without pressing a button. Either button ends the activity, so the caller learns the
 * choice only from the result code.
 */
package com.drabedex.cymevik;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.drabedex.cymevik.application.AdsConsent;

import consent.ConsentProvider;

/** The consent settings: the privacy text; accepting answers 1, declining 0. */
public class ConsentSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsConsent texts = ConsentProvider.get(this);
        new AlertDialog.Builder(this)
                .setTitle(texts.getAppName(this))
                .setMessage(texts.getPrivacyPolicyText(this))
                .setCancelable(false)
                .setPositiveButton(texts.getAcceptButtonText(this), (dialog, which) -> answer(1))
                .setNegativeButton(texts.getDeclineButtonText(this), (dialog, which) -> answer(0))
                .show();
    }

    /**
     * 0 equals RESULT_CANCELED; 1 is RESULT_FIRST_USER, not RESULT_OK (-1).
     */
    private void answer(int result) {
        setResult(result);
        finish();
    }
}
