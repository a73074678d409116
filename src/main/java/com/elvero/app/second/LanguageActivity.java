/*
 * Lets the user pick one of three app languages. initViews shows the checkmark for the value
 * stored under language in SharePreUtil, and each row click passes that row's text to sendLang,
 * which asks for confirmation in a HintDialog. On confirm it sets the matching Locale on the
 * resource configuration, saves the choice, sets the result, then relaunches SplashActivity in a
 * cleared task and ends the process.
 */
package com.elvero.app.second;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.dialog.HintDialog;
import com.elvero.app.home.SplashActivity;
import com.elvero.app.uitls.SharePreUtil;

import java.util.Locale;

public class LanguageActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result extra key carrying the chosen language string.
	 */
	public static final String LANGU_STRING="LANGU_STRING";

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_language;
	}

	@Override
	protected void initViews() {
		super.setTranslucent(R.id.home_label);
		LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getString(R.string.launguage));
		back.setOnClickListener(this);

		ImageView mCb1 = (ImageView) findViewById(R.id.language_select_img1);
		ImageView mCb2 = (ImageView) findViewById(R.id.language_select_img2);
		ImageView mCb3 = (ImageView) findViewById(R.id.language_select_img3);

		rl_lang1= (RelativeLayout)findViewById(R.id.rl_lang1);
		rl_lang2= (RelativeLayout)findViewById(R.id.rl_lang2);
		rl_lang3= (RelativeLayout)findViewById(R.id.rl_lang3);

		rl_lang1.setOnClickListener(this);
		rl_lang2.setOnClickListener(this);
		rl_lang3.setOnClickListener(this);

		SharePreUtil sp=SharePreUtil.getInstance(this);
		// Falls back to 简体中文 when nothing is stored; a stored value outside the three cases leaves
		// every checkmark at its layout default.
		String lang=sp.getString("language", "简体中文");

		switch (lang){
			case "简体中文":
				mCb1.setVisibility(View.VISIBLE);
				mCb2.setVisibility(View.GONE);
				mCb3.setVisibility(View.GONE);
				break;
			case "繁体中文":
				mCb1.setVisibility(View.GONE);
				mCb2.setVisibility(View.VISIBLE);
				mCb3.setVisibility(View.GONE);
				break;
			case "English":
				mCb1.setVisibility(View.GONE);
				mCb2.setVisibility(View.GONE);
				mCb3.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}

		tv1 = (TextView) findViewById(R.id.lang1);
		tv2 = (TextView) findViewById(R.id.lang2);
		tv3 = (TextView) findViewById(R.id.lang3);
	}

	@Override
	protected void initData() {
	}

	private RelativeLayout rl_lang1,rl_lang2,rl_lang3;
	private TextView tv1, tv2,tv3;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.rl_lang1:
				// The row's visible text is passed as the language key, so it must equal one of
				// the strings matched in sendLang.
				sendLang(tv1.getText().toString());
				break;
			case R.id.rl_lang2:
				sendLang(tv2.getText().toString());
				break;
			case R.id.rl_lang3:
				sendLang(tv3.getText().toString());
				break;
			default:
				break;
		}
	}
	
	private void sendLang(final String language) {
			final HintDialog hint = new HintDialog();
			hint.setHintContent(getString(R.string.change_language));
			hint.setOnHintDialogListener(new HintDialog.OnHintDialogListener() {

				@Override
				public void confirm(final boolean isConfirm) {
					if (isConfirm) {
						//确认后切换资源的语言配置
						Resources resources = LanguageActivity.this.getResources();//获得res资源对象
						DisplayMetrics dm = resources.getDisplayMetrics();//获得屏幕参数,主要是分辨率，像素等
						Configuration config = resources.getConfiguration();//获得设置配置信息
						// Text matching none of the three cases keeps the current locale, yet it
						// is still saved below.
						switch (language) {
							case "简体中文":
								config.setLocale(Locale.SIMPLIFIED_CHINESE);
								break;
							case "繁体中文":
								config.setLocale(Locale.TRADITIONAL_CHINESE);
								break;
							case "English":
								config.setLocale(Locale.ENGLISH);
								break;
							default:
								break;
						}
						getResources().updateConfiguration(config, dm);//设备更新
						SharePreUtil sp=SharePreUtil.getInstance(getApplicationContext());
						sp.setString("language",language);//保存所选语言
						setResult(RESULT_OK, new Intent().putExtra(LANGU_STRING, language));
						//重新启动应用以应用新语言
						Intent i = new Intent(LanguageActivity.this, SplashActivity.class);
						// NEW_TASK with CLEAR_TASK starts the splash screen in a fresh task with
						// earlier activities removed; killing the process then makes the app start
						// over under the new locale.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);
					}
				}
			});
		hint.show(getFragmentManager(), "HintDialog");
	}
}
