/*
 * Edits the default attributes for one-dimensional barcodes. initViews loads the saved
 * Barcode1dAttributes, or else the shared default in DetaultLabelInfo, and shows its font name,
 * size step, text alignment, encoding and font placement. While the screen is open, the size
 * buttons, grid taps and the font picker result change that one barcode1dAttributes object or the
 * views. onDestroy reads every control back into the object, publishes it as
 * DetaultLabelInfo.barcode1dAttributes and saves it under "attrs_barcode1d", so nothing persists
 * before the activity is destroyed.
 */
package com.elvero.app.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.CodeAdapter;
import com.elvero.app.attributes.Barcode1dAttributes;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.second.FontActivity;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.uitls.GrideviewList;
import com.elvero.app.view.stv.tool.Global;

/** 
 * @Explain 一维码属性
 */
public class YiActivity extends BaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener {

	private GridView gv;
	private CodeAdapter mAdapter;
	private TextView tv_s;// 字体大小
	/**
	 * Request code that onActivityResult matches to pick up the chosen font.
	 */
	public static final int FONT_ACTIVITY = 12;// 选字体
	public static final String TEXTACTIVITY = "TEXTACTIVITY";
	private TextView mTvName;
	private int num_n = 1;
	/**
	 * The single working copy of the attributes; initViews must assign it before any click handler
	 * or onDestroy touches it.
	 */
	Barcode1dAttributes barcode1dAttributes;

	private int textSizeLength;//字体的级数

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_yi;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initViews() {
		
		// 返回键
		LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);
		// 标题
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.Default_1D_code_attributes));

		back.setOnClickListener(this);
		
		// 右上角的加减号
		tv_s = (TextView) findViewById(R.id.text_size);//字体大小
		ImageView iv_s = (ImageView) findViewById(R.id.jia_s);
		ImageView iv_s2 = (ImageView) findViewById(R.id.jian_s);
		iv_s.setOnClickListener(this);
		iv_s2.setOnClickListener(this);
		
		FrameLayout fa = (FrameLayout) findViewById(R.id.fa_code);
		// 编码方式
		gv = (GridView) findViewById(R.id.gv_code);// 条形码编码区域
		mAdapter = new CodeAdapter(this);// 适配器
		mAdapter.getFramlayout(fa);// 获取父布局
		mAdapter.setList(GrideviewList.getCodeTitles());// 添加数据
		gv.setAdapter(mAdapter);// 设置适配器
		gv.setOnItemClickListener(this);// 条件框监听
		
		// 字体
		RelativeLayout rlText = (RelativeLayout) findViewById(R.id.rl_name);
		rlText.setOnClickListener(this);
		mTvName = (TextView) findViewById(R.id.tv_print);
		
		BaseAttributes attributes = null;
		attributes = DetaultLabelInfo.load(this, "attrs_barcode1d");
		// When nothing is saved, the field holds a reference to the shared default object itself,
		// so every edit here changes that object directly.
		if (attributes != null) {
			barcode1dAttributes = (Barcode1dAttributes) attributes;
		}else {
			barcode1dAttributes = DetaultLabelInfo.barcode1dAttributes;
		}

		mTvName.setText(barcode1dAttributes.fontName.name);
		// Only the index persists; the label is looked up from it, e.g. index 2 shows
		// Global.fontTip[2].
		barcode1dAttributes.currentSizeName = Global.fontTip[barcode1dAttributes.currentSizeIndex];
		tv_s.setText(barcode1dAttributes.currentSizeName);
		textSizeLength = Global.fontSize.length;
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio1);
		// textAlign is used here as a child index but saved in onDestroy from the checked button's
		// tag, so each tag must equal its button's position for the value to round-trip; radio3
		// and fontPlace follow the same rule.
		radioGroup.check(radioGroup.getChildAt(barcode1dAttributes.textAlign).getId());//设置文字位置
		
		// The adapter's position is what onDestroy later stores back as Encode.
		mAdapter.setPosition(barcode1dAttributes.Encode);
		
		radioGroup = (RadioGroup) findViewById(R.id.radio3);
		radioGroup.check(radioGroup.getChildAt(barcode1dAttributes.fontPlace).getId());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Font size is not kept directly; it is looked up again from the current index.
		barcode1dAttributes.fontName.name = mTvName.getText().toString();
		barcode1dAttributes.fontSize = Global.fontSize[barcode1dAttributes.currentSizeIndex];
		//对齐方式
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio1);
		int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
		View radioButton = radioGroup.findViewById(checkedRadioButtonId);
		// Requires one checked button in radio1 whose tag is an integer string such as "0".
		int tag = Integer.parseInt(radioButton.getTag().toString());
		barcode1dAttributes.textAlign = tag;
		
		//编码方式
		barcode1dAttributes.Encode = mAdapter.getmPosition();
		
		//字体位置
		radioGroup = (RadioGroup) findViewById(R.id.radio3);
		int checkedRadioButtonId1 = radioGroup.getCheckedRadioButtonId();
		View radioButton1 = radioGroup.findViewById(checkedRadioButtonId1);
		int tag1 = Integer.parseInt(radioButton1.getTag().toString());
		barcode1dAttributes.fontPlace = tag1;
		
		DetaultLabelInfo.barcode1dAttributes = barcode1dAttributes;
		// Assigned before saving so code that reads DetaultLabelInfo.barcode1dAttributes sees the
		// edited values.
		DetaultLabelInfo.save(this, "attrs_barcode1d");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.finish();
			break;
		case R.id.rl_name://选字体
			Intent intent = new Intent(this, FontActivity.class);
			intent.putExtra(TEXTACTIVITY, 1);
			startActivityForResult(intent, FONT_ACTIVITY);
			break;
		case R.id.jia_s:
			setJiaNum();
			break;
		case R.id.jian_s:
			setJianNum();
			break;
		default:
			break;
		}
	}
	
	private void setJianNum() {
		// Moves the index up by one, capped at textSizeLength-1: with 6 sizes, 5 stays 5 and 3
		// becomes 4. The cap uses the length of Global.fontSize, but the label reads
		// Global.fontTip, so both arrays must be the same length.
		barcode1dAttributes.currentSizeIndex = barcode1dAttributes.currentSizeIndex+1>textSizeLength-1?barcode1dAttributes.currentSizeIndex:
			barcode1dAttributes.currentSizeIndex+1;
		barcode1dAttributes.currentSizeName = Global.fontTip[barcode1dAttributes.currentSizeIndex];
		tv_s.setText(barcode1dAttributes.currentSizeName);
	}

	private void setJiaNum() {
		// Moves the index down by one, stopping at 0: 0 stays 0 and 3 becomes 2.
		barcode1dAttributes.currentSizeIndex = barcode1dAttributes.currentSizeIndex-1<0?barcode1dAttributes.currentSizeIndex:
			barcode1dAttributes.currentSizeIndex-1;
		barcode1dAttributes.currentSizeName = Global.fontTip[barcode1dAttributes.currentSizeIndex];
		tv_s.setText(barcode1dAttributes.currentSizeName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only records the choice; onDestroy copies getmPosition() into Encode.
		mAdapter.setPosition(position);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case FONT_ACTIVITY:
				// The name goes only to the label and reaches fontName.name in onDestroy. The path
				// is applied at once and is left unchanged when the result has no path or an empty
				// one.
				String mFont = data.getStringExtra("FONT_STRING");
				mTvName.setText(mFont);
				String fontPath = data.getStringExtra("FONT_PATH");
				if (!TextUtils.isEmpty(fontPath)) {
					barcode1dAttributes.fontName.fontPath = fontPath;
				}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
