/*
 * Base class for the app's fragment activities. onCreate sets the layout from getLayoutResID,
 * hides a btn_upload view if the layout has one, and then calls initData before initViews. It also
 * colors the status bar on API 19 and up, and runs a runtime-permission flow. requestPermission
 * stores one listener and reports true at once when access is granted. Otherwise it shows a hint
 * dialog that leads to app settings, or asks the system with request code 1, and
 * onRequestPermissionsResult folds that answer into one boolean. Only the latest listener is kept,
 * so overlapping requests replace each other's callback.
 */
package com.elvero.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.elvero.app.dialog.HintDialog;
import com.elvero.app.uitls.StatusBarHeightUtil;

public abstract class BaseActivity extends FragmentActivity {

    private static final String TAG = "BaseActivity";

    protected Context mContext;
    private OnRequestPermissionListener onPermissionListener;

    private HintDialog mHintPermissionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById, or the lookup below and every view lookup in
        // subclasses would return null.
        setContentView(getLayoutResID());
        View t = findViewById(R.id.btn_upload);
        if(t != null){
            t.setVisibility(View.GONE);
        }
        // mContext is assigned before initData and initViews run, so subclasses can use it in both
        // hooks.
        mContext = this;
        initData();
        initViews();
    }

    protected abstract int getLayoutResID();

    protected abstract void initData();

    protected abstract void initViews();

    /**
     * On API 21 and up the bar color is set directly. On 19 and 20 the bar is made translucent and
     * a colored view of status-bar height is laid over it. Below 19 nothing changes.
     */
    protected void setTranslucent(int color) {
        if (Build.VERSION.SDK_INT >= 21) {//21 表示5.0
            Window window = getWindow();
            //取消状态透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS  系统会绘制状态栏，需添加此Flag，否则报错
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏的颜色
            window.setStatusBarColor(Color.parseColor("#ff6e1a"));
        } else if (Build.VERSION.SDK_INT >= 19) {//4.4
            Window window = getWindow();
            // Passing the flag as both value and mask turns translucent status on, so content
            // draws under the bar and the added view fills that strip.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
            View statusBarView = new View(window.getContext());
            int statusBarHeight = StatusBarHeightUtil.getStatusBarHeight(window.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            params.gravity = Gravity.TOP;
            statusBarView.setLayoutParams(params);
            statusBarView.setBackgroundColor(Color.parseColor("#ff6e1a"));
            decorViewGroup.addView(statusBarView);
        }
    }

    public void requestPermission(String permission, OnRequestPermissionListener listener) {
        onPermissionListener = listener;
        int result;
        // If the permission check throws, the request ends with a toast and the listener is not
        // called.
        try {
            result = ActivityCompat.checkSelfPermission(this, permission);
        } catch (RuntimeException e) {
            Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            // The rationale check is true after an earlier denial without "don't ask again". The
            // user then sees the hint dialog instead of the system prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                showPermissionDialog();
            } else {
                // Request code 1 must match the check in onRequestPermissionsResult, or the
                // listener never hears the answer.
                ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
            }
        } else {
            if (onPermissionListener != null) {
                onPermissionListener.onCompleted(true);
            }
        }
    }

    private void showPermissionDialog() {
        // The dialog is built and shown once at a time. Later calls while it is showing do
        // nothing.
        if (mHintPermissionDialog == null) {
            mHintPermissionDialog = new HintDialog();
            mHintPermissionDialog.setHintContent(getString(R.string.need_authority));
            mHintPermissionDialog.setCancelable(false);
            mHintPermissionDialog.setConfirmText(getString(R.string.go_set));
            mHintPermissionDialog.setOnHintDialogListener(new HintDialog.OnHintDialogListener() {
                @Override
                public void confirm(boolean isConfirm) {
                    // Confirm opens this app's system details page and does not call the listener.
                    // The other button reports false. Both paths clear the field, so the next call
                    // builds a new dialog.
                    if (isConfirm) {
                        mHintPermissionDialog.dismiss();
                        mHintPermissionDialog = null;
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A "package" scheme URI carrying this app's package name points the
                        // settings screen at this app.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        mHintPermissionDialog.dismiss();
                        mHintPermissionDialog = null;
                        if (onPermissionListener != null) {
                            onPermissionListener.onCompleted(false);
                        }
                    }
                }
            });
            mHintPermissionDialog.show(getFragmentManager(), "HintDialog");
        }
    }

    /**
     * Permissions are checked in order, and the loop stops at the first one not granted, whose
     * name cpermission keeps for the rationale check. For example, with A granted and B and C
     * denied, the loop breaks at B. If B needs no rationale, all three are passed to the system
     * request. An empty array throws at permission[0].
     */
    public void requestPermission(String[] permission, OnRequestPermissionListener listener) {
        this.onPermissionListener = listener;
        int result = 0;
        String cpermission = permission[0];
        for (int i = 0; i < permission.length; i++) {
            try {
                cpermission = permission[i];
                result = ActivityCompat.checkSelfPermission(this, permission[i]);
            } catch (RuntimeException e) {
                Toast.makeText(this, "请开启权限", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result != PackageManager.PERMISSION_GRANTED) {
                break;
            }
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, cpermission)) {
                showPermissionDialog();
            } else {
                ActivityCompat.requestPermissions(this, permission, 1);
            }
        } else {
            if (onPermissionListener != null) {
                onPermissionListener.onCompleted(true);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && onPermissionListener != null) {
            // allow starts true only when there are results, so an empty grantResults reports
            // false. For example, [GRANTED, DENIED] gives true, then true, then false.
            boolean allow = grantResults.length > 0;
            for (int grant : grantResults) {
                allow &= grant == PackageManager.PERMISSION_GRANTED;
            }
            onPermissionListener.onCompleted(allow);
        }
    }

    /**
     * isAllow is true when the permissions were granted, at check time or by the system request.
     */
    public interface OnRequestPermissionListener {
        /**
         * A false value comes from the hint dialog's cancel button or from a denied system
         * request.
         */
        void onCompleted(boolean isAllow);
    }
}
