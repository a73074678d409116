/*
 * Binds the new-label form inside the activity's viewNewLabel view and keeps its fields in step
 * with saved settings and the user's picks. The constructor fills the name, width, height and two
 * radio groups from saved label attributes, then overrides them with the last chosen device stored
 * in shared preferences. selectDevices shows a bottom dialog of stored devices, and picking one
 * updates the form and saves that device as the last choice. openDialog starts an editor activity
 * for a result, and setValue writes returned values into the text views or passes them to the
 * activity's label attributes.
 */
package com.elvero.app.home.newlabel;

import android.app.Dialog;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.adapter.DeviceAdapter;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.LabelAttributes;
import com.elvero.app.dialog.NewHeightDialog;
import com.elvero.app.dialog.NewNameDialog;
import com.elvero.app.dialog.NewWidthDialog;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.uitls.SharedPre;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewIZMForm {
	NewIZMActivity _context;
	public TextView mNameTv;
	public TextView mHeightTv;
	public TextView  mWidthTv;
	private LabelAttributes mAttributes;
    public EditText et_label_name;
    public EditText et_label_width;
    public EditText et_label_height;
    public TextView tv_device_name;
	LinearLayout mllName;
	RelativeLayout mRlHeight;
	RelativeLayout mRlWidth;
	LinearLayout ll_devices;
    RadioGroup radioGroup;
    RadioGroup radioGroup2;

	/**
	 * Holds the device list parsed in selectDevices; the item click listener reads it by position,
	 * so it must stay the same array the adapter was given.
	 */
	JSONArray mdata=new JSONArray();
	public NewIZMForm(NewIZMActivity context) {
		_context = context;
        // The count is appended to the default name string, so a count of 3 gives that string
        // followed by "3".
        int count = SqliteHelper.GetCount();
		mNameTv = (TextView) _context.viewNewLabel
              .findViewById(R.id.tv_name_new);
        mHeightTv = (TextView) _context.viewNewLabel.findViewById(R.id.tv_height);
        mWidthTv = (TextView) _context.viewNewLabel.findViewById(R.id.tv_width);
        // When nothing is saved under "attrs_label", the shared defaults in
        // DetaultLabelInfo.labelAttributes are used; a saved object is cast and must be a
        // LabelAttributes.
        BaseAttributes baseAttributes = DetaultLabelInfo.load(_context, "attrs_label");
        if(baseAttributes!=null){
        	mAttributes = (LabelAttributes)baseAttributes;
        }else{
        	mAttributes=DetaultLabelInfo.labelAttributes;
        }
	
        mNameTv.setText(context.getResources().getString(R.string.tv_name_new)+String.valueOf(count));
        et_label_name=(EditText)_context.viewNewLabel.findViewById(R.id.et_label_name);
        et_label_name.setText(context.getResources().getString(R.string.tv_name_new)+String.valueOf(count));
        et_label_name.setSelectAllOnFocus(true);
        
        et_label_width=(EditText)_context.viewNewLabel.findViewById(R.id.et_label_width);
        et_label_width.setText(String.valueOf(mAttributes.Width));
        // Only the number class is set, with no decimal or signed flag.
        et_label_width.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_label_width.setSelectAllOnFocus(true);
        
        et_label_height=(EditText)_context.viewNewLabel.findViewById(R.id.et_label_height);
        Log.d("yu_122", "标签编辑");
        et_label_height.setText(String.valueOf(mAttributes.Height));
        et_label_height.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_label_height.setSelectAllOnFocus(true);
        
        tv_device_name=(TextView)_context.viewNewLabel.findViewById(R.id.tv_device_name);
        
        
        mllName = (LinearLayout) _context.viewNewLabel
                .findViewById(R.id.ll_name);
        mRlHeight = (RelativeLayout) _context.viewNewLabel
                .findViewById(R.id.rl_height);
        mRlWidth = (RelativeLayout) _context.viewNewLabel
                .findViewById(R.id.rl_width);
        ll_devices = (LinearLayout) _context.viewNewLabel
                .findViewById(R.id.ll_devices);
        //横竖排
        radioGroup=(RadioGroup)_context.viewNewLabel.findViewById(R.id.radio1);
        // Direction is used as a child index, so 1 checks the second radio button; an index past
        // the child count makes getChildAt return null and getId throw.
        radioGroup.check(radioGroup.getChildAt(mAttributes.Direction).getId());
        //连续缝隙
        radioGroup2=(RadioGroup)_context.viewNewLabel.findViewById(R.id.radio2);
        // Gap picks the child in the same way as Direction above.
        radioGroup2.check(radioGroup2.getChildAt(mAttributes.Gap).getId());
        
		// The activity is the click listener for these rows and for the cancel and sure buttons
		// below.
		ll_devices.setOnClickListener(_context);
        mllName.setOnClickListener(_context);
        mRlHeight.setOnClickListener(_context);
        mRlWidth.setOnClickListener(_context);
        mNameTv.setSelectAllOnFocus(true);

        TextView cancel=(TextView)_context.viewNewLabel.findViewById(R.id.cancel);
        TextView sure=(TextView)_context.viewNewLabel.findViewById(R.id.sure);
        cancel.setOnClickListener(_context);
        sure.setOnClickListener(_context);
        
        String lstselectdevicecode = "";
        // An empty string, the default, means no device has been chosen yet, and the attribute
        // values above stay.
        lstselectdevicecode = new SharedPre(_context).readString("lstselectdevicecode", lstselectdevicecode);  
        if(lstselectdevicecode.length()>0){
        	// Fields are applied in order, so a missing key throws part way and leaves the earlier
        	// fields already changed.
        	try {
				JSONObject ad=new JSONObject(lstselectdevicecode);
				tv_device_name.setText(ad.getString("D_CODE"));
                et_label_width.setText(String.valueOf(ad.getDouble("D_WIDTH")));
                et_label_height.setText(String.valueOf(ad.getDouble("D_HEIGHT")));
                radioGroup.check(radioGroup.getChildAt(ad.getInt("D_DIRECT")).getId());
                radioGroup2.check(radioGroup2.getChildAt(ad.getInt("D_PAGETYPE")).getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}       	        	
        }
	}

	/**
	 * Does nothing when no device list is saved under "savedevices".
	 */
	public void   selectDevices(){
		
		 String savedevices = "";
		 savedevices = new SharedPre(_context).readString("savedevices", savedevices);  
	        if(savedevices.length()>0){
	        	
	        	try {
					// Each call replaces mdata with a fresh parse of the saved list.
					mdata=new JSONArray(savedevices);
					final Dialog dialog=new Dialog(_context);
					View view=View.inflate(_context, R.layout.acnew_label_devicesdialog, null);
					view.findViewById(R.id.device_cancel).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					view.findViewById(R.id.device_ok).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
						}
					});
					
					ListView device_list=(ListView)view.findViewById(R.id.device_list);
					DeviceAdapter dad=new DeviceAdapter(_context, mdata);
					device_list.setAdapter(dad);
					dad.notifyDataSetChanged();		
					device_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							
							try {
								// The clicked position indexes mdata, the same array the adapter
								// shows, so row and device match.
								JSONObject ao=mdata.getJSONObject(position);
								tv_device_name.setText(ao.getString("D_CODE"));
				                et_label_width.setText(String.valueOf(ao.getDouble("D_WIDTH")));
				                et_label_height.setText(String.valueOf(ao.getDouble("D_HEIGHT")));
				                radioGroup.check(radioGroup.getChildAt(ao.getInt("D_DIRECT")).getId());
				                radioGroup2.check(radioGroup2.getChildAt(ao.getInt("D_PAGETYPE")).getId());
								// The whole device object is saved so the constructor can restore
								// all five fields next time.
								new SharedPre(_context).save("lstselectdevicecode", ao.toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
							// The dialog closes even when reading the device throws.
							dialog.dismiss();
						}
					});
					
					dialog.setContentView(view);
					Window window=dialog.getWindow();
					// Sits at the bottom of the screen at full width, with the window background
					// removed.
					window.setGravity(Gravity.BOTTOM);
					window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
					window.setBackgroundDrawable(null);
					dialog.show(); 
				} catch (JSONException e) {
					e.printStackTrace();
				}	        	

	        }
		
		
	}

	/**
	 * 更改数据
	 */
	public void setValue(int what, String value) {
		// US symbols keep the decimal separator a dot whatever the device locale, so "12" becomes
		// "12.00"; text that is not a number makes Float.parseFloat throw.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        switch (what) {
            case 1:
                mHeightTv.setText(df.format(Float.parseFloat(value)));
                break;
            case 2:
                mNameTv.setText(value);
                break;
            case 3:
                mWidthTv.setText(df.format(Float.parseFloat(value)));
                break;
            // The name code is forwarded as typed, while the two codes below are formatted to two
            // decimals first; what is passed along so the receiver knows which field changed.
            case 1234:
                _context._viewAttributes.labelAttr.changeLabelInfo(value,what);
                break;
            case 2345:
            case 3456:
                String text = df.format(Float.parseFloat(value));
                _context._viewAttributes.labelAttr.changeLabelInfo(text,what);
        }
	}

	/**
	 * 打开修改信息的dialog
	 * @param id
	 */
	public void openDialog(int id,int requestcode) {
		// requestcode is passed through unchanged so the activity can match the result to the
		// editor it started.
		DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		switch (id) {
		case R.id.tv_labelname:
		case R.id.ll_name:
			Intent intent=new Intent(_context, NewNameDialog.class);
			intent.putExtra("name",mNameTv.getText().toString());
			_context.startActivityForResult(intent, requestcode);
			break;
		case R.id.rl_height:
		case R.id.tv_labelheight:
			 // The height text is parsed back to a float, which works because setValue writes it
			 // with a dot separator.
			 float v=Float.parseFloat(mHeightTv.getText().toString());
			Intent intent2=new Intent(_context, NewHeightDialog.class);
			intent2.putExtra("height",df.format(v));
			_context.startActivityForResult(intent2, requestcode);
			break;
		case R.id.rl_width:
		case R.id.tv_labelwidth:
			// Width is handled the same way as height, reformatted to two decimals before being
			// sent to its editor.
			float v2=Float.parseFloat(mWidthTv.getText().toString());
			Intent intent3=new Intent(_context, NewWidthDialog.class);
			intent3.putExtra("width",df.format(v2));
			_context.startActivityForResult(intent3, requestcode);
			break;
		}
	}

}
