/*
 * Scans for nearby Bluetooth devices whose major class is imaging, lists them, and connects the
 * one the user taps as the default printer. initViews wires the tabs, the list adapter and the
 * rescan button, then calls getPrintInfo; initData registers mReceiver for ACTION_FOUND, which
 * fills mBlueList while a six-second discovery runs. A tap on an unbonded device starts pairing
 * through createBond and waits in bondReceiver; a bonded device goes straight to connectBluetooth.
 * connectBluetooth opens the printer on a worker thread and, on success, stores the name and
 * address in preferences and MainActivity statics before finishing with RESULT_OK. mBlueList,
 * connectBluetoothDevice and processDialog are shared across these callbacks.
 */
package com.elvero.app.home;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.LoBaseAdapter;
import com.elvero.app.bean.BlueToochBean;
import com.elvero.app.dialog.ProcessDialog;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.view.PrintApplication;
import com.printer.sdk.PrinterInstance2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Implements both listener interfaces, so one onClick switch handles the back button and the two
 * tab headers, and one onCheckedChanged handles both checkboxes.
 */
public class ConnectionActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView tvBlue, tvWifi;
    private View lineBlue, lineWifi;
    private LinearLayout linBlue, linWifi;
    private CheckBox mBlueCb;
    private CheckBox mWifiCb;
    private ListView mLvblue;
    private ListView mLvWifi;
    private LoBaseAdapter<BlueToochBean> mBlueAdapter;
    View ll_connect_state;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice device;
    BluetoothDevice connectBluetoothDevice;
    TextView btn_upload ;
    int flag;
    /**
     * dialog tracks the scan, while processDialog tracks one connection attempt and is dismissed
     * from the click handler, bondReceiver and the connection worker.
     */
    ProcessDialog dialog ;
    ProcessDialog processDialog;
    /**
     * Created with the activity, so it posts to the main thread; getPrintInfo uses it to stop
     * discovery after 6000 ms.
     */
    private final Handler scanHandler = new Handler();
    /**
     * Set just before the permission request and cleared only after onRequestPermissionsResult has
     * rescanned, so that rescan skips the check instead of asking again when access is denied.
     */
    private boolean permissionRequested;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_connection;
    }

    /**
     * contains is overridden to match on address alone, so a device that ACTION_FOUND reports
     * twice is added once. For example, two beans for "00:11:22:33:44:55" with different names
     * count as the same device. The argument is cast to BlueToochBean, so any other type throws
     * ClassCastException. Other list methods keep the default equality.
     */
    private List<BlueToochBean> mBlueList = new ArrayList<BlueToochBean>() {
        @Override
        public boolean contains(Object o) {
            BlueToochBean blueToochBean = (BlueToochBean) o;
            Iterator<BlueToochBean> iterator = iterator();
            while (iterator.hasNext()) {
                BlueToochBean next = iterator.next();
                if (next.getmAdress().equals(blueToochBean.getmAdress())) {
                    return true;
                }
            }
            return false;
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Starts one scan round: it may first request permissions, then clears the list, shows the
     * scanning dialog, restarts discovery and schedules the stop.
     */
    void getPrintInfo() {
        //Android 6.0需要手动动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, discovery reports no devices without location permission. The
            // request is asynchronous, so the scan starts from onRequestPermissionsResult.
            if (!permissionRequested && (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat
                    .checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)) {
                permissionRequested = true;
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO}, 0);
                return;
            }
        }
        // Cancelling the dialog only shows what has been found so far; discovery keeps running
        // until the delayed stop below.
        dialog = new ProcessDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkScanDevices();
                dialog.dismiss();
            }
        });
        // Hides the empty-state view and clears the old results so devices from a previous round
        // don't linger in the list.
        ll_connect_state.setVisibility(GONE);
        mBlueList.clear();
        mBlueAdapter.notifyDataSetChanged();
        dialog.setMessage(getString(R.string.Scanning));
        dialog.Show();
        // 尝试去找到蓝牙设备
        if (bluetoothAdapter != null) {
            // Cancelling first makes a rescan restart discovery instead of joining one already in
            // progress.
            bluetoothAdapter.cancelDiscovery();
            bluetoothAdapter.startDiscovery();
        }
        // Drops any stop left over from an earlier round. For example, a scan at t=0 schedules a
        // stop at t=6; a rescan at t=4 removes it and schedules a new stop at t=10, so the new
        // scan isn't cut short at t=6.
        scanHandler.removeCallbacksAndMessages(null);
        scanHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // With no adapter, only the dialog is closed, and the result views stay as
                // getPrintInfo left them.
                if (bluetoothAdapter != null) {
                    checkScanDevices();
                    bluetoothAdapter.cancelDiscovery();
                }
                dialog.dismiss();
            }
        }, 6000);
    }

    /**
     * Switches between the empty-state view and the list. It runs after each accepted
     * ACTION_FOUND, when the scan times out and when the scan dialog is cancelled.
     */
    void checkScanDevices() {
        if (mBlueList.size() <= 0) {
            mLvblue.setVisibility(GONE);
            ll_connect_state.setVisibility(VISIBLE);
        } else {
            ll_connect_state.setVisibility(GONE);
            mLvblue.setVisibility(VISIBLE);
            mBlueAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        super.setTranslucent( R.id.home_connection);
         // The title bar's upload button is reused as the rescan trigger, and each press runs a
         // full getPrintInfo round.
         btn_upload = (TextView) findViewById(R.id.btn_upload);
        btn_upload.setVisibility(View.VISIBLE);
        btn_upload.setText("重新搜索");
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              getPrintInfo();
            }
        });
        LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.Bottom5));
        back.setOnClickListener(this);
        tvBlue = (TextView) findViewById(R.id.tvBlue);
        tvWifi = (TextView) findViewById(R.id.tvWifi);
        lineBlue = findViewById(R.id.line_blue);
        lineWifi = findViewById(R.id.line_wifi);
        tvBlue.setTextColor(getResources().getColor(R.color.theme));
        tvBlue.setOnClickListener(this);
        tvWifi.setOnClickListener(this);
        linBlue = (LinearLayout) findViewById(R.id.lin_blue);
        linWifi = (LinearLayout) findViewById(R.id.lin_wifi);
        mBlueCb = (CheckBox) findViewById(R.id.checkB_blue);
        mWifiCb = (CheckBox) findViewById(R.id.checkB_wifi);
        mBlueCb.setOnCheckedChangeListener(this);
        mWifiCb.setOnCheckedChangeListener(this);
        ll_connect_state = findViewById(R.id.ll_connect_state);
        //蓝牙适配器Listview
        mLvblue = (ListView) findViewById(R.id.lv_blueTooch);
        //wifi Listview
        mLvWifi = (ListView) findViewById(R.id.lv_wifi);
        //蓝牙列表设备适配器设置数据源
        mBlueAdapter = new LoBaseAdapter<BlueToochBean>(this, mBlueList, R.layout.item_bluetooch) {


            @Override
            public void bindData(int position, ViewHolder holder, int mPosition) {
                TextView buleTooth = (TextView) holder.findViewById(R.id.blueName);
                TextView sel_blue = (TextView) holder.findViewById(R.id.sel_blue);
                // Each row's marker is cleared here; the click handler ignores any row whose
                // marker text is not empty.
                sel_blue.setText("");
                // Writes "name\naddress", for example "Printer 326\n00:11:22:33:44:55";
                // onItemClick splits this on the newline and reads index 1 as the MAC address.
                buleTooth.setText(String.format("%s\n%s", mBlueList.get(position).getmName(), mBlueList.get(position).getmAdress()));
                ImageView i_326 = (ImageView) holder.findViewById(R.id.printer_id326);
                ImageView i_241 = (ImageView) holder.findViewById(R.id.printer_id241);
                ImageView i_221 = (ImageView) holder.findViewById(R.id.printer_id221);
                ImageView i_051 = (ImageView) holder.findViewById(R.id.printer_id051);
                // String.valueOf turns a null name into "null". The four substring checks are
                // independent, so a name containing both "326" and "241" shows two icons. Each
                // branch also sets GONE because row views are recycled.
                String name = String.valueOf(mBlueList.get(position).getmName());
                Log.d("abc_326","326");
                if(name.contains("326")){
                    i_326.setVisibility(VISIBLE);
                }else{
                    i_326.setVisibility(GONE);
                }
                if(name.contains("241")){
                    i_241.setVisibility(VISIBLE);
                }else{
                    i_241.setVisibility(GONE);
                }
                if(name.contains("051")){
                    i_051.setVisibility(VISIBLE);
                }else{
                    i_051.setVisibility(GONE);
                }
                if(name.contains("221")){
                    i_221.setVisibility(VISIBLE);
                }else{
                    i_221.setVisibility(GONE);
                }
            }
        };


        mLvblue.setAdapter(mBlueAdapter);
        mLvblue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cancelling the connection dialog closes whatever connection the shared
                // PrinterInstance2.mPrinter2 holds.
                processDialog = new ProcessDialog(ConnectionActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PrinterInstance2.mPrinter2.closeConnection();
                        processDialog.dismiss();
                    }
                });
                processDialog.setMessage("请稍后，正在连接...");
                processDialog.Show();
                TextView sel_blue = (TextView) view.findViewById(R.id.sel_blue);
                String stateStr = sel_blue.getText().toString().trim();
                if (0 != stateStr.length()) {
                    processDialog.dismiss();
                    return;
                }
                TextView buleTooth = (TextView) view.findViewById(R.id.blueName);
                String blueName = buleTooth.getText().toString();
                String[] temp = blueName.split("\n");
                // The address comes from the row's text, not from mBlueList, and getRemoteDevice
                // parses it into a device object.
                BluetoothDevice device1 = bluetoothAdapter.getRemoteDevice(temp[1]);
                connectBluetoothDevice = device1;

                // Only BOND_NONE triggers pairing; BOND_BONDING and BOND_BONDED both go straight
                // to connectBluetooth.
                if (device1.getBondState() == BluetoothDevice.BOND_NONE) {// 未配对
                    boolean result = false;
                    try {
                        // The receiver is registered before createBond, so a bond-state broadcast
                        // sent right after the call is not missed.
                        bluDisconnectFilter = new IntentFilter();
                        bluDisconnectFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                        registerReceiver(bondReceiver, bluDisconnectFilter);

                        // createBond is called by reflection and returns a Boolean. Any reflection
                        // exception is logged and leaves result false.
                        Method creMethod = BluetoothDevice.class.getMethod("createBond");
                        result = (Boolean) creMethod.invoke(device1);
                    } catch (NoSuchMethodException e) {
                        Log.i(TAG, "ABC PairOrConnect() NoSuchMethodException e.getMessage()" + e.getMessage());
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        Log.i(TAG, "ABC PairOrConnect() IllegalAccessException e.getMessage()" + e.getMessage());
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        Log.i(TAG, "ABC PairOrConnect() IllegalArgumentException e.getMessage()" + e.getMessage());
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        Log.i(TAG, "ABC PairOrConnect() InvocationTargetException e.getMessage()" + e.getMessage());
                        e.printStackTrace();
                    }
                    // A failed createBond sends no bond broadcast, so the receiver and the dialog end here.
                    Log.i(TAG, "ABC PairOrConnect() createBond is success? : " + result);
                    if (!result) {
                        unregisterReceiver(bondReceiver);
                        processDialog.dismiss();
                    }
                } else {
                    connectBluetooth();
                }
            }
        });
        getPrintInfo();
    }

    IntentFilter bluDisconnectFilter;
    /**
     * Reacts only to bond changes for connectBluetoothDevice. BONDING just logs and stays
     * registered. NONE means pairing failed or was refused, so it unregisters and closes the
     * dialog. BONDED unregisters and then connects.
     */
    public BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                return;
            }
            BluetoothDevice device1 = (BluetoothDevice) intent
                    .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (!connectBluetoothDevice.equals(device1)) {
                return;
            }

            int state = device1.getBondState();
            if (state == BluetoothDevice.BOND_BONDING) {
                Log.w(TAG, "ABC boundDeviceReceiver BOND_BONDING");
            } else if (state == BluetoothDevice.BOND_NONE) {
                Log.w(TAG, "ABC boundDeviceReceiver BOND_NONE");
                mContext.unregisterReceiver(bondReceiver);
                processDialog.dismiss();
            } else if (state == BluetoothDevice.BOND_BONDED) {
                mContext.unregisterReceiver(bondReceiver);
                connectBluetooth();
            }
        }
    };

    String TAG = "BluetoothConnect：";

    /**
     * 连接蓝牙打印机
     */
    void connectBluetooth() {
        MainActivity mainActivity = (MainActivity) AppUtil.getActivitiesByName(PrintApplication.getInstance(), "home.MainActivity");
        PrinterInstance2.getPrinterInstance(connectBluetoothDevice, mainActivity.mhandler, null);
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean conn = PrinterInstance2.mPrinter2.openConnection();
                // On failure the dialog is closed and a toast is shown; the activity stays open so
                // another device can be chosen.
                if (!conn) {
                    processDialog.dismiss();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ConnectionActivity.this, "连接打印机失败！", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //SharedPreferences设定值//
                    SharedPreferences prefs = getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("name", connectBluetoothDevice.getName());
                    editor.putString("address", connectBluetoothDevice.getAddress().toUpperCase());
                    editor.commit();
                    MainActivity.PrintName = connectBluetoothDevice.getName();
                    MainActivity.PrintMacAddress = connectBluetoothDevice.getAddress().toUpperCase();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ConnectionActivity.this, "连接打印机:"+connectBluetoothDevice.getName() + "（" + connectBluetoothDevice.getAddress().toUpperCase() + "成功）", Toast.LENGTH_SHORT).show();
                        }
                    });
                    processDialog.dismiss();
                    // RESULT_OK is set before finish so the caller can tell a connection
                    // succeeded.
                    ConnectionActivity.this.setResult(RESULT_OK);

                    finish();
                }
            }
        });
        singleThreadExecutor.shutdown();
    }

    /**
     * 初始化数据操作
     */
    @Override
    protected void initData() {
        //注册蓝牙广播搜索监听
        IntentFilter intentFileter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(mReceiver, intentFileter);
        // 获取蓝牙对象
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        openBluetooth();
    }

    /**
     * Each found device is dropped if it is null, has no name, or its major class is not imaging.
     * The rest become beans, are added once per address, and the list is refreshed.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 发现设备
            if (BluetoothDevice.ACTION_FOUND.equals(action)) { // 从intent中获取设备
                device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (null == device) return;
                String deviceName = device.getName();
                if (null == deviceName) return;
                int type = device.getBluetoothClass().getMajorDeviceClass();
                Log.d("9999", "deviceName:" + deviceName + " deviceType:" + type);
                // 1536 is the imaging major class, which printers report
                if (type != 1536) return;
                BlueToochBean blueToochBean = new BlueToochBean();
                blueToochBean.setmAdress(device.getAddress());
                blueToochBean.setmName(device.getName());
                if (!mBlueList.contains(blueToochBean)) {
                    mBlueList.add(blueToochBean);
                }
                checkScanDevices();
            } else if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                Log.i("tag11111", "ddd");
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Switching tabs moves the theme color, underline and panel to the chosen side; 0xff000000
        // is opaque black in ARGB.
        switch (v.getId()) {
            case R.id.iv_back://返回键
                finish();
                break;
            case R.id.tvBlue://蓝牙Text
                tvBlue.setTextColor(getResources().getColor(R.color.theme));
                tvWifi.setTextColor(0xff000000);
                lineBlue.setVisibility(VISIBLE);
                lineWifi.setVisibility(GONE);
                linBlue.setVisibility(VISIBLE);
                linWifi.setVisibility(GONE);
                break;
            case R.id.tvWifi://WIFITex点击
                tvWifi.setTextColor(getResources().getColor(R.color.theme));
                tvBlue.setTextColor(0xff000000);
                lineBlue.setVisibility(GONE);
                lineWifi.setVisibility(VISIBLE);
                linWifi.setVisibility(VISIBLE);
                linBlue.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkB_blue://蓝牙checked
                if (isChecked) {

                } else {
                    Log.d("", "onCheckedChanged: " + isChecked);
                    mBlueList.clear();
                    mBlueAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.checkB_wifi://WIFIchecked
                if (isChecked) {
                    Log.d("", "onCheckedChanged: " + isChecked);
                } else {
                    Log.d("", "onCheckedChanged: " + isChecked);

                }
                break;
        }
    }

    /**
     * 蓝牙打开操作
     */
    private void openBluetooth() {//如果没有已开启的蓝牙则打开
        if (bluetoothAdapter != null) {//判断是否有蓝牙
            if (!bluetoothAdapter.isEnabled()) {//判断蓝牙是否开启
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);//调用请求开启蓝牙
                startActivity(enableBtIntent);
            }
        } else {
            Toast.makeText(this, "没有蓝牙设备", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && permissionRequested) {
            getPrintInfo();
            permissionRequested = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        unregisterReceiver(mReceiver);
        try {
            unregisterReceiver(bondReceiver);
        } catch (IllegalArgumentException e) {
            // Not registered: no pairing was left in progress.
        }
        super.onDestroy();
    }
}
