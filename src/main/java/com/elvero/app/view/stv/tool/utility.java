package com.elvero.app.view.stv.tool;

import com.elvero.app.BuildConfig;

public class utility {
    public static String appVersion = BuildConfig.VERSION_NAME;
}
