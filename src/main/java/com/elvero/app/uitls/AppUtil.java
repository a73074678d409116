package com.elvero.app.uitls;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.elvero.app.BuildConfig;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.dialog.ProcessDialog;
import com.elvero.app.view.PrintApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.security.MessageDigest;

import okhttp3.Call;

public class AppUtil {

    /**
     * The app-wide default font and its name, set by MainActivity at start and used by the text,
     * 1D code, time and serial elements when they have no font of their own.
     */
    public static Typeface globalFont;
    public static String fontName;

    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Finds a live activity by its class name after "com.elvero.app.", e.g. "home.MainActivity".
     * The most recently created match wins; null when there is none.
     */
    public static Activity getActivitiesByName(PrintApplication app, String name) {
        if (app == null) {
            return null;
        }
        String className = "com.elvero.app." + name;
        Activity found = null;
        for (Activity activity : app.activities) {
            if (activity.getClass().getName().equals(className)) {
                found = activity;
            }
        }
        return found;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text; used to tell whether a label changed.
     */
    public static String MD5(String text) {
        if (text == null) {
            text = "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Draws the view as it is laid out into a new ARGB bitmap (at least 1 x 1 px).
     */
    public static Bitmap getBitmapFromView(View view) {
        int width = Math.max(1, view.getWidth());
        int height = Math.max(1, view.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Asks the server for the current version (UrlUtils.Update). The answer is JSON
     * {"version":"x.y.z","url":"...","msg":"..."}. When the server's version is newer than this
     * app's, a dialog offers the download (url, or UrlUtils.Downloading when empty); otherwise, or
     * on failure, a toast tells so only when showResult is true. dialog, when given, is dismissed
     * once the answer or the error arrives.
     */
    public static void CheckVersion(final Context context, final boolean showResult, final ProcessDialog dialog) {
        OkHttpUtils.get().url(UrlUtils.Update).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (showResult) {
                    Toast.makeText(context, "检查版本失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    String version = json.optString("version", "");
                    String url = json.optString("url", "");
                    String msg = json.optString("msg", "");
                    if (compareVersion(version, BuildConfig.VERSION_NAME) <= 0) {
                        if (showResult)
                            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final String downloadUrl = TextUtils.isEmpty(url) ? UrlUtils.Downloading : url;
                    final ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.setMessage(TextUtils.isEmpty(msg) ? "发现新版本 " + version + "，是否下载？" : msg)
                            .setButton2Text("下载")
                            .setOK(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                    context.startActivity(intent);
                                }
                            }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (showResult)
                        Toast.makeText(context, "检查版本失败！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Compares dotted versions part by part as numbers ("0.10.0" is newer than "0.9.8"); a
     * missing or non-numeric part counts as 0.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseInt(pa[i]) : 0;
            int vb = i < pb.length ? parseInt(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
