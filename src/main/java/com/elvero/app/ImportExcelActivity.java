/*
 * Handles an incoming file intent for a spreadsheet import and shows no screen of its own.
 * onCreate calls finish at once. A background thread then resolves the intent's URI to a path,
 * stores it in the excel_data preferences under exportfile, has ExcelUtil load the import, and
 * shows a success toast on the UI thread. SystemHelper groups static helpers that start services,
 * check for installed packages, bring this app's task to the front, test foreground state and
 * launch another app.
 */
package com.elvero.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.elvero.app.home.MainActivity;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.uitls.PathUtils;

import java.util.List;

public class ImportExcelActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only marks the activity to close after onCreate returns. The thread below still
        // uses this activity as its Context afterwards.
        finish();
        Thread gettimelistThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String filePath;
                Intent intent = getIntent();
                Uri uri = intent.getData();
                if (uri != null) {
                    // The path starts empty, so a PathUtils failure stores an empty string instead
                    // of leaving the key untouched.
                    filePath = "";
                    try {
                        filePath = PathUtils.getPath(ImportExcelActivity.this, uri);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("1000", "onCreate: " + filePath);

                    final SharedPreferences sharedPreferences = getSharedPreferences(
                            "excel_data", Context.MODE_PRIVATE);

                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("exportfile",filePath);
                    // commit writes to disk before returning. Blocking is acceptable here because
                    // this runs on the background thread.
                    editor.commit();

                }
                // This runs whether or not the intent carried a URI. Without a URI, the stored
                // exportfile value is left as it was.
                ExcelUtil.loadImportExcelFile(ImportExcelActivity.this);
                ImportExcelActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(ImportExcelActivity.this, "导入数据成功！", Toast.LENGTH_SHORT).show();
                        finish();
                    }});

            }
        });
        gettimelistThread.start();
        // This is called on the main thread right after the import thread starts, so this app's
        // task or MainActivity comes forward while the import may still be running.
        SystemHelper.setTopApp(this);
    }

    // 系统助手类
    public static class SystemHelper{

        /**
         * From API 26, startForegroundService is required to start a service while the app may be
         * in the background, and the service must then call startForeground.
         */
        public static void startService(Context aContext, Intent aIntent)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                aContext.startForegroundService(aIntent);
            } else {
                aContext.startService(aIntent);
            }
        }

        public static boolean appIsExist(Context aContext, String aPackageNameTarget) {
            if (aPackageNameTarget == null) return false;
            if (aPackageNameTarget.isEmpty()) return false;
            PackageManager pm = aContext.getPackageManager();
            @SuppressLint("WrongConstant")
            List<PackageInfo> packages = pm.getInstalledPackages(PackageManager.MATCH_UNINSTALLED_PACKAGES);
            for (PackageInfo packageInfo : packages) {
                if (packageInfo.packageName.equals(aPackageNameTarget)) {
                    return true;
                }
            }
            return false;
        }

        public static void setTopApp(Context aContext) {
            ActivityManager lActivityManager = (ActivityManager)aContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Up to 100 tasks are scanned. If none has this package's activity on top, a fresh
            // MainActivity is started instead.
            List<ActivityManager.RunningTaskInfo> lInfo = lActivityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo info : lInfo) {
                if (info.topActivity.getPackageName().equals(aContext.getPackageName())) {
                    lActivityManager.moveTaskToFront(info.id, 0);
                    return;
                }
            }
            Intent lIntent = new Intent(aContext, MainActivity.class);
            aContext.startActivity(lIntent);
        }


        public static boolean isRunningForeground(Context context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
                // This returns true only when a process named like this app's process has
                // foreground importance.
                if(appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcessInfo.processName.equals(context.getApplicationInfo().processName)){
                    return true;
                }
            }
            return false;
        }


        public static void startLocalApp(Context context, String packName) {
            Log.i("Wmx logs::", "-----------------------开始启动第三方 APP="+packName);
            if(appIsExist(context, packName)) {
                PackageManager pManager = context.getPackageManager();
                Intent it = pManager.getLaunchIntentForPackage(packName);
                // A package with no launcher intent is skipped silently.
                if (it == null) return;
                it.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK allows launching from a non-activity context. RESET_TASK_IF_NEEDED
                // returns an existing task to its root state, and SINGLE_TOP reuses the top
                // instance.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                it.setAction(Intent.ACTION_MAIN);
                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(it);
            } else {
                Toast.makeText(context,"示例应用 APP 未安装",Toast.LENGTH_SHORT).show();
            }
        }
    }

}
