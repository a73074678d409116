package com.elvero.app.uitls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User settings (fontName); callers read sharedPreferences directly.
 */
public class SettingSharePreferen {
    public SharedPreferences sharedPreferences;

    public SettingSharePreferen(Context context) {
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public void Put(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
