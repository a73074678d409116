/*
 * Runs the settings screen: initViews wires each settings row to the shared onClick, which opens
 * other screens, starts a version check or asks to disconnect the printer. onResume refreshes the
 * printer label and the login state from the "defaultprinterinfo" and "userinfo" preferences each
 * time the screen returns. The login state is kept only as the text of txtPhone, which the login
 * row tests before opening LoginActivity. onActivityResult puts the language chosen in
 * LanguageActivity into the language label.
 */
package com.elvero.app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.dialog.ProcessDialog;
import com.elvero.app.second.DefaultActivity;
import com.elvero.app.second.FontActivity;
import com.elvero.app.second.LanguageActivity;
import com.elvero.app.second.LoginActivity;
import com.elvero.app.second.LogoActivity;
import com.elvero.app.second.WebActivity;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.SharePreUtil;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.stv.tool.utility;
import com.printer.sdk.PrinterInstance2;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the language picker, matched again in onActivityResult.
     */
    public static final int LANGUAGE = 18;
    private TextView mTvLang;
    /**
     * printMachine is looked up only in onResume, and only while a printer is connected.
     */
    TextView printMachine, txtPhone;
    /**
     * Kept in a field so its own close listener can dismiss it.
     */
    ProcessDialog processDialog = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.home_setting);
        txtPhone = (TextView) findViewById(R.id.logininfo);
        Log.d("dbg_122", "标签编辑3");
        //左上角返回
        LinearLayout back = (LinearLayout) this.findViewById(R.id.iv_back);
        //标题
        TextView title = (TextView) this.findViewById(R.id.tv_title);
        title.setText(this.getString(R.string.Bottom6));
        back.setOnClickListener(this);
        RelativeLayout Reprint = (RelativeLayout) this
                .findViewById(R.id.RePrint);
        RelativeLayout Relanguage = (RelativeLayout) this
                .findViewById(R.id.Re_Language);
        RelativeLayout Refont = (RelativeLayout) this
                .findViewById(R.id.Re_font);
        RelativeLayout Relogo = (RelativeLayout) this.findViewById(R.id.Re_logo);
        RelativeLayout Redefault = (RelativeLayout) this
                .findViewById(R.id.Re_default);
        RelativeLayout Refeedback = (RelativeLayout) this
                .findViewById(R.id.Re_feedback);
        RelativeLayout Renum = (RelativeLayout) this.findViewById(R.id.Re_num);

        Reprint.setOnClickListener(this);
        Relanguage.setOnClickListener(this);
        Relogo.setOnClickListener(this);
        Redefault.setOnClickListener(this);
        Refeedback.setOnClickListener(this);
        Renum.setOnClickListener(this);
        Refont.setOnClickListener(this);

        RelativeLayout login = (RelativeLayout) findViewById(R.id.login);
        // Opens LoginActivity only while the label shows the logged-out text, which onResume sets
        // when no stored login parses.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!txtPhone.getText().toString().equals("未登录")) {
                    return;
                }
                startActivity(new Intent(SettingActivity.this, LoginActivity.class));
            }
        });

        mTvLang = (TextView) this.findViewById(R.id.tv_language);

        TextView tv_num = (TextView) this.findViewById(R.id.tv_num);
        // Version label comes from utility.appVersion; tapping the row runs a version check.
        tv_num.setText(utility.appVersion);
        // Falls back to the default label when no "language" entry has been saved.
        mTvLang.setText(SharePreUtil.getInstance(this).getString(
                "language", "简体中文"));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no printer is connected the label is left as it was, either the layout text or a
        // value set earlier.
        if (PrinterInstance2.isconnected()) {
            printMachine = (TextView) this.findViewById(R.id.printMachine);
            SharedPreferences sharedPreferences = getSharedPreferences("defaultprinterinfo", Context.MODE_PRIVATE);
            // Shows "name（address）" with full-width brackets; missing entries become empty
            // strings.
            printMachine.setText(sharedPreferences.getString("name", "") + "（" + sharedPreferences.getString("address", "") + "）");
        }

        final Button btn_logout = (Button) findViewById(R.id.btn_logout);
        final SharedPreferences exsharedPreferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String logininfo = "";
        // The login is stored as a JSON string under "login"; the empty default makes the parse
        // below fail.
        logininfo = exsharedPreferences.getString("login", logininfo);
        try {
            // Any JSONException, from an empty string or a missing "phone" key, jumps to the catch
            // and shows the logged-out state.
            String phone = new JSONObject(logininfo).getString("phone");
            // Masks the middle of the number: "12345678901" gives "1234" + "****" + "8901", hiding
            // indices 4 to 6.
            txtPhone.setText(phone.substring(0, 4) + "****" + phone.substring(7, 11));
            btn_logout.setVisibility(View.VISIBLE);
            // The listener is set again on every onResume, replacing the previous one.
            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(SettingActivity.this).setMessage("确认退出登录吗？");
                    confirmDialog.setOK(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logging out stores an empty login, so the next onResume fails to
                            // parse it and stays logged out.
                            SharedPreferences.Editor edit = exsharedPreferences.edit();
                            edit.putString("login", "");
                            // commit writes synchronously, so the empty value is stored before the
                            // dialog closes.
                            edit.commit();
                            txtPhone.setText("未登录");
                            btn_logout.setVisibility(View.GONE);
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            txtPhone.setText("未登录");
            btn_logout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // Every row registered in initViews is routed here by view id.
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.RePrint:
                // A connected printer leads to a disconnect confirmation; otherwise
                // ConnectionActivity opens with request code 0, which onActivityResult does not
                // handle.
                if (PrinterInstance2.isconnected()) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                    confirmDialog.setMessage("打印机已连接，确认断开？");
                    confirmDialog.setCancel(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    }).setOK(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Checks the printer object and its device again at confirm time
                            // before closing the connection and saving "noconnect" as true.
                            if (PrinterInstance2.mPrinter2 != null && PrinterInstance2.getConnectDevice().isconnected()) {
                                SharedPre sharedPre = new SharedPre(SettingActivity.this);
                                sharedPre.save("noconnect", true);
                                PrinterInstance2.mPrinter2.closeConnection();
                            }
                            // The label is reset even when the connection was already gone.
                            printMachine.setText("未连接打印机");
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.show();
                } else {
                    Intent intent = new Intent(this, ConnectionActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.Re_Language:
                Intent intent_language = new Intent(this, LanguageActivity.class);
                startActivityForResult(intent_language, LANGUAGE);
                break;
            case R.id.Re_default:
                Intent intent_default = new Intent(this, DefaultActivity.class);
                startActivity(intent_default);
                break;
            case R.id.Re_feedback:
                Intent intent_feedback = new Intent(this, WebActivity.class);
                // WebActivity receives the page address and the title to show.
                intent_feedback.putExtra("url", "http://www.label-app.example/app2/pdf/suggest.aspx");
                intent_feedback.putExtra("title", "意见反馈");
                startActivity(intent_feedback);
                break;
            case R.id.Re_font:
                Intent intent_font = new Intent(this, FontActivity.class);
                // Tells FontActivity it was opened from the settings screen.
                intent_font.putExtra("from", "setting");
                startActivity(intent_font);
                break;
            case R.id.Re_logo:
                Intent intent_logo = new Intent(this, LogoActivity.class);
                startActivity(intent_logo);
                break;
            case R.id.Re_num:
                getVersion();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and passes it, with the flag true, to AppUtil.CheckVersion; the
     * dialog's own listener dismisses it.
     */
    void getVersion() {
        processDialog = new ProcessDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processDialog.dismiss();
            }
        });
        processDialog.setMessage("请稍后，正在检查版本...");
        processDialog.Show();
        AppUtil.CheckVersion(SettingActivity.this, true, processDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; for LANGUAGE the chosen name comes back in the
        // "LANGU_STRING" extra.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case LANGUAGE:

                    String languagestring = data.getStringExtra("LANGU_STRING");
                    mTvLang.setText(languagestring);
                    break;
                default:
                    break;
            }
        }
        // The superclass is called for every result, including codes this switch ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
