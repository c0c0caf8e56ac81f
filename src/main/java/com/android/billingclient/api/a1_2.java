package com.android.billingclient.api;

import android.content.Context;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * App helper under a shrinker-given name (not a billing class): deletes generated TTS sound
 * files. new a1_2(names, 0).c(dir) deletes the named files in dir; with no names it deletes every
 * sound file in dir. e(keys) gives the file names of TTS keys, d(ctx) the sound directory.
 */
public final class a1_2 {
    public final String[] names;
    public final int kind;

    public a1_2(String[] names, int kind) {
        this.names = names;
        this.kind = kind;
    }

    /** Deletes the files in dirPath; the .nomedia marker is kept. Missing files are skipped. */
    public final void c(String dirPath) {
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
    public static String[] e(String[] keys) {
        if (keys == null) {
            return new String[0];
        }
        String[] fileNames = new String[keys.length];
        for (int i = 0; i < keys.length; i++) {
            fileNames[i] = keys[i] + ".wav";
        }
        return fileNames;
    }

    /**
     * The sound directory: the first external files dir, or the private "soundfiles" dir when
     * that is missing.
     */
    public static String d(Context context) {
        try {
            File externalDir = ContextCompat.getExternalFilesDirs(context, null)[0];
            if (externalDir != null) {
                externalDir.mkdirs();
                return externalDir.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context.getDir("soundfiles", 0).getAbsolutePath();
    }
}
