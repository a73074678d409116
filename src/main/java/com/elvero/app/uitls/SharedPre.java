package com.elvero.app.uitls;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings in one fixed preferences file.
 */
public class SharedPre {
    private final SharedPreferences sp;

    public SharedPre(Context context) {
        sp = context.getSharedPreferences("sharedpre", Context.MODE_PRIVATE);
    }

    public void save(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String readString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean readBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void delete(String key) {
        sp.edit().remove(key).apply();
    }
}
