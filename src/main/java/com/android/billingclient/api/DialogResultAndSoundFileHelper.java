package com.android.billingclient.api;

import app.core.BaseDialogFragment;
import app.ui.ResultListener;

import java.io.File;

import android.content.Context;

import sound.AudioPathResolver;

/**
 * The app's own helper (not part of billing), in two roles:
 * built with a BaseDialogFragment it passes a CustomDialog's yes/no result on to the fragment's host;
 * built with file names it deletes generated TTS sound files:
 * new DialogResultAndSoundFileHelper(names, 0).deleteSoundFiles(dir) deletes the named files in dir,
 * or every sound file there when no names are given.
 */
public final class DialogResultAndSoundFileHelper implements ResultListener {
    public final BaseDialogFragment fragment;
    public final String[] names;
    public final int kind;

    public DialogResultAndSoundFileHelper(BaseDialogFragment fragment) {
        this.fragment = fragment;
        this.names = null;
        this.kind = 0;
    }

    public DialogResultAndSoundFileHelper(String[] names, int kind) {
        this.fragment = null;
        this.names = names;
        this.kind = kind;
    }

    @Override
    public void onResult(boolean positive) {
        if (fragment.listener != null) {
            fragment.listener.onDialogClosed(positive, fragment);
        }
    }

    /** Deletes the files in dirPath; the .nomedia marker is kept. Missing files are skipped. */
    public final void deleteSoundFiles(String dirPath) {
        if (dirPath == null) {
            return;
        }
        File dir = new File(dirPath);
        if (names == null || names.length == 0) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && !".nomedia".equals(file.getName())) {
                        file.delete();
                    }
                }
            }
            return;
        }
        for (String name : names) {
            if (name != null && name.length() > 0) {
                new File(dir, name).delete();
            }
        }
    }

    /** File name of each TTS key: the key with ".wav". */
    public static String[] getSoundFileNames(String[] keys) {
        if (keys == null) {
            return new String[0];
        }
        String[] fileNames = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            fileNames[i] = keys[i] + ".wav";
        }
        return fileNames;
    }

    /** The sound directory. */
    public static String getSoundDirectory(Context context) {
        return AudioPathResolver.getSoundDir(context);
    }
}
