/*
 * Signs the user in with a phone number and an SMS verification code. The get-code button sends
 * the trimmed phone number to the server; on success it locks the phone field, enables the code
 * field and runs a 60-second countdown through delayHandler before the button can be used again.
 * The login button checks that both fields are non-empty, sends them, and on error 0 stores the
 * response with the phone added in the userinfo preferences and returns phone and msg to the
 * caller. One ProcessDialog is shown for each request and dismissed in both the error and response
 * callbacks.
 */
package com.elvero.app.second;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.dialog.ProcessDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URLEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText edUIn, edPwd;
	private TextView mLogin;
	private String msg;
	Button btn_getcode;
	Handler delayHandler = null;
	/**
	 * Result extra keys: the phone number and the server's msg field.
	 */
	public static final String LOGIN_ID="login_id";
	public static final String LOGIN_CODE="login_code";
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		if(delayHandler!=null){
			// Drops pending countdown ticks so none touch views after the screen is gone.
			delayHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	/**
	 * Seconds left in the resend countdown, reset to 60 on each successful code request.
	 */
	int sec=60;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_login;
	}

	ProcessDialog processDialog=null;
	@Override
	protected void initViews() {
		super.setTranslucent(R.id.home_setting);
		// One dialog is shared by the code request and the login request; its listener only closes
		// it.
		processDialog = new ProcessDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				processDialog.dismiss();
			}
		});//登陆处理进度条

		delayHandler=new Handler();
		LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("登录");

		edUIn = (EditText) findViewById(R.id.ed_uin);
		edPwd = (EditText) findViewById(R.id.ed_pwd);


		mLogin = (TextView) findViewById(R.id.login);
		mLogin.setOnClickListener(this);

		findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {//关闭按钮

			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		//获取验证码
		btn_getcode= (Button) findViewById(R.id.btn_getcode);

		btn_getcode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				processDialog.hideCancel();
				processDialog.setMessage("请稍后，正在获取验证码...");
				processDialog.Show();

				OkHttpUtils
					  .get()
					  .url(String.format("http://www.appserver.example/app2/api.ashx?action=acquiresecurity&phone=%s",
									  URLEncoder.encode(edUIn.getText().toString().trim())
							  ))
					  .build()
					  .execute(new StringCallback() {
						  @Override
						  public void onError(Call call, Exception e, int id) {
							  processDialog.dismiss();
							  Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
						  }
						  @Override
						  public void onResponse(String response, int id) {
							  processDialog.dismiss();
							  try {
								  JSONObject res=new JSONObject(response);
								  String error=res.getString("error");
								  // Only error equal to 1 counts as a failure and any other value
								  // is treated as sent; a missing error field throws
								  // JSONException, which is handled below with a toast.
								  if(error.equals("1")){
									  Toast.makeText(LoginActivity.this,res.getString("msg"),Toast.LENGTH_SHORT).show();
								  }else{
									  Toast.makeText(LoginActivity.this,"验证码发送成功，请注意查收短信！",Toast.LENGTH_SHORT).show();
									  sec=60;
									  // Locks the phone field so the number the code went to stays
									  // fixed, and enables code entry.
									  edUIn.setEnabled(false);
									  edPwd.setEnabled(true);
									  // The button stays disabled for the whole countdown, so it
									  // cannot start a second tick chain.
									  btn_getcode.setEnabled(false);
									  btn_getcode.setText("60秒后继续");
									  setDelay();
								  }
							  } catch (JSONException e) {
								  e.printStackTrace();
								  Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
							  }
						  }
					  });
			}

		});
	}
	//每秒倒计时一次，结束后恢复获取验证码按钮
	void setDelay(){
		// Each tick reposts itself while time remains. Example: sec 60 becomes 59 after one second
		// and the text reads 59秒后继续; after the 60th tick sec is 0 and the phone field and button
		// are enabled again, while the code field stays enabled.
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				sec--;
				if(sec>0){
					setDelay();
					btn_getcode.setText(sec+"秒后继续");
				}else{
					edUIn.setEnabled(true);
					btn_getcode.setText("获取验证码");
					btn_getcode.setEnabled(true);
				}
			}
		},1000);
	}
	@Override
	protected void initData() {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.login:
				final String uin = edUIn.getText().toString().trim();
				String pwd = edPwd.getText().toString().trim();
				// Both checks share one message and return before any dialog or request.
				if (TextUtils.isEmpty(uin)) {
					Toast.makeText(mContext, "手机和验证码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(mContext, "手机和验证码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				processDialog.hideCancel();
				processDialog.setMessage("请稍后，正在登录系统...");
				processDialog.Show();
				// Phone and code are each URL-encoded into the query string.
				String url=String.format("http://www.appserver.example/app2/api.ashx?action=login&phone=%s&code=%s",URLEncoder.encode(uin),URLEncoder.encode(pwd));
				OkHttpUtils
					  .get()
					  .url(url
					  )
					  .build()
					  .execute(new StringCallback() {
						  @Override
						  public void onError(Call call, Exception e, int id) {
							  processDialog.dismiss();
							  Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
						  }
						  @Override
						  public void onResponse(String response, int id) {
							  processDialog.dismiss();
							  try {
								  JSONObject obj=new JSONObject(response);
								  msg=obj.optString("msg");
                                  String error=obj.optString("error");
                                  // Only error equal to 0 logs in; optString turns a missing field
                                  // into an empty string, which falls to the else branch.
                                  if(error.equals("0")){
                                      SharedPreferences shared = mContext.getSharedPreferences("userinfo", 0);
                                      // The stored login record is the whole server response with
                                      // the phone added under phone; commit writes it
                                      // synchronously before the screen closes.
                                      obj.put("phone",uin);
                                      String s1 = obj.toString();
                                      shared.edit().putString("login", s1).commit();

									  Intent intent=new Intent();

									  intent.putExtra(LOGIN_ID,uin);
									  // The response's msg is what callers receive as LOGIN_CODE.
									  intent.putExtra(LOGIN_CODE,msg);
									  setResult(RESULT_OK, intent);
									  finish();
									  Toast.makeText(mContext,"登录成功",Toast.LENGTH_SHORT).show();
                                  }else{
                                      Toast.makeText(mContext,"error="+error+"show msg:"+msg,Toast.LENGTH_SHORT).show();
                                  }
							  } catch (Exception e) {
								  e.printStackTrace();
								  Toast.makeText(LoginActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
							  }
						  }
					  });
				break;
			default:
				break;
		}
	}
}
