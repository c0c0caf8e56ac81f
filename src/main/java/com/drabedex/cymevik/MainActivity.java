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

import java.util.Arrays;

import premium.PremiumFragment;

/**
 * The chime app's main activity: the screens its presenter shows by number (each class's @Version),
 * and the toolbar calls its screens make.
 */
public class MainActivity extends BaseChimeActivity {

    public MainActivity() {
        screens.addAll(Arrays.asList(SettingsFragment2.class, app.chime.screens.SettingsFragment.class,
                CategoryEditorFragment.class, TtsGenerationFragment.class, ChimeListFragment.class, OverviewFragment.class,
                TtsSettingsFragment.class, app.settings.SettingsFragment.class, PermissionsFragment.class,
                PremiumFragment.class, IntroFragment.class, MigrationFragment.class, TurnOffChimesFragment.class,
                LoadingFragment.class));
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
