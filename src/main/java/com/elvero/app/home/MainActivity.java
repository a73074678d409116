/*
 * Runs the app's home screen: it binds the home and profile tabs, a banner carousel, a short list
 * of the user's saved labels and the printer status header, then starts recurring work from
 * initViews. Two single-thread executors drive the printer. The executor started by excuteconnect
 * runs reconnectPrint, which polls and redials the saved Bluetooth address. The other runs
 * updatePrintInfo, which repaints the status every half second through setPrinterInfo on the UI
 * thread. mhandler registers disConnectReceiver when the printer layer posts code 101 or 666, and
 * a Bluetooth ACL disconnect closes the printer and routes through dishandler to the same repaint.
 * Static fields (PrintName, PrintMacAddress, Main, hasRegDisconnectReceiver) and preferences read
 * in onResume carry state between these paths.
 */
package com.elvero.app.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.BottomAdapter;
import com.elvero.app.adapter.MyLabelAdapter;
import com.elvero.app.bean.DedicatedBean;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.dialog.ConfirmDialog3;
import com.elvero.app.dialog.NewProgressDialog;
import com.elvero.app.dialog.ProcessDialog;
import com.elvero.app.home.newlabel.drawArea;
import com.elvero.app.second.LoginActivity;
import com.elvero.app.second.ViewLabelActivity2;
import com.elvero.app.second.WebActivity;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.SettingSharePreferen;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.PrintApplication;
import com.elvero.app.view.stv.core.labelModel;
import com.elvero.app.zxing.activity.CaptureActivity;
import com.printer.sdk.PrinterInstance2;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout comes from getLayoutResID; as the item-click listener, onItemClick acts on positions
 * 0 and 5 only.
 */
public class MainActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_main;
    }

    private LinearLayout mBack;
    private TextView tvPrinter = null;
    private labelModel his_labelModel = null;
    TextView textViewSelectLabel = null;
    ViewPager viewPager;
    ViewPager viewPagerIndex;


    PagerAdapter pagerAdapter;
    PagerAdapter pagerAdapterIndex;

    private GridView gridView;
    private BottomAdapter mAdapter;

    private static final int REQUEST_EXTERNAL_STORAGE = 1;


    /**
     * Public and static; onItemClick replaces it with a fresh loading dialog each time position 0
     * is opened.
     */
    public static NewProgressDialog newProgressDialog;



    /**
     * Built in mhandler only when the disconnect receiver is first registered, and it holds only
     * the ACL-disconnected action.
     */
    static IntentFilter bluDisconnectFilter;

    /**
     * Read and write storage are requested together by verifyStoragePermissions, under request
     * code 1.
     */
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    ImageView top_connectprinter_img;
    TextView top_connectprinter_text;
    TextView me_tv_mydevices;
    TextView home_printer_name;
    TextView home_printer_mac;
    TextView textViewlabelheight;
    TextView textViewlabelwidth;
    LinearLayout top_connectprinter;

    BluetoothDevice find;

    /**
     * Default printer name and Bluetooth address, loaded from the defaultprinterinfo preferences
     * in initViews and again in onResume while connected; reconnectPrint dials PrintMacAddress and
     * returns at once if it is empty.
     */
    public static String PrintName = "";
    public static String PrintMacAddress = "";


    ImageView labeliImageView;

    private int height;
    private boolean permissionState = false;
    /**
     * Rows for the saved-label list: each entry maps the keys "0" and "1" to up to two label maps,
     * rebuilt by loadMytempletes on every onResume.
     */
    List<Map<String, Object>> maplist = new ArrayList<>();
    /**
     * Banner entries, each a map with base64 (holding a decoded Bitmap), lid, url, seq and mode;
     * the pager adapter, the auto-scroll and the dot indicator all read this list.
     */
    List<Map<String, Object>> adlist = new ArrayList<>();


    /**
     * Set in onResume from whether userinfo holds a login entry; the login row opens LoginActivity
     * only while this is false.
     */
    public static boolean userIsLogin = false;


    /**
     * Requests both storage permissions whenever write access is not granted; a granted write
     * permission skips the request entirely, even if read is missing.
     */
    public void verifyStoragePermissions() {

        try {
            //检测是否有写的权限
            int permission = checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                requestPermissions(PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches the device list and stores the raw response body under savedevices. On a network
     * error nothing is written, so any earlier cached copy is left as it was.
     */
    void loadDevices() {

        OkHttpUtils.get().url("http://www.labelprint.example/app2/api.ashx?action=getDevices").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {

                    SharedPre sharedPre = new SharedPre(mContext);
                    sharedPre.save("savedevices", response);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Has the same value, 1, as REQUEST_EXTERNAL_STORAGE.
     */
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    static String TAG = "MainActivity";
    /**
     * Binds every view and listener, restores the printer identity and font, then starts the
     * recurring work: the status repaint, the reconnect loop and the banner auto-scroll. onResume
     * dereferences the printer-status views assigned here, so they must be bound before it runs.
     */
    @Override
    protected void initViews() {
        setTranslucent(R.id.home_main);

        // On API 23 and up, both location permissions and audio are requested together, with
        // request code 0, if any one of the three is missing.
        if (Build.VERSION.SDK_INT >= 23) {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.RECORD_AUDIO}, 0);
            }



        }
        // Checks coarse location again on its own. If it was missing, a second request follows
        // right after the first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);

        }
        verifyStoragePermissions();
        loadDevices();
        // Restores the saved printer before the reconnect loop starts, because reconnectPrint
        // reads PrintMacAddress and stops at once when it is empty.
        SharedPreferences sharedPreferences = getSharedPreferences("defaultprinterinfo",
                Context.MODE_PRIVATE);

        PrintName = sharedPreferences.getString("name", "");
        PrintMacAddress = sharedPreferences.getString("address", "");

        top_connectprinter_img = (ImageView) findViewById(R.id.top_connectprinter_img);
        top_connectprinter_text = (TextView) findViewById(R.id.top_connectprinter_text);
        me_tv_mydevices = (TextView) findViewById(R.id.me_tv_mydevices);
        top_connectprinter = (LinearLayout) findViewById(R.id.top_connectprinter);



        // This header and the device row, MAC label and name label all call checkPrintState. It
        // shows a disconnect prompt when a printer is connected and opens the connection screen
        // otherwise.
        top_connectprinter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The 100 is only forwarded to setPrinterInfo, which does not read its argument.
                checkPrintState(100);

            }
        });


        home_center_printerstate = (LinearLayout) findViewById(R.id.home_center_printerstate);
        me_devicestate = (LinearLayout) findViewById(R.id.me_devicestate);
