package com.drabedex.cymevik;

import android.os.Bundle;

import startup.AppVersion;

/** The main activity opened on the settings list (screen 2). */
public class SettingsActivity extends MainActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppVersion.startScreen = 2;
        super.onCreate(savedInstanceState);
    }
}
