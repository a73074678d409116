/*
 * Fills the new-label form from saved or default label attributes and routes its clicks to
 * NewActivity. openDialog starts a name, height or width dialog activity with the current value,
 * and setValue writes a returned string back by request code, either into the form fields or into
 * the activity's label attributes panel. Numbers are kept as two-decimal text with a US-locale
 * format, so the dot separator lets Float.parseFloat read them back.
 */
package com.elvero.app.home.newlabel;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.LabelAttributes;
import com.elvero.app.dialog.NewHeightDialog;
import com.elvero.app.dialog.NewNameDialog;
import com.elvero.app.dialog.NewWidthDialog;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.home.NewActivity;
import com.elvero.app.uitls.DetaultLabelInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class NewForm {
	NewActivity _context;
	public TextView mNameTv;
	public TextView mHeightTv;
	public TextView mWidthTv;
	LinearLayout mllName;
	RelativeLayout mRlHeight;
	RelativeLayout mRlWidth;
	private LabelAttributes mAttributes;

	public NewForm(NewActivity context) {
		_context = context;
		// The count from SqliteHelper is appended to the default name text to suggest a label
		// name.
		int num = SqliteHelper.GetCount();
		mNameTv = (TextView) _context.findViewById(R.id.tv_name_new);
		mHeightTv = (TextView) _context.findViewById(R.id.tv_height);
		mWidthTv = (TextView) _context.findViewById(R.id.tv_width);

		// Attributes saved under "attrs_label" are used if present, otherwise
		// DetaultLabelInfo.labelAttributes; a saved object must be a LabelAttributes or the cast
		// throws.
		BaseAttributes mattributes = DetaultLabelInfo.load(_context,
				"attrs_label");
		if (mattributes != null) {
			mAttributes = (LabelAttributes) mattributes;
		} else {
			mAttributes = DetaultLabelInfo.labelAttributes;
		}
		mNameTv.setText(context.getResources().getString(R.string.tv_name_new)
				+ String.valueOf(num));
		mHeightTv.setText(String.valueOf(mAttributes.Height));
		mWidthTv.setText(String.valueOf(mAttributes.Width));
		mllName = (LinearLayout) _context.findViewById(R.id.ll_name);
		mRlHeight = (RelativeLayout) _context.findViewById(R.id.rl_height);
		mRlWidth = (RelativeLayout) _context.findViewById(R.id.rl_width);

		RadioGroup radioGroup1 = (RadioGroup) _context.findViewById(R.id.radio1);
		// Direction and Gap are used as child indexes in their radio groups, so each must lie
		// within its group's child count.
		radioGroup1.check(radioGroup1.getChildAt(mAttributes.Direction)
				.getId());

		RadioGroup radioGroup2 = (RadioGroup) _context.findViewById(R.id.radio2);
		radioGroup2.check(radioGroup2.getChildAt(mAttributes.Gap).getId());

		// Clicks on these rows and on the cancel and confirm buttons are delivered to the activity
		// as its OnClickListener.
		mllName.setOnClickListener(_context);
		mRlHeight.setOnClickListener(_context);
		mRlWidth.setOnClickListener(_context);

		TextView btn_cancel = (TextView) _context.findViewById(R.id.cancel);
		TextView btn_confirm = (TextView) _context.findViewById(R.id.sure);
		btn_cancel.setOnClickListener(_context);
		btn_confirm.setOnClickListener(_context);

	}

	/**
	 * Codes 1, 2 and 3 set height, name and width; 1234 passes the text unchanged and 2345 or 3456
	 * pass it reformatted to changeLabelInfo, while any other code does nothing. Numeric codes
	 * throw NumberFormatException on non-numeric text. Example: code 3 with "40" shows "40.00".
	 */
	public void setValue(int requestCode, String str) {
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		switch (requestCode) {
			case 2:
				mNameTv.setText(str);
				break;
			case 1:
				mHeightTv.setText(df.format(Float.parseFloat(str)));
				break;
			case 3:
				mWidthTv.setText(df.format(Float.parseFloat(str)));
				break;
			case 1234:
				_context._viewAttributes.labelAttr.changeLabelInfo(str, requestCode);
				break;
			case 2345:
			case 3456:{
				String s = df.format(Float.parseFloat(str));
				_context._viewAttributes.labelAttr.changeLabelInfo(s, requestCode);
				break;
			}
		}
	}

	/**
	 * Row ids and tv_label ids open the same dialogs, and the request code is passed through
	 * unchanged. Height and width are re-parsed from the field text, so those fields must hold
	 * numbers.
	 */
	public void openDialog(int id, int requestcode) {
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		switch (id) {
			case R.id.ll_name:
			case R.id.tv_labelname:
				Intent name = new Intent(_context, NewNameDialog.class);
				name.putExtra("name", mNameTv.getText().toString());
				_context.startActivityForResult(name, requestcode);
				break;
			case R.id.rl_height:
			case R.id.tv_labelheight:
				float height = Float.parseFloat(mHeightTv.getText().toString());
				Intent lheight = new Intent(_context, NewHeightDialog.class);
				lheight.putExtra("height", df.format(height));
				_context.startActivityForResult(lheight, requestcode);
				break;
			case R.id.rl_width:
			case R.id.tv_labelwidth:
				float width = Float.parseFloat(mWidthTv.getText().toString());
				Intent lwidth = new Intent(_context, NewWidthDialog.class);
				lwidth.putExtra("width", df.format(width));
				_context.startActivityForResult(lwidth, requestcode);
				break;
			default:
				break;
		}
	}
}
