package com.elvero.app.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.elvero.app.uitls.SharePreUtil;

import java.util.Locale;

/**
 * The launcher: applies the language chosen in LanguageActivity (saved under "language"; nothing is
 * changed when none was saved), then opens the home screen and finishes. The database is opened
 * by PrintApplication, since other entries reach MainActivity without passing here.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String language = SharePreUtil.getInstance(getApplicationContext()).getString("language", "");
        // Same mapping as LanguageActivity.sendLang.
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        switch (language) {
            case "简体中文":
                config.setLocale(Locale.SIMPLIFIED_CHINESE);
                break;
            case "繁体中文":
                config.setLocale(Locale.TRADITIONAL_CHINESE);
                break;
            case "English":
                config.setLocale(Locale.ENGLISH);
                break;
            default:
                break;
        }
        resources.updateConfiguration(config, dm);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
