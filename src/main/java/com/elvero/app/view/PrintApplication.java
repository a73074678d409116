package com.elvero.app.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elvero.app.global.SqliteHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's Application. It keeps the live activities (in creation order) for
 * AppUtil.getActivitiesByName, and opens the label database before any screen starts, since every
 * start path (launcher, shared file, Excel import) reaches code that uses SqliteHelper.DB.
 */
public class PrintApplication extends Application {

    public static final String DB_NAME = "label.db";

    private static PrintApplication instance;

    /**
     * Read from worker threads too (the reconnect loop), so a copy-on-write list is used.
     */
    public final List<Activity> activities = new CopyOnWriteArrayList<Activity>();

    public static PrintApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }
        });
        SqliteHelper.DB = openOrCreateDatabase(DB_NAME, MODE_PRIVATE, null);
        SqliteHelper.init();
    }
}
