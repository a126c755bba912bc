package com.lantafen.paint.pinta.pintapaint.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in one Android preferences file. Every screen opens it by the same name, so what
 * one screen saves the others read. A key never saved reads as "".
 */
public class PintaPaintPreferences {

    private SharedPreferences sharedPreferences;

    private PintaPaintPreferences(Context context, String fileName) {
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static PintaPaintPreferences getInstance(Context context, String fileName) {
        return new PintaPaintPreferences(context, fileName);
    }

    public String getStringData(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void saveStringData(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void clearPreference(String key) {
        sharedPreferences.edit().remove(key).apply();
    }
}
