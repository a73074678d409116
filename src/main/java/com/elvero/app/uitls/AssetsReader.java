package com.elvero.app.uitls;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class AssetsReader {

    /**
     * The value of key in the key=value asset file, or defValue when the file or key is missing.
     */
    public static String getConfig(Context context, String file, String key, String defValue) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(file)) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            return defValue;
        }
        return properties.getProperty(key, defValue).trim();
    }
}