Log.d(TAG, "initViews: "+me_devicestate);
        me_devicestate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: me_devicestate");
                checkPrintState(100);

            }
        });

        home_printer_mac = (TextView) findViewById(R.id.home_printer_mac);
        home_printer_mac.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                checkPrintState(100);

            }
        });
        home_printer_name = (TextView) findViewById(R.id.home_printer_name);
        home_printer_name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                checkPrintState(100);

            }
        });


        // Clears any earlier no-reconnect choice so reconnectPrint may dial the saved printer;
        // onResume later overrides it from the noconnect preference.
        noconnect = false;

        processDialog = new ProcessDialog(MainActivity.this, null);

        // mhandler registers the disconnect receiver through this static activity reference.
        Main = this;
        // Created on the main thread, so setPrinterInfo is reached on the main looper; whatever
        // the message code, it only repaints the printer status. The disconnect receiver and
        // mhandler's code 103 both post 1 here.
        dishandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                int type = msg.what;
                setPrinterInfo(type);

                return false;
            }
        });
        // A label passed in under shareIZM opens NewIZMActivity straight away, with from set to
        // share.
        String label = getIntent().getStringExtra("shareIZM");
        if (label != null && label.length() > 0) {
            Intent intent = new Intent(MainActivity.this, NewIZMActivity.class);
            intent.putExtra("from", "share");
            intent.putExtra("label", label);
            startActivity(intent);
        }
        findViewById(R.id.home_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
            }
        });

        // Uses the chosen downloaded font from files/dfonts if that file exists; a missing file or
        // an empty choice falls back to the bundled default font asset.
        SettingSharePreferen preferen = new SettingSharePreferen(this);
        String fontName = preferen.sharedPreferences.getString("fontName", "");

        if (fontName.length() > 0) {
            String fpath = this.getFilesDir() + "/dfonts/" + fontName;
            File file = new File(fpath);

            if (file.exists()) {

                // The display name drops the extension: for Song.ttf the last dot is at index 4,
                // giving Song.
                int index = fontName.lastIndexOf(".");

                AppUtil.globalFont = Typeface.createFromFile(fpath);
                AppUtil.fontName = fontName.substring(0, index);
            } else {
                AppUtil.fontName = "默认字体";
                AppUtil.globalFont = Typeface.createFromAsset(MainActivity.this.getAssets(), "font/默认字体.ttf");

            }
        } else {
            AppUtil.fontName = "默认字体";
            AppUtil.globalFont = Typeface.createFromAsset(MainActivity.this.getAssets(), "font/默认字体.ttf");
        }

        home_notemplete = (LinearLayout) findViewById(R.id.home_notemplete);
        mytempleteview = (ListView) findViewById(R.id.mytempletes);

        findViewById(R.id.cloudtemplete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, LabelActivity.class));

            }
        });
        findViewById(R.id.home_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From KitKat on, the scanner opens only after the camera permission is granted
                // through requestPermission; its result returns to onActivityResult under 10001.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

                    String prm = Manifest.permission.CAMERA;
                    requestPermission(prm, new OnRequestPermissionListener() {

                        @Override
                        public void onCompleted(boolean hasPermission) {

                            if (hasPermission) {
                                startActivityForResult(new Intent(MainActivity.this, CaptureActivity.class), 10001);
                            }
                        }
                    });

                } else {
                    startActivityForResult(new Intent(MainActivity.this, CaptureActivity.class), 10001);
                }

            }
        });


        findViewById(R.id.moretemplete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));

            }
        });
        findViewById(R.id.connectprinter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, ConnectionActivity.class));
            }
        });

        findViewById(R.id.top_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("url", "http://www.labelprint.example/app2/pdf/wi.aspx");
                intent.putExtra("title", "新手指引");
                mContext.startActivity(intent);
            }
        });
        findViewById(R.id.home_newlabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static drawArea.dragView so NewIZMActivity starts with none set.
                if (drawArea.dragView != null) {
                    drawArea.dragView = null;
                }
                startActivity(new Intent(MainActivity.this, NewIZMActivity.class));
            }
        });

        final TextView tv_home_label = (TextView) findViewById(R.id.tv_home_label);
        final TextView tv_me_label = (TextView) findViewById(R.id.tv_me_label);

        final ImageView btn_ll_home_img = (ImageView) findViewById(R.id.btn_ll_home_img);
        final ImageView btn_ll_me_img = (ImageView) findViewById(R.id.btn_ll_me_img);

        ll_home = (LinearLayout) findViewById(R.id.btn_ll_home);
        ll_me = (LinearLayout) findViewById(R.id.btn_ll_me);

        // The home tab switches icons, colours and weights to the home-active set and shows
        // home_content instead of home_me; ll_me below does the exact reverse.
        ll_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_ll_home_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shouye1_3x));
                tv_home_label.setTextColor(Color.parseColor("#FF6E1A"));
                tv_home_label.setTypeface(null, Typeface.BOLD);

                btn_ll_me_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wode2_3x));
                tv_me_label.setTextColor(Color.parseColor("#666666"));
                tv_me_label.setTypeface(null, Typeface.NORMAL);

                findViewById(R.id.home_me).setVisibility(View.GONE);
                findViewById(R.id.home_content).setVisibility(View.VISIBLE);

            }
        });

        ll_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                btn_ll_home_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.shouye2_3x));
                tv_home_label.setTextColor(Color.parseColor("#666666"));
                tv_home_label.setTypeface(null, Typeface.NORMAL);

                btn_ll_me_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.wode1_3x));
                tv_me_label.setTextColor(Color.parseColor("#FF6E1A"));
                tv_me_label.setTypeface(null, Typeface.BOLD);

                findViewById(R.id.home_content).setVisibility(View.GONE);
                findViewById(R.id.home_me).setVisibility(View.VISIBLE);
            }
        });
        new Me((LinearLayout) findViewById(R.id.home_me));


        findViewById(R.id.me_login_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once logged in, the login row does nothing.
                if (userIsLogin == false)
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
            }
        });

        // loadAD must come first: it binds viewPager, which loadHistorys then uses to install the
        // adapter and which the auto-scroll reads.
        loadAD();
        loadHistorys();

        BottomNavigationView bnv = (BottomNavigationView) findViewById(R.id.home_bottomNV);
        // Item 1 shows the home content. Item 3 changes nothing. Any other item hides home and
        // shows the web view, which gets JavaScript, a client and its page only on the first such
        // selection, guarded by isfirstload.
        bnv.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                WebView webView = (WebView) findViewById(R.id.home_webview);
                View home = findViewById(R.id.home_content);

                if (menuItem.getItemId() == R.id.item_bottom_1) {
                    webView.setVisibility(View.GONE);
                    home.setVisibility(View.VISIBLE);

                } else if (menuItem.getItemId() == R.id.item_bottom_3) {


                } else {
                    home.setVisibility(View.GONE);
                    if (isfirstload == false) {
                        isfirstload = true;
                        webView.getSettings().setJavaScriptEnabled(true);
                        WebViewClient webViewClient = new WebViewClient();
                        webView.setWebViewClient(webViewClient);
                        webView.loadUrl("http://www.labelprint.example/");
                    }
                    webView.setVisibility(View.VISIBLE);
                }

                return true;
            }
        });

        textViewlabelheight = (TextView) findViewById(R.id.tv_h);

        textViewlabelwidth = (TextView) findViewById(R.id.tv_w);


        Handler handler = new Handler();
        // Posted with zero delay, so the version check runs on a later pass of the main loop,
        // after initViews returns.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtil.CheckVersion(MainActivity.this, false, null);
            }
        }, 0);
        // Starts the repaint that repeats every half second.
        updatePrintInfo(100);


        // Starts the background reconnect loop on its own executor.
        excuteconnect();


        final SharedPre sharedPre = new SharedPre(getBaseContext());

        // Until the user accepts, this dialog appears on every launch. Cancel ends the whole
        // process, and OK stores UserIsReaded so it is not shown again.
        Boolean readed = Boolean.valueOf(sharedPre.readBoolean("UserIsReaded", Boolean.valueOf(false)));

        if (readed.booleanValue() == false)
        //用户尚未确认时弹出确认对话框，取消则退出应用
        {


            final ConfirmDialog3 confirmDialog = new ConfirmDialog3(MainActivity.this);
            confirmDialog.setCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.exit(0);

                }
            }).setOK(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    confirmDialog.dismiss();
                    sharedPre.save("UserIsReaded", true);

                }
            }).show();


        }


    }


    /**
     * Prompt shown while no printer is connected and hidden once one is.
     */
    LinearLayout home_center_printerstate;
    /**
     * When true, reconnectPrint returns. It is set by the disconnect confirmation and onDestroy,
     * read from the noconnect preference in onResume, and cleared in initViews.
     */
    public boolean noconnect = false;
    LinearLayout me_devicestate;
    ProcessDialog processDialog;
    /**
     * Static, so mhandler can register the receiver on this activity.
     */
    static Activity Main;
    /**
     * Last connection result seen by reconnectPrint on its worker thread.
     */
    boolean isconnected = false;


    /**
     * Static guard so the receiver is registered once; onDestroy unregisters it and resets the
     * flag, letting a later activity register again.
     */
    static boolean hasRegDisconnectReceiver = false;

    /**
     * Carries the banner auto-scroll chain; onDestroy removes its pending callbacks to end that
     * chain.
     */
    Handler delayHandler = new Handler();

    /**
     * On an ACL disconnect it closes the printer connection, repaints the status and cancels a
     * running print if PrintActivity is open. The device extra is read but not compared, so any
     * Bluetooth device's disconnect acts the same.
     */
    public BroadcastReceiver disConnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();// 得到action
            BluetoothDevice device = (BluetoothDevice) intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // 监听蓝牙断开连接
            if (action.equals(BluetoothDevice.ACTION_ACL_DISCONNECTED)) {

                if (PrinterInstance2.mPrinter2 != null) {
                    PrinterInstance2.mPrinter2.closeConnection();
                }
                dishandler.sendEmptyMessage(1);


                // PrintActivity is looked up by name among the app's live activities; null means
                // it is not open and there is no print to cancel.
                Activity pa = AppUtil.getActivitiesByName(PrintApplication.getInstance(), "home.PrintActivity");
                if (pa != null) {

                    PrintActivity pc = (PrintActivity) pa;
                    pc.CancelPrint();

                }
            }
        }

    };

    /**
     * Passed to the printer layer in reconnectPrint. Codes 101 and 666 register the disconnect
     * receiver on Main once, and 103 triggers a status repaint.
     */
    public Handler mhandler = new Handler() {
        public void handleMessage(Message msgs) {
            switch (msgs.what) {
                case 666:
                case 101:
                    // The static flag stops a second registration when these codes arrive more
                    // than once.
                    if (hasRegDisconnectReceiver)
                        return;
                    bluDisconnectFilter = new IntentFilter();
                    bluDisconnectFilter
                            .addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//注册广播
                    Main.registerReceiver(disConnectReceiver, bluDisconnectFilter);
                    hasRegDisconnectReceiver = true;
                    break;
                case 103://蓝牙状态关闭
                    Log.i(TAG, " 蓝牙 连接关闭!");
                    dishandler.sendEmptyMessage(1);
                    break;
                default:
                    break;
            }

        }
    };
    Handler dishandler;

    /**
     * Rebuilds maplist from the server's label list for the logged-in user; with no login stored
     * it only shows the empty placeholder. The reply is paired into rows of two, capped at two
     * rows, so at most four labels appear: 5 labels give 3 rows, capped to 2, holding labels 0–1
     * and 2–3.
     */
    void loadMytempletes() {
        try {

            // maplist is replaced by a new list, so the adapter's own reference must be repointed
            // before it is notified.
            maplist = new ArrayList<>();
            maplist.clear();
            SharedPreferences userinfo = getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE);
            if (userinfo == null) {
                if (maplist.size() <= 0) {
                    mytempleteview.setVisibility(View.GONE);
                    home_notemplete.setVisibility(View.VISIBLE);


                } else {
                    mytempleteview.setVisibility(View.VISIBLE);
                    home_notemplete.setVisibility(View.GONE);
                }
                return;
            }
            String logininfo = "";
            logininfo = userinfo.getString("login", "");

            // No stored login: maplist was just emptied, so this branch always shows the
            // placeholder.
            if (logininfo.length() <= 0) {
                if (maplist.size() <= 0) {
                    mytempleteview.setVisibility(View.GONE);
                    home_notemplete.setVisibility(View.VISIBLE);


                } else {
                    mytempleteview.setVisibility(View.VISIBLE);
                    home_notemplete.setVisibility(View.GONE);
                }
                return;
            }
            // The token is taken from the stored login JSON; without one the request goes out with
            // an empty token. The t parameter is the current time, so each request URL differs.
            JSONObject jsonObject = new JSONObject(logininfo);
            String uuid = "";
            if (jsonObject.has("token"))
                uuid = jsonObject.getString("token");
            String url = String.format("http://www.labelprint.example/app2/api.ashx?action=getuserlstlabels&token=%s&t=%s", uuid, System.currentTimeMillis());
            OkHttpUtils

                    .get()

                    .url(url)

                    .build()

                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {

                                JSONArray array = new JSONArray(response);

                                int count = 0;

                                // Rounds the row count up: 4 labels give 2 rows, 5 give 3.
                                if (array.length() % 2 == 0) {

                                    count = array.length() / 2;

                                } else {
                                    count = array.length() / 2 + 1;
                                }

                                // 最多两行，每行两个模板
                                count = count > 2 ? 2 : count;
                                for (int i = 0; i < count; i++) {
                                    Map<String, Object> map = new HashMap<>();
                                    JSONObject jsonObject;
                                    for (int t = 0; t < 2; t++) {
                                        // Fills the second slot only if a label exists for it, so
                                        // with an odd count the last row's map holds only key "0".
                                        if (i * 2 + t < array.length()) {
                                            Map<String, Object> tmap = new HashMap<>();
                                            jsonObject = array.getJSONObject(i * 2 + t);
                                            Log.d(TAG, "onResponse: " + jsonObject.getString("addtime"));


                                            tmap.put("base64", jsonObject.getString("imagedata"));
                                            tmap.put("content", jsonObject.get("content"));
                                            tmap.put("height", jsonObject.getDouble("height"));
                                            tmap.put("lid", jsonObject.getString("id"));
                                            tmap.put("name", jsonObject.getString("name"));

                                            tmap.put("width", jsonObject.getDouble("width"));
                                            tmap.put("image", jsonObject.getString("image"));
                                            // time is the moment of loading, not the label's
                                            // addtime.
                                            tmap.put("time", System.currentTimeMillis());


                                            map.put(t + "", tmap);
                                        }
                                    }
                                    maplist.add(map);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The adapter keeps its own list reference, so it is pointed at the
                            // new maplist before any notify.
                            if (myTempleteAdapter != null) {
                                myTempleteAdapter.mapList = maplist;
                            }

                            // Visibility and adapter changes are posted through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    if (maplist.size() <= 0) {
                                        mytempleteview.setVisibility(View.GONE);
                                        home_notemplete.setVisibility(View.VISIBLE);


                                    } else {
                                        mytempleteview.setVisibility(View.VISIBLE);
                                        home_notemplete.setVisibility(View.GONE);
                                    }
                                    // The adapter is created on the first load and only refreshed
                                    // afterwards.
                                    if (myTempleteAdapter == null) {
                                        myTempleteAdapter = new MyLabelAdapter(mContext, maplist);
                                        mytempleteview.setAdapter(myTempleteAdapter);
                                        mytempleteview.invalidate();
                                    }
                                    // An empty result is not notified, although the adapter's list
                                    // already points at the empty maplist.
                                    if (maplist.size() > 0) {
                                        myTempleteAdapter.notifyDataSetChanged();
                                    }

                                }
                            });
                        }

                    });

        } catch (Exception ex) {
            // Any failure here, such as malformed login JSON, is logged and the list views stay as
            // they were.
            Log.e("10009", ex.getMessage());
        }
    }

    MyLabelAdapter myTempleteAdapter = null;
    LinearLayout home_notemplete = null;

    ListView mytempleteview;

    LinearLayout ll_home = null;
    LinearLayout ll_me = null;


    boolean isfirstload = false;

    /**
     * Binds the banner pager and keeps the dot indicator in step with the selected page. On first
     * run pagerAdapter is still null at this point; loadHistorys builds and installs it.
     */
    void loadAD() {


        viewPager = (ViewPager) findViewById(R.id.home_viewpager);


        viewPager.setAdapter(pagerAdapter);


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                setHomeViewPagerIndex(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * When connected, a confirmation dialog offers to disconnect, and confirming sets noconnect so
     * reconnectPrint stops redialing. Otherwise ConnectionActivity opens under request code 0,
     * which onActivityResult does not handle.
     */
    void checkPrintState(final int type) {


        if (PrinterInstance2.mPrinter2 != null) {

            if (PrinterInstance2.isconnected()) {
                final Dialog dialog = new Dialog(MainActivity.this);
                View view = View.inflate(MainActivity.this, R.layout.dialog_hint, null);
                TextView tv_hint = (TextView) view.findViewById(R.id.tv_content);
                tv_hint.setText("确认断开当前设备？");
                view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        noconnect = true;
                        if (PrinterInstance2.mPrinter2 != null) {
                            PrinterInstance2.mPrinter2.closeConnection();
                        }
                        setPrinterInfo(type);
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(view);
                final Window window = dialog.getWindow();
                window.setGravity(Gravity.CENTER);
                // The dialog sizes to its content, and clearing the window background leaves only
                // the layout's own background.
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawable(null);
                dialog.show();

            } else {

                startActivityForResult(new Intent(MainActivity.this, ConnectionActivity.class), 0);
            }
        } else {
            startActivityForResult(new Intent(MainActivity.this, ConnectionActivity.class), 0);
        }

    }

    /**
     * Runs on the excuteconnect worker until the address is empty or noconnect is set. Each pass
     * polls: while connected it waits 2 s. Otherwise it waits 1 s whenever PrintActivity or
     * ConnectionActivity is open. If neither is open, it opens a connection to the saved device
     * and waits 3 s after a failed attempt.
     */
    void reconnectPrint() {
        while (true) {
        if (PrintMacAddress.length() <= 0)
            return;
        // Settings and the print screen save the flag; it reaches the field only at onResume.
        if (noconnect == true || new SharedPre(this).readBoolean("noconnect", false))
            return;
        isconnected = PrinterInstance2.isconnected();
        if (isconnected) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            continue;
        } else {

            // getRemoteDevice builds a device object from any valid address without checking that
            // the printer is in range; openConnection is where reachability shows up.
            BluetoothAdapter badapter = BluetoothAdapter.getDefaultAdapter();
            BluetoothDevice find = badapter.getRemoteDevice(PrintMacAddress);
            if (find == null) {
                continue;
            }
            // 打印或连接界面打开时暂不重连
            Activity pa = AppUtil.getActivitiesByName(PrintApplication.getInstance(), "home.PrintActivity");
            if (pa != null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            Activity ca = AppUtil.getActivitiesByName(PrintApplication.getInstance(), "home.ConnectionActivity");
            if (ca != null) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }


            // Passes mhandler so status codes from the printer layer reach it, which is how the
            // disconnect receiver gets registered.
            PrinterInstance2.getPrinterInstance(find, mhandler, null);
            PrinterInstance2.mPrinter2.openConnection();
            isconnected = PrinterInstance2.isconnected();
            // A failed attempt backs off 3 s; a success goes straight to the next pass, which then
            // takes the 2 s connected branch.
            if (!isconnected) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            continue;
        }
        }
    }

    /**
     * Each run sleeps 500 ms, repaints through setPrinterInfo, then queues itself again on the
     * same single-thread executor, so the repaint repeats about twice a second with no stop
     * condition in this class; type is only forwarded.
     */
    void updatePrintInfo(final int type) {

        final ExecutorService threadPool = Executors.newSingleThreadExecutor();
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setPrinterInfo(type);

                threadPool.execute(this);
            }
        });


    }

    /**
     * Each call makes a new single-thread executor, so every call starts its own reconnect loop.
     */
    public void excuteconnect() {

        // 新建一个单线程线程池
        ExecutorService cachedThreadPool = Executors.newSingleThreadExecutor();
        cachedThreadPool.execute(new Runnable() {
            public void run() {    //开始运行


                reconnectPrint();

            }
        });
    }

    /**
     * Repaints the status on the UI thread from PrinterInstance2.isconnected; type is not read.
     * When connected it shows the saved name and address and hides the prompt.
     */
    void setPrinterInfo(final int type) {


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                boolean connected = PrinterInstance2.isconnected();
                if (connected) {

                    home_printer_name.setText(PrintName);
                    home_printer_mac.setText(PrintMacAddress);

                    top_connectprinter_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lianjiechenggong));
                    top_connectprinter_text.setText(PrintName);
                    me_tv_mydevices.setText(PrintName);
                    home_center_printerstate.setVisibility(View.GONE);

                } else {
                    // While disconnected, the placeholder MAC text works as a marker. Polled every
                    // half second, the label alternates: the else branch writes the placeholder
                    // and the not-connected name, the next call sees the placeholder and empties
                    // the MAC, and the call after that writes it again.
                    if(home_printer_mac.getText().equals("00:00:00:00:00:00")) {

                        home_printer_mac.setText("");

                        top_connectprinter_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.weilianjie_3x));
                        top_connectprinter_text.setText("未连接");
                        me_tv_mydevices.setText("未连接");
                        home_center_printerstate.setVisibility(View.VISIBLE);
                    }
                    else{
                        top_connectprinter_text.setText("未连接");
                        me_tv_mydevices.setText("未连接");

                        top_connectprinter_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.weilianjie_3x));
                        home_center_printerstate.setVisibility(View.VISIBLE);

                        home_printer_name.setText("未连接打印机");

                        home_printer_mac.setText("00:00:00:00:00:00");
                    }


                }
            }
        });
    }

    /**
     * Builds the banner carousel: it starts with one bundled slide, swaps in the cached ad list if
     * there is one, then fetches fresh ads and caches the raw response. A failed fetch keeps
     * whatever is showing.
     */
    void loadHistorys() {


        try {


            adlist = new ArrayList<>();


            // The bundled slide has an empty url, so tapping it does nothing.
            Map<String, Object> map2 = new HashMap<>();
            map2.put("base64", BitmapFactory.decodeResource(getResources(), R.mipmap.slider_3));
            map2.put("lid", "");
            map2.put("url", "");
            map2.put("seq", "0");
            map2.put("mode", "0");
            adlist.add(map2);


            pagerAdapter = new PagerAdapter() {
                @Override
                public int getCount() {
                    return adlist.size();
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    View view = View.inflate(MainActivity.this, R.layout.home_viewpager_item, null);
                    final Map<String, Object> map = adlist.get(position);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // mode 1 hands the url to an ACTION_VIEW intent for an outside app;
                            // any other mode opens it in WebActivity. An empty url makes the slide
                            // inert.
                            int mode = Integer.parseInt(map.get("mode").toString());
                            String url = map.get("url").toString();
                            if (url.length() <= 0)
                                return;
                            if (mode == 1) {
                                Uri uri = Uri.parse(url);
                                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(it);
                            } else {
                                Intent intent = new Intent(mContext, WebActivity.class);
                                intent.putExtra("url", url);
                                intent.putExtra("title", "内部浏览器");
                                mContext.startActivity(intent);
                            }
                        }
                    });


                    Log.d(TAG, "instantiateItem: " + map);
                    // The base64 key holds an already decoded Bitmap, not text.
                    Bitmap base64 = (Bitmap) map.get("base64");
                    String lid = map.get("lid").toString();
                    ImageView imageView = (ImageView) view.findViewById(R.id.image_viewpager_item);
                    imageView.setImageBitmap(base64);
                    view.setTag(lid);
                    container.addView(view);
                    return view;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    return view == o;
                }

                // POSITION_NONE makes the pager rebuild every page on each notifyDataSetChanged,
                // so changes to adlist's contents show up.
                @Override
                public int getItemPosition(Object object) {
                    return POSITION_NONE;
                }
            };

            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();



            String ad = "";
            SharedPre sharedPre = new SharedPre(mContext);
            ad = sharedPre.readString("home_ads", "");
            if (ad.length() > 0) {
                try {
                    // Cleared before parsing: if the cached JSON fails partway, the bundled slide
                    // is already gone and only the entries parsed so far remain.
                    adlist.clear();
                    JSONArray ads = new JSONArray(ad);

                    for (int i = 0; i < ads.length(); i++) {
                        JSONObject ad1 = ads.getJSONObject(i);
                        String base64 = ad1.getString("path");
                        Map<String, Object> map = new HashMap<>();

                        map.put("base64", BitmapUtils.base64ToBitmap(base64));
                        map.put("lid", ad1.getString("id"));
                        map.put("url", ad1.getString("url"));
                        map.put("seq", ad1.getString("seq"));
                        map.put("mode", ad1.getString("mode"));
                        adlist.add(map);
                    }
                    pagerAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            OkHttpUtils

                    .get()

                    .url("http://www.labelprint.example/app2/api.ashx?action=getads")

                    .build()

                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {

                            pagerAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONArray ads = new JSONArray(response);
                                // Cleared only after the reply parses as an array, so a non-array
                                // reply leaves the current slides in place.
                                adlist.clear();

                                for (int i = 0; i < ads.length(); i++) {
                                    JSONObject ad = ads.getJSONObject(i);
                                    String base64 = ad.getString("path");
                                    Map<String, Object> map = new HashMap<>();

                                    map.put("base64", BitmapUtils.base64ToBitmap(base64));
                                    map.put("lid", ad.getString("id"));
                                    map.put("url", ad.getString("url"));
                                    map.put("seq", ad.getString("seq"));
                                    map.put("mode", ad.getString("mode"));
                                    adlist.add(map);
                                }
                                SharedPre sharedPre = new SharedPre(mContext);
                                // The raw reply is cached so the next launch can show these ads
                                // before the network answers.
                                sharedPre.save("home_ads", response);
                                pagerAdapter.notifyDataSetChanged();
                                // The number of slides may have changed, so the dots are rebuilt
                                // for the current page.
                                setHomeViewPagerIndex(viewPager.getCurrentItem());

                            } catch (JSONException e) {
                                e.printStackTrace();
                                pagerAdapter.notifyDataSetChanged();
                            }

                        }

                    });
        } catch (Exception ex) {
            Log.e("10009", ex.getMessage());
        }
        // Draws dots for the list as it stands now; the network reply redraws them later.
        setHomeViewPagerIndex(0);

        viewPagerHandler();
    }

    /**
     * Every 5 s it advances one page, wrapping from the last to the first, then schedules itself
     * again. With 3 slides len is 2: page 1 moves to 2, and page 2 moves to 0. With one slide len
     * is 0, so the page stays at 0.
     */
    void viewPagerHandler() {


        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                int seq = viewPager.getCurrentItem();

                int len = adlist.size() - 1;
                Log.e(TAG, "run: " + seq);
                if (seq >= len) {
                    viewPager.setCurrentItem(0, true);
                } else {

                    viewPager.setCurrentItem(seq + 1, true);
                }
                viewPagerHandler();
            }
        }, 5000);
    }

    /**
     * Rebuilds one dot per banner entry: the current page as a 15 by 6 dp pill and the others as 6
     * by 6 dp circles, each with 1 dp side margins.
     */
    void setHomeViewPagerIndex(int seq) {
        LinearLayout container = (LinearLayout) findViewById(R.id.home_viewpager_index);
        container.removeAllViews();
        Resources resources = container.getContext().getResources();
        for (int i = 0; i < adlist.size(); i++) {
            LinearLayout linearLayout = new LinearLayout(container.getContext());
            LinearLayout.LayoutParams p = null;

            if (seq == i) {
                p = new LinearLayout.LayoutParams(AppUtil.dp2px(container.getContext(), 15),
                        AppUtil.dp2px(container.getContext(), 6));
                p.setMargins(AppUtil.dp2px(container.getContext(), 1), 0, AppUtil.dp2px(container.getContext(), 1), 0);
                linearLayout.setLayoutParams(p);
                linearLayout.setBackground(resources.getDrawable(R.drawable.sharpcor));
            } else {
                p = new LinearLayout.LayoutParams(AppUtil.dp2px(container.getContext(), 6),
                        AppUtil.dp2px(container.getContext(), 6));
                p.setMargins(AppUtil.dp2px(container.getContext(), 1), 0, AppUtil.dp2px(container.getContext(), 1), 0);
                linearLayout.setLayoutParams(p);
                linearLayout.setBackground(resources.getDrawable(R.drawable.home_viewpager_oval));
            }
            container.addView(linearLayout);
        }

    }

    @Override
    protected void initData() {

    }

    /**
     * Refreshes the saved labels, the profile header and the printer status each time the screen
     * returns.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {

            loadMytempletes();



            String pn="点击进入登录界面";
            String un="未登录";
            SharedPreferences userinfo = getSharedPreferences("userinfo",
                    Context.MODE_PRIVATE);
            String logininfo = "";
            logininfo = userinfo.getString("login", "");
            if (logininfo.length() > 0) {
                userIsLogin = true;
                JSONObject jo1 = new JSONObject(logininfo);
                pn = jo1.getString("phone");

                // Keeps the first four and last four digits of an 11-digit number: 12345678901
                // shows as 1234****8901.
                pn=pn.substring(0,4)+"****"+pn.substring(7,11);
                un="普通用户";
            }
            else {
                userIsLogin = false;
            }
            TextView me_textView_user =(TextView) findViewById(R.id.me_userphone);
            me_textView_user.setText(pn);
            me_textView_user =(TextView) findViewById(R.id.me_username);
            me_textView_user.setText(un);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The noconnect preference applies once: it is read into the field, then deleted.
        SharedPre sharedPre = new SharedPre(this);
        noconnect = sharedPre.readBoolean("noconnect", false);
        sharedPre.delete("noconnect");
        // Repaints directly rather than through setPrinterInfo, re-reading the default printer so
        // a printer chosen on another screen shows here.
        boolean connected = PrinterInstance2.isconnected();
        if (connected) {
            SharedPreferences sharedPreferences = getSharedPreferences("defaultprinterinfo",
                    Context.MODE_PRIVATE);

            PrintName = sharedPreferences.getString("name", "");
            PrintMacAddress = sharedPreferences.getString("address", "");

            top_connectprinter_text.setText(PrintName);
            me_tv_mydevices.setText(PrintName);

            top_connectprinter_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lianjiechenggong));
            home_center_printerstate.setVisibility(View.GONE);


            home_printer_name.setText(PrintName);

            home_printer_mac.setText(PrintMacAddress);


        } else {

            top_connectprinter_text.setText("未连接");
            me_tv_mydevices.setText("未连接");

            top_connectprinter_img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.weilianjie_3x));
            home_center_printerstate.setVisibility(View.VISIBLE);

            home_printer_name.setText("未连接打印机");

            home_printer_mac.setText("00:00:00:00:00:00");

        }
    }

    /**
     * Position 0 needs at least one row in maplist, otherwise a toast asks the user to create a
     * label first. Position 5 opens settings, and other positions do nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                if (maplist.size() <= 0) {
                    Toast.makeText(this, getString(R.string.Create_a_label_first), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The loading dialog goes into the static field before NewIZMActivity starts with
                // from set to hist and to set to print.
                newProgressDialog = new NewProgressDialog(this, "正在加载...");
                newProgressDialog.show();
                {
                    HashMap<String, Object> model = (HashMap<String, Object>) maplist.get(position);
                    Intent intent = new Intent(mContext, NewIZMActivity.class);
                    intent.putExtra("from", "hist");
                    intent.putExtra("to", "print");
                    intent.putExtra("id", model.get("lid").toString());
                    mContext.startActivity(intent);
                }
                break;
            case 5:
                startActivity(new Intent(MainActivity.this, SettingActivity.class));
                break;

        }
    }

    /**
     * Overridden so any call to finish, including the back key's default, shows an exit
     * confirmation instead of closing; confirming ends the whole process with System.exit.
     */
    @Override
    public void finish() {

        final ConfirmDialog confirmDialog = new ConfirmDialog(MainActivity.this);
        confirmDialog.setCancel(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

            }
        }).setMessage("确认退出吗？").setOK(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();

                System.exit(0);

            }
        }).show();
    }

    /**
     * Stops the banner loop, unregisters the receiver if registered and sets noconnect so the
     * reconnect loop returns on its next check. It then closes the printer connection before the
     * base teardown.
     */
    @Override
    protected void onDestroy() {

        delayHandler.removeCallbacksAndMessages(null);
        if (hasRegDisconnectReceiver) {
            unregisterReceiver(disConnectReceiver);
            hasRegDisconnectReceiver = false;
        }
        noconnect = true;
        if (PrinterInstance2.mPrinter2 != null) {
            PrinterInstance2.mPrinter2.closeConnection();
        }
        super.onDestroy();

    }

    /**
     * Handles only the scanner result, 10001 with RESULT_OK. The scanned text is taken as a label
     * id, URL-encoded and looked up. The reply is parsed into a ListBean: labeltype 1 opens
     * ViewLabelActivity2 with from set to share and the raw content field. Other types open it
     * with from set to clound and the image field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10001 &&
                resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            String result = extras.getString("result");
            try {
                String id = result;

                String url = "";

                url = String.format("http://www.labelprint.example/app2/api.ashx?action=getlabelinfo&id=%s", Uri.encode(id));
                final NewProgressDialog progressDialog2 = new NewProgressDialog(this, "请稍后");
                progressDialog2.show();

                OkHttpUtils

                        .get()

                        .url(url)

                        .build()

                        .execute(new StringCallback() {

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                progressDialog2.hide();
                                Toast.makeText(MainActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                try {
                                    progressDialog2.hide();
                                    Gson gson = new Gson();

                                    DedicatedBean.RowsBean.ListBean bean = gson.fromJson(response, new TypeToken<DedicatedBean.RowsBean.ListBean>() {
                                    }.getType());

                                    // Gson returns null for an empty body, which is reported as a
                                    // missing label.
                                    if (bean == null) {
                                        progressDialog2.hide();
                                        Toast.makeText(MainActivity.this, "模板不存在！", Toast.LENGTH_SHORT).show();
                                        return;
                                    }


                                    if (bean.labeltype == 1) {
                                        JSONObject jo = null;
                                        try {
                                            jo = new JSONObject(response);


                                            String content = jo.getString("content");
                                            Intent intent = new Intent(MainActivity.this, ViewLabelActivity2.class);
                                            intent.putExtra("id", bean.getId());
                                            intent.putExtra("from", "share");
                                            intent.putExtra("label", content);
                                            intent.putExtra("labeltype", bean.labeltype);
                                            intent.putExtra("Density", bean.getDensity());
                                            intent.putExtra("Direct", bean.getDirect());
                                            intent.putExtra("Gaplenght", bean.getGaplength());
                                            intent.putExtra("Gaptype", bean.getGaptype());

                                            // Height and Width come as strings; a non-numeric
                                            // value makes parseFloat throw, which the outer catch
                                            // turns into a toast.
                                            intent.putExtra("Height", Float.parseFloat(bean.getHeight()));
                                            intent.putExtra("Name", bean.getName());
                                            intent.putExtra("Quantity", bean.getQuantity());
                                            intent.putExtra("Speed", bean.getSpeed());
                                            intent.putExtra("Width", Float.parseFloat(bean.getWidth()));

                                            intent.putExtra("bmp", bean.getImagedata());
                                            intent.putExtra("buyurl", bean.getBuyurl());
                                            intent.putExtra("devicecode", bean.getDeviceCode());
                                            intent.putExtra("mark", bean.getMark());

                                            startActivity(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }



                                    } else {
                                        // Non-share labels carry no content string; the image
                                        // field is passed instead.
                                        Log.d("ren_通用模板", "通用模板3");
                                        Intent intent = new Intent(MainActivity.this, ViewLabelActivity2.class);
                                        intent.putExtra("from", "clound");
                                        intent.putExtra("id", bean.getId());

                                        intent.putExtra("Density", bean.getDensity());
                                        intent.putExtra("Direct", bean.getDirect());
                                        intent.putExtra("Gaplenght", bean.getGaplength());
                                        intent.putExtra("Gaptype", bean.getGaptype());

                                        intent.putExtra("Height", Float.parseFloat(bean.getHeight()));
                                        intent.putExtra("Name", bean.getName());
                                        intent.putExtra("Quantity", bean.getQuantity());
                                        intent.putExtra("Speed", bean.getSpeed());
                                        intent.putExtra("Width", Float.parseFloat(bean.getWidth()));

                                        intent.putExtra("bmp", bean.getImagedata());
                                        intent.putExtra("image", bean.getImage());
                                        intent.putExtra("buyurl", bean.getBuyurl());
                                        intent.putExtra("devicecode", bean.getDeviceCode());
                                        intent.putExtra("mark", bean.getMark());

                                      startActivity(intent);
                                    }

                                } catch (Exception ex) {
                                    progressDialog2.hide();
                                    Toast.makeText(MainActivity.this, ex.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }

                        });

            } catch (Exception ex) {
                // Covers failures before the request is sent, such as missing extras in the
                // scanner result.
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
