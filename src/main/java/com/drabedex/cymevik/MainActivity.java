package com.drabedex.cymevik;

import app.chime.screens.IntroFragment;
import app.chime.screens.LoadingFragment;
import app.chime.screens.MigrationFragment;
import app.chime.screens.OverviewFragment;
import app.chime.screens.TurnOffChimesFragment;
import app.chime.ui3.TtsGenerationFragment;
import app.chime.ui4.CategoryEditorFragment;
import app.chime.ui4.ChimeListFragment;
import app.settings.PermissionsFragment;
import app.settings.SettingsFragment2;
import app.settings.TtsSettingsFragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import callbacks.ChimeActivityCallbacks;
import callbacks.ScreenHost;

import java.util.Arrays;

import premium.PremiumFragment;

/**
 * The chime app's main activity: the screens its presenter shows by number (each class's @Version),
 * and the toolbar calls its screens make.
 */
public class MainActivity extends BaseChimeActivity {

    /** The banner row under the screens; screens without ads hide it. */
    public LinearLayout bannerView;

    public MainActivity() {
        screens.addAll(Arrays.asList(SettingsFragment2.class, app.chime.screens.SettingsFragment.class,
                CategoryEditorFragment.class, TtsGenerationFragment.class, ChimeListFragment.class, OverviewFragment.class,
                TtsSettingsFragment.class, app.settings.SettingsFragment.class, PermissionsFragment.class,
                PremiumFragment.class, IntroFragment.class, MigrationFragment.class, TurnOffChimesFragment.class,
                LoadingFragment.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bannerView = findViewById(R.id.banner_container);
    }

    /** For an ad host: whether a screen should open the interstitial's loading screen (19). */
    public boolean isActive() {
        return this instanceof ChimeActivityCallbacks && ((ChimeActivityCallbacks) this).canShowInterstitial();
    }

    /** The loading screen is done: an ad host shows its interstitial now. */
    public void onLoadingFinished() {
        if (this instanceof ChimeActivityCallbacks) {
            ((ChimeActivityCallbacks) this).showInterstitialIfReady();
        }
    }

    public void showStartupHint() {
    }

    /** ScreenHost: a purchase was found, so the activity is built again without ads. */
    public void onPurchased() {
        recreate();
    }

    public void onNoPurchase() {
    }

    public void onScreenVisible() {
    }

    public void refresh() {
        refreshToolbar();
    }

    @Override
    public void applyTheme() {
        refreshToolbar();
    }

    @Override
    public void refreshToolbar() {
        invalidateOptionsMenu();
    }

    @Override
    public void onFragmentResumed() {
        refreshToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
