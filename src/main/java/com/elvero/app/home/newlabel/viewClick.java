/*
 * Routes clicks from the NewActivity screen, by view id, to calls on the activity's _drawArea, its
 * _newform dialogs, a BackDialog, or PrintActivity. Most ids only nudge the drawing: setScale by
 * ±0.05, setViewX/setViewY by ±1, or setRotateDegree with 0, 90, 180 or 270. createNewLabel shows
 * the second tab and builds its insert grid. It then builds the drawing frame either from the form
 * fields or around the existing label, and copies density and speed into the label's print
 * settings. State is shared through the activity's public fields and the static drawArea.dragView,
 * which this code reads and writes.
 */
package com.elvero.app.home.newlabel;

import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioGroup;

import com.elvero.app.R;
import com.elvero.app.adapter.SettingAdapter;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.LabelAttributes;
import com.elvero.app.dialog.BackDialog;
import com.elvero.app.home.MainActivity;
import com.elvero.app.home.NewActivity;
import com.elvero.app.home.PrintActivity;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.uitls.GrideviewList;
import com.elvero.app.view.stv.core.label;

public class viewClick{
	/**
	 * Activity whose public widgets and helpers every branch reads; set once in the constructor
	 * and never replaced.
	 */
	NewActivity _context;
	public viewClick(NewActivity context) {
		_context = context;
	}
	public void click(View v)
	{
		// Dispatch on the clicked view's id; any id not listed reaches default and does nothing.
		switch (v.getId())
		{

		case R.id.topiv_multselect:
			_context._drawArea.munSelectView();
			break;
		case R.id.topiv_lock:
			_context._drawArea.lockView();
			break;
		case R.id.topiv_revoke:
			
			_context._drawArea.reVoke();
			
			break;
		case R.id.topiv_redo:	
			_context._drawArea.reDo();
			break;
		case R.id.topiv_delete:
			_context._drawArea.deleteView();
			break;
		case R.id.top_2_back:
			

			// The builder gets a null second argument; the dialog is created and shown at once,
			// and nothing else happens on this click.
			final BackDialog.Builder builder= new BackDialog.Builder(_context,null);
			
			BackDialog mLoadingView = builder.create();
			mLoadingView.show();
			
			break;
		case R.id.topiv_print:
			// Copies MainActivity's static printer name and address into drawArea.dragView.lb
			// before starting PrintActivity; this assumes drawArea.dragView already exists, since
			// there is no null check here.
			drawArea.dragView.lb.Printinfo.PrintName=MainActivity.PrintName;
			drawArea.dragView.lb.Printinfo.PrintMacAddress=MainActivity.PrintMacAddress;
			Intent intent = new Intent(_context,
					PrintActivity.class);//跳转页面
			_context.startActivity(intent);
			break;
		case R.id.cancel:
			// With a label already on the canvas, cancel returns to the second tab using the same
			// visibility switch as createNewLabel; with none, the activity simply finishes.
			if(drawArea.dragView!=null )
			{
				_context.tab2_bt.setChecked(true);
				_context.tab_2=true;
				_context.lin_1.setVisibility(View.GONE);
				_context.lin_2.setVisibility(View.VISIBLE);
				_context.top1.setVisibility(View.GONE);
				_context.top2.setVisibility(View.VISIBLE);
			}
			else {
				_context.finish();
			}
			break;
		case R.id.sure:
			// Confirming the form always builds a new frame from the form fields, because isnew is
			// true.
			createNewLabel(true);
			break;
		case R.id.rl_height:
			
			// openDialog receives the clicked id plus a code: 1 with rl_height, 2 with ll_name, 3
			// with rl_width.
			_context._newform.openDialog(v.getId(),1);
			break;
		case R.id.ll_name:
			Log.d("yu_122", "2");
			_context._newform.openDialog(v.getId(),2);
			break;
		case R.id.rl_width:
			_context._newform.openDialog(v.getId(),3);
			break;
		case R.id.iv_back:
			
			
		
			// lin_2 is the panel that createNewLabel makes visible, so a back press there asks for
			// confirmation through BackDialog; from the other panel the activity finishes
			// directly.
			if( _context.lin_2.getVisibility() == View.VISIBLE){
	
			
	           final BackDialog.Builder build= new BackDialog.Builder(_context,null);
			
			  BackDialog mLoadingViews = build.create();
			  mLoadingViews.show();
			  
			}else {
				_context.finish();
			}
		
			break;

		case R.id.jian_w_one:
			// The width and height buttons of each panel call setScale with the same step, so a
			// "w" button and its "h" partner do the same thing.
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_one:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_w_one:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_h_one:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_x_one:
			// Position buttons move by a fixed step of 1 on one axis; the "jian" ids pass -1.
			_context._drawArea.setViewX(1f);
			break;	
		case R.id.jia_y_one:
			_context._drawArea.setViewY(1f);
			break;
		case R.id.jian_x_one:
			_context._drawArea.setViewX(-1f);
			break;	
		case R.id.jian_y_one:
			_context._drawArea.setViewY(-1f);
			break;
		case R.id.rotate0_one:
			// Rotation ids pass a fixed angle rather than a ± step.
			_context._drawArea.setRotateDegree(0f);
			break;
		case R.id.rotate90_one:
			_context._drawArea.setRotateDegree(90f);
			break;
		case R.id.rotate180_one:
			_context._drawArea.setRotateDegree(180f);
			break;
		case R.id.rotate270_one:
			_context._drawArea.setRotateDegree(270f);
			break;
		case R.id.rotate0_one_form:
			_context._drawArea.setRotateDegree(0f);
			break;
		case R.id.rotate90_one_form:
			_context._drawArea.setRotateDegree(90f);
			break;
		case R.id.rotate180_one_form:
			_context._drawArea.setRotateDegree(180f);
			break;
		case R.id.rotate270_one_form:
			_context._drawArea.setRotateDegree(270f);
			break;
		// The text, bitmap, frame, logo, qr, recy and line families repeat the same calls. The
		// fram and logo families have no rotation ids, and qr has only rotation ids.
		case R.id.jia_w_text:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_h_text:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_text:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_text:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_x_text:
			_context._drawArea.setViewX(1f);
			break;
		case R.id.jia_y_text:
			_context._drawArea.setViewY(1f);
			break;
		case R.id.jian_x_text:
			_context._drawArea.setViewX(-1f);
			break;
		case R.id.jian_y_text:
			_context._drawArea.setViewY(-1f);
			break;
		case R.id.rotate0_one_text:
			_context._drawArea.setRotateDegree(0f);
			break;
		case R.id.rotate90_one_text:
			_context._drawArea.setRotateDegree(90f);
			break;
		case R.id.rotate180_one_text:
			_context._drawArea.setRotateDegree(180f);
			break;
		case R.id.rotate270_one_text:
			_context._drawArea.setRotateDegree(270f);
			break;
		case R.id.jia_w_bimap:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_h_bitmap:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_bitmap:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_bitmap:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_x_bitmap:
			_context._drawArea.setViewX(1f);
			break;
		case R.id.jia_y_bitmap:
			_context._drawArea.setViewY(1f);
			break;
		case R.id.jian_x_bitmap:
			_context._drawArea.setViewX(-1f);
			break;
		case R.id.jian_y_bitmap:
			_context._drawArea.setViewY(-1f);
			break;
		case R.id.rotate0_one_imag:
			_context._drawArea.setRotateDegree(0f);
			break;
		case R.id.rotate90_one_imag:
			_context._drawArea.setRotateDegree(90f);
			break;
		case R.id.rotate180_one_imag:
			_context._drawArea.setRotateDegree(180f);
			break;
		case R.id.rotate270_one_imag:
			_context._drawArea.setRotateDegree(270f);
			break;
		case R.id.jia_w_fram:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_h_fram:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_fram:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_fram:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_x_fram:
			_context._drawArea.setViewX(1f);
			break;
		case R.id.jia_y_fram:
			_context._drawArea.setViewY(1f);
			break;
		case R.id.jian_x_fram:
			_context._drawArea.setViewX(-1f);
			break;
		case R.id.jian_y_fram:
			_context._drawArea.setViewY(-1f);
			break;
		case R.id.jia_w_logo:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_h_logo:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_logo:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_logo:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_x_logo:
			_context._drawArea.setViewX(1f);
			break;
		case R.id.jia_y_logo:
			_context._drawArea.setViewY(1f);
			break;
		case R.id.jian_x_logo:
			_context._drawArea.setViewX(-1f);
			break;
		case R.id.jian_y_logo:
			_context._drawArea.setViewY(-1f);
			break;
		case R.id.rotate0_one_qr:
			_context._drawArea.setRotateDegree(0f);
			break;
		case R.id.rotate90_one_qr:
			_context._drawArea.setRotateDegree(90f);
			break;
		case R.id.rotate180_one_qr:
			_context._drawArea.setRotateDegree(180f);
			break;
		case R.id.rotate270_one_qr:
			_context._drawArea.setRotateDegree(270f);
			break;
		case R.id.jia_w_recy:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_h_recy:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_recy:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_recy:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_x_recy:
			_context._drawArea.setViewX(1f);
			break;
		case R.id.jia_y_recy:
			_context._drawArea.setViewY(1f);
			break;
		case R.id.jian_x_recy:
			_context._drawArea.setViewX(-1f);
			break;
		case R.id.jian_y_recy:
			_context._drawArea.setViewY(-1f);
			break;
		case R.id.rotate0_one_recy:
			_context._drawArea.setRotateDegree(0f);
			break;
		case R.id.rotate90_one_recy:
			_context._drawArea.setRotateDegree(90f);
			break;
		case R.id.rotate180_one_recy:
			_context._drawArea.setRotateDegree(180f);
			break;
		case R.id.rotate270_one_recy:
			_context._drawArea.setRotateDegree(270f);
			break;
		case R.id.jia_w_line:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jia_h_line:
			_context._drawArea.setScale(0.05f);
			break;
		case R.id.jian_w_line:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jian_h_line:
			_context._drawArea.setScale(-0.05f);
			break;
		case R.id.jia_x_line:
			_context._drawArea.setViewX(1f);
			break;
		case R.id.jia_y_line:
			_context._drawArea.setViewY(1f);
			break;
		case R.id.jian_x_line:
			_context._drawArea.setViewX(-1f);
			break;
		case R.id.jian_y_line:
			_context._drawArea.setViewY(-1f);
			break;
		case R.id.rotate0_one_line:
			_context._drawArea.setRotateDegree(0f);
			break;
		case R.id.rotate90_one_line:
			_context._drawArea.setRotateDegree(90f);
			break;
		case R.id.rotate180_one_line:
			_context._drawArea.setRotateDegree(180f);
			break;
		case R.id.rotate270_one_line:
			_context._drawArea.setRotateDegree(270f);
			break;
		case R.id.page_fram:
		// Both the page frame and its parent fall through to unselectedAllView.
		case R.id.page_fram_parent:
			_context._drawArea.unselectedAllView();
			break;
		default:
			break;
		}

	}
	/**
	 * With isnew true the frame is always rebuilt from the form; with false, an existing
	 * drawArea.dragView keeps its label and only its frame is rebuilt.
	 */
	public void createNewLabel(boolean isnew)
	{
		_context.tab2_bt.setChecked(true);
		_context.tab_2=true;
		_context.lin_1.setVisibility(View.GONE);
		_context.lin_2.setVisibility(View.VISIBLE);
		_context.top1.setVisibility(View.GONE);
		_context.top2.setVisibility(View.VISIBLE);
		// Looks up the tab views on every call and installs a fresh SettingAdapter fed with the
		// insert images and titles; the activity itself handles grid item clicks.
		_context.fa_tab =(FrameLayout) _context.findViewById(R.id.fa_tab);
		
		
		_context.gv_tab =(GridView) _context.findViewById(R.id.gv_tab);
		
		_context.mAdapter = new SettingAdapter(_context);
		_context.mAdapter.setList(GrideviewList.getTabInsertlImgs(), GrideviewList.getTabInsertTitels(),false,2);
	
		_context.mAdapter.getFramlayout(_context.fa_tab);
		
		_context.gv_tab.setAdapter(_context.mAdapter);
		_context.gv_tab.setOnItemClickListener(_context);
		// Uses the saved "attrs_label" attributes if present, cast to LabelAttributes, and
		// otherwise the static default from DetaultLabelInfo.
		BaseAttributes def = DetaultLabelInfo.load(_context,
				"attrs_label");
		LabelAttributes labelAttr;
		if (def != null) {
			labelAttr = (LabelAttributes) def;
		} else {
			labelAttr = DetaultLabelInfo.labelAttributes;
		}

		// Width and height are parsed from the form text on every call, for example "40" gives
		// 40.0f. Text that is not a number makes Float.parseFloat throw NumberFormatException. In
		// the reuse branch both values are then overwritten.
		float width=Float.parseFloat(_context._newform.mWidthTv.getText().toString());
		float height=Float.parseFloat(_context._newform.mHeightTv.getText().toString());

		// A fresh label is also built when isnew is false but drawArea.dragView is still null.
		if(isnew||drawArea.dragView==null)
		{
			// The frame is anchored at a new Point, whose coordinates are (0, 0).
			_context._drawArea.setDrawAreaFrame(true, new Point(), width, height);	
			drawArea.dragView.lb.LabelName = _context._newform.mNameTv.getText().toString();
			drawArea.dragView.lb.Width = width;
			drawArea.dragView.lb.Height = height;
			// Print direction comes from the tag of radio1's checked button, parsed as an int, so
			// a button must be checked and its tag must hold integer text. PageType is read from
			// radio2 the same way.
			RadioGroup dane = (RadioGroup) _context.findViewById(R.id.radio1);
			int chack = Integer.parseInt(dane.findViewById(dane.getCheckedRadioButtonId()).getTag().toString());
			drawArea.dragView.lb.Printinfo.PrintDirect=chack;
			dane = (RadioGroup) _context.findViewById(R.id.radio2);
			chack = Integer.parseInt(dane.findViewById(dane.getCheckedRadioButtonId()).getTag().toString());
			drawArea.dragView.lb.Printinfo.PageType=chack;
		}
		else {
			width=drawArea.dragView.lb.Width;
			height=drawArea.dragView.lb.Height;
			// The current label reference is saved before setDrawAreaFrame and assigned back
			// afterwards, so the dragView that exists after the call carries the earlier label.
			// invalidate then asks for a redraw with it.
			label l=drawArea.dragView.lb;
			_context._drawArea.setDrawAreaFrame(true, new Point(), width, height);
			drawArea.dragView.lb=l;
			drawArea.dragView.invalidate();
		}

		// Both branches end here, so density and speed always come from labelAttr, replacing
		// whatever the label held.
		drawArea.dragView.lb.Printinfo.PrintDestiny=labelAttr.Desnty;//等于当前的浓度
		drawArea.dragView.lb.Printinfo.PrintSpeed=labelAttr.Speed;
		 
	}

}
