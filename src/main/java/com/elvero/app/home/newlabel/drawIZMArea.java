/*
 * Runs the label editing canvas of NewIZMActivity. It sizes the page frame to fit its parent and
 * owns the DragIZMView that draws the label's elements. It applies toolbar actions (nudge, align,
 * scale, rotate, copy, delete, lock, add) to the selected elements. Element boxes are kept in
 * screen pixels at the current scale, so setDrawAreaFrame rescales every element whenever that
 * scale changes. Edits that add or remove elements push a clone of the label onto revokeList;
 * reVoke and reDo move clones between the two history lists and redisplay through
 * setDrawAreaFrame. setDrawAreaFrame(true, ...) must run before the methods that dereference
 * dragView.
 */
package com.elvero.app.home.newlabel;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.attributes.Barcode1dAttributes;
import com.elvero.app.attributes.Barcode2dAttriutes;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.RectAttributes;
import com.elvero.app.attributes.TextAttributes;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.DetaultLabelInfo;
import com.elvero.app.view.SingleTouchView;
import com.elvero.app.view.stv.DragIZMView;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.barcode2delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.imageelement;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.view.stv.core.lineelement;
import com.elvero.app.view.stv.core.logoelement;
import com.elvero.app.view.stv.core.rectelement;
import com.elvero.app.view.stv.core.seqelement;
import com.elvero.app.view.stv.core.tableelement;
import com.elvero.app.view.stv.core.timeelement;
import com.elvero.app.view.stv.core.txtelement;
import com.elvero.app.view.stv.tool.Global;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class drawIZMArea {

	/**
	 * Only setViewX, setViewY, setScale and setRotateDegree read this list, and they act on its
	 * entries whose isEditable returns true.
	 */
	public List<SingleTouchView> mViewList = new ArrayList<SingleTouchView>();
	public RelativeLayout mPageFa;
	public boolean isLock = true;
	public ImageView mLock;
	RelativeLayout mPageFaParent;
	NewIZMActivity _context;
	/**
	 * Snapshots that reVoke has stepped back past, newest last. saveRevoke with from 0 empties it,
	 * so any new edit discards pending redos.
	 */
	public List<label> redoList = new ArrayList<label>();
	/**
	 * Snapshots in edit order, newest last; the last entry matches what is on screen, which is why
	 * reVoke needs at least two entries to step back.
	 */
	public List<label> revokeList = new ArrayList<label>();

	private element mCurrentElement;

	/**
	 * The activity's layout must already be set, or the findViewById lookups fail. Clicks on the
	 * lock icon are handled by the activity itself.
	 */
	public drawIZMArea(NewIZMActivity context) {
		_context = context;
		mPageFa = (RelativeLayout) _context.findViewById(R.id.page_fram);
		mPageFaParent = (RelativeLayout) _context.findViewById(R.id.page_fram_parent);
		mLock = (ImageView) _context.findViewById(R.id.topiv_lock);
		mLock.setOnClickListener(_context);
	}

	RelativeLayout.LayoutParams params;
	public DragIZMView dragView;

	/**
	 * Screen pixels per label unit: the parent width divided by eight times the page width. It
	 * stays 0 until setDrawAreaFrame runs.
	 */
	public float scale = 0;

	/**
	 * Fits the page width exactly to the parent and derives the height from the page's aspect
	 * ratio, then centers the frame. Example: page 50 x 30 in a 1000 x 800 parent gives w 400, h
	 * 240, scale 2.5, a 1000 x 600 frame, fx 0, fy 100. isFirst builds a fresh DragIZMView;
	 * otherwise the existing one is reused and its elements are rescaled.
	 */
	public void setDrawAreaFrame(boolean isFirst, Point pageSize, float pagew, float pageh) {
		//保留之前缩放比例
		float lastScale = 1;
		// Reads the scale the current label was last laid out at, so element boxes can be
		// converted below. reVoke and reDo swap in a cloned label first, so this is the snapshot's
		// stored scale. The value is 1 when no view exists yet.
		if (dragView != null )
			lastScale = dragView.lb.scale;

		// tempw keeps the width exactly as passed in; that is the value stored in lb.Width.
		float tempw = pagew;
		if (pagew > 2)
			pagew = pagew-0;
		float w = pagew * 8;
		float h = pageh * 8;
		// getWidth and getHeight return 0 until the parent has been laid out, which would make
		// scale 0 and the frame empty.
		float fw = mPageFaParent.getWidth();
		float fh = mPageFaParent.getHeight();
		scale = fw / w;
		float rw = w * scale;
		float rh = h * scale;
		float fx = (fw - rw) / 2;
		float fy = (fh - rh) / 2;
		params = (RelativeLayout.LayoutParams) mPageFa .getLayoutParams();
		params.width = (int) rw;
		params.height = (int) rh;
		mPageFa.setLayoutParams(params);
		
		
		mPageFa.setLeft((int) fx);
		mPageFa.setTop((int) fy);

		// A first call discards the previous view and both history lists, so undo cannot reach
		// back into an earlier page.
		if(isFirst){
			mPageFa.removeAllViews(); 
			dragView = new DragIZMView(_context,(int)rw,(int)rh);
			revokeList.clear();
			redoList.clear();
		}
		// The unscaled page size stored here is what reVoke and reDo pass back into this method.
		dragView.lb.Width = tempw;
		dragView.lb.Height = pageh;
		dragView.lb.scale = scale;



		if(isFirst){

			// Every touch on the canvas goes to dragView.onTouch and is consumed by returning
			// true.
			dragView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					dragView.onTouch(event);

					return true;
				}
			});

			// A click on the area around the page passes null to dragView.sendNoitcs, the same
			// call made once after the handler is installed.
			mPageFaParent.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dragView.sendNoitcs(null);

				}
			});


			// Receives the "ID" string of an element in the message bundle. Unknown ids are
			// ignored. Otherwise the lock icon is set from the element's isLock, where 0 means
			// unlocked, and the attribute panel matching its type is bound and shown. Types
			// matched by no branch leave the panels as they are.
			dragView.callBack = new Handler(){
				@SuppressWarnings("deprecation") 
				@Override
				public void handleMessage(Message msg) {
					String getStringFromCore = msg.getData().getString("ID");
					element el = dragView.lb.getElement(getStringFromCore);
					if (el == null)
						return;

					if (el.isLock == 0)
						_context._drawArea.mLock.setImageResource(R.drawable.unlock);
					else
						_context._drawArea.mLock.setImageResource(R.drawable.suoding3x);

					DecimalFormat df = new DecimalFormat("0.00");

					if (el.type == _context.TEXT)
					{
						_context._viewAttributes.textAttributes.bindElement(el, dragView);
						_context._viewAttributes.textAttributes.showAttributes("TEXT");
					}
					else if (el.type == _context.ONECODE)
					{
						_context._viewAttributes.b1DAttr.bindElement(el, dragView);
						_context._viewAttributes.b1DAttr.showAttributes("ONECODE");
					}
					else if (el.type == _context.QRCODE)
					{
						_context._viewAttributes.qrCodeAttr.bindElement(el, dragView);
						_context._viewAttributes.qrCodeAttr.showAttributes("QR");
					}
					else if (el.type == _context.BITMAP)
					{
						_context._viewAttributes.imageAttr.bindElement(el, dragView);
						_context._viewAttributes.imageAttr.showAttributes("IMG");
					}
					else if (el.type == _context.FRAME)
					{
						_context._viewAttributes.tableAttr.bindElement(el, dragView);
						_context._viewAttributes.tableAttr.showAttributes("TABLE");
					}
					else if (el.type == _context.LINE)
					{
						_context._viewAttributes.lineAttr.bindElement(el, dragView);
						_context._viewAttributes.lineAttr.showAttributes("LINE");
					}
					else if (el.type == _context.CACENG)
					{
						_context._viewAttributes.rectAttr.bindElement(el, dragView);
						_context._viewAttributes.rectAttr.showAttributes("RECT");
					}
					else if (el.type == _context.LOGO)
					{
						_context.hideEditText();
						_context.newizm_bottom_tools.setVisibility(View.VISIBLE);
						_context.newlabel_postion_change.setVisibility(View.GONE);
						_context.newlabel_align_mode.setVisibility(View.GONE);
						_context.newizm_bottom_element_attributes.setVisibility(View.GONE);
						ViewGroup.LayoutParams params = _context.new_activity_bottom_tools.getLayoutParams();
						params.height = AppUtil.dp2px(_context, 220);
						_context.new_activity_bottom_tools.setLayoutParams(params);
					}
					else if (el.type == _context.SEQELEMENT)
					{
						_context._viewAttributes.seqAttr.bindElement(el, dragView);
						_context._viewAttributes.seqAttr.showAttributes("SEQ");
					}
					else if (el.type == _context.TIMEELELETE)
					{
						_context._viewAttributes.timeAttr.bindElement(el, dragView);
						_context._viewAttributes.timeAttr.showAttributes("TIME");
					}
				}
			};
			dragView.sendNoitcs(null);

			// The canvas fills the page frame. The parent becomes visible only once the first
			// canvas is attached.
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			dragView.setLayoutParams(params1);
			mPageFa.addView(dragView);
			mPageFaParent.setVisibility(View.VISIBLE);
		}
		// Converts each box from the old scale to the new one by dividing by lastScale and
		// multiplying by scale. Example: left 100 at 2.5 moving to scale 2 becomes 80. setFontSize
		// and init run again because the box changed.
		for(element el:dragView.lb.Elements){
			el.left = el.left/lastScale*scale;
			el.top = el.top/lastScale*scale;
			el.width = el.width/lastScale*scale;
			el.height = el.height/lastScale*scale;
			el.setFontSize();
			el.init();
		}

		dragView.invalidate();

		// Gives the activity's click handler and layout the current view and scale; this also runs
		// after reVoke and reDo, which replace dragView.lb.
		_context._viewClick.dragView = dragView;
		_context.acnew_NewLinearLayout.dragView = dragView;
		_context.acnew_NewLinearLayout.scale = dragView.lb.scale;
		_context.acnew_NewLinearLayout.invalidate();
	}

	// 全部设置为未选中
	public void unselectedAllView() {
		for (element el : dragView.lb.Elements)
		{
			el.isselected = false;
			el.iszoom = false;
			el.isLastSelected = false;
		}
	}

	//view向上，下，左， 右移动
	public void moveViewX(int length) {
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements)
		{
			if (!el.isselected || el.isLock != 0)
				continue;

			// An element may not touch or cross either edge of the canvas; equality counts as out.
			// The loop stops at the first offending element, so elements earlier in the list keep
			// their move. Example: left 10 with length -10 gives 0, which is refused.
			if (el.left + length<= 0 || el.left + el.width + length >= dragView.getWidth())
			{
				Toast.makeText(_context, "超出边界！", Toast.LENGTH_SHORT).show();
				break;
			}
			el.left+=length;
		}
		dragView.invalidate();
	}
	/**
	 * Same rules as moveViewX along the vertical axis, checked against the canvas height.
	 */
	public void moveViewY(int length) {
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements)
		{
			if (!el.isselected || el.isLock != 0)
				continue;

			if (el.top + length <= 0 || el.top + el.height + length >= dragView.getHeight())
			{
				Toast.makeText(_context, "超出边界！", Toast.LENGTH_SHORT).show();
				break;
			}
			el.top+=length;
		}
		dragView.invalidate();
	}
	//对齐方式
	public void alignLeft() {
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements) {
			if(el.isselected && el.isLock == 0){	 
				el.left = 0;
			}
		}
		dragView.invalidate();
	}
	public void alignRight() { 
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements)
		{ 
			if(el.isselected && el.isLock == 0)
			{ 
				// Puts the element's right edge on the canvas's right edge. Example: canvas 1000
				// wide, element 200 wide gives left 800.
				el.left = dragView.getWidth() - el.width;
			}
		}
		dragView.invalidate();
	}
	public void alignTop() { 
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}
		for(element el:dragView.lb.Elements)
		{ 
			if(el.isselected && el.isLock == 0)
			{ 
				el.top = 0;
			}
		}
		dragView.invalidate();
	}
	public void alignBottom() {
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements) {
			if(el.isselected && el.isLock == 0) {
				// Puts the element's bottom edge on the canvas's bottom edge.
				el.top = dragView.getHeight() - el.height;
			}
		}
		dragView.invalidate();

	}
	public void alignVcenter() {
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements) {
			if(el.isselected && el.isLock == 0) {
				// Centers vertically. Example: canvas 600 high, element 100 high gives top 250.
				el.top = (dragView.getHeight() - el.height)/2;
			}
		}
		dragView.invalidate();
	}
	public void alignHcenter() {
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements) {
			if(el.isselected && el.isLock == 0) {
				// Centers horizontally, using the element's unrotated width.
				el.left = (dragView.getWidth() - el.width)/2;
			}
		}
		dragView.invalidate();
	}

	public void deleteView() {

		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}
		// Selected elements are collected first and removed afterwards, because removing from
		// Elements inside the for-each loop would throw ConcurrentModificationException.
		List<element> dels = new ArrayList<element>();
		for(element el:dragView.lb.Elements) {
			if(el.isselected && el.isLock == 0) {
				dels.add(el);
			}
		}

		for(element el:dels)
		{
			dragView.lb.Elements.remove(el);
		}


		// Resets the bottom toolbar to its default 220 dp state, since a deleted element's
		// attribute panel must not stay open.
		_context.hideEditText();
		_context.newizm_bottom_tools.setVisibility(View.VISIBLE);
		_context.newizm_bottom_element_attributes.setVisibility(View.GONE);
		ViewGroup.LayoutParams params = _context.new_activity_bottom_tools.getLayoutParams();
		params.height = AppUtil.dp2px(_context, 220);
		_context.new_activity_bottom_tools.setLayoutParams(params);

		try
		{
			// Records the post-delete label with from 0, which also empties redoList.
			saveRevoke(dragView.lb.clone(),0);
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		dragView.invalidate();
	}
	/**
	 * Returns false and shows a toast, through runOnUiThread so it works from any thread, when the
	 * right or bottom edge would pass the parent's size. The check is against the parent, not the
	 * page frame, and left or top below zero are not checked.
	 */
	public boolean checkOutArea(float width, float height, float left, float top)
	{
		float fw = mPageFaParent.getWidth();
		float fh = mPageFaParent.getHeight();
		if(fw<left+width||fh<top+height){
			_context.runOnUiThread( new Runnable(){ 

				@Override
				public void run() { 
					Toast.makeText(_context, "超出标签编辑区域！", Toast.LENGTH_SHORT).show();
				}
			});

			return false;
		}
		return true;
	}
	//放大缩小
	public void scaleView(float n) {

		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements)
		{ 
			if(el.isselected && el.isLock == 0)
			{ 
				//字体大小
				if(el.type == 1||el.type == 9||el.type == 10)
				{ 
					if(n < 0){
						el.fontIndex++;
					}else{
						el.fontIndex--;
					}
					el.fontIndex = el.fontIndex<=0?0:el.fontIndex;
					el.fontIndex = el.fontIndex>=Global.fontSize.length?el.fontIndex-1:el.fontIndex;
				}
				//别的 位置大小
				else
				{ 
					// Keeps the aspect ratio by deriving height from the new width. Example: 200 x
					// 50 with n 0.1 gives ratio 4, width 220 and height 55. A size that fails
					// checkOutArea leaves that element unchanged and moves on.
					float wh = el.width/el.height;
					float tempw = el.width*(n+1);
					float temph = tempw/wh;
					if(!checkOutArea(tempw, temph, el.left, el.top))
						continue;
					el.width = el.width*(1+n);
					el.height = el.width/wh;
				}
				el.setFontSize();
				el.init();
			}
		}
		dragView.invalidate();
	}

	public void roateView() {
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		for(element el:dragView.lb.Elements) { 
			if(el.isselected && el.isLock == 0) { 
				// Steps the angle by 90 degrees and wraps 360 to 0, so angles cycle 0, 90, 180,
				// 270.
				int rate = el.rate;
				rate+=90;
				rate= rate>=360?0:rate; 
				el.rate(rate);
			}
		}
		dragView.invalidate();
	}
	/**
	 * An exception from an element's clone propagates to the caller. Only the final snapshot clone
	 * is caught here.
	 */
	public void copyView() throws CloneNotSupportedException {
		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		List<element> elements = new ArrayList<element>();
		// In multi-select mode every selected, unlocked element is copied; otherwise only the
		// first one found is copied. Copies sit 40 pixels right and down, and both the copies and
		// the originals end up unselected.
		if(dragView.lb.isMunSelect == 1)
		{ 
			for(element el:dragView.lb.Elements) { 
				if(el.isselected && el.isLock == 0){
					element el1 = el.clone();
					el1.left = el1.left + 40;
					el1.top = el1.top + 40;
					el1.isselected = false;
					el1.iszoom = false;
					el.isselected = false;
					el1.setFontSize();
					el1.init();
					elements.add(el1);
				}
			}
		} 
		else
		{
			for(element el:dragView.lb.Elements)
			{ 
				if(el.isselected && el.isLock == 0)
				{
					el.isselected = false;
					element el1 = el.clone();
					el1.left = el1.left + 40;
					el1.top = el1.top + 40;
					el1.isselected = false;
					el1.iszoom = false;

					el1.setFontSize();
					el1.init();
					elements.add(el1);
					break;
				}
			}
		}

		// Copies are appended after the loop, because adding to Elements during iteration would
		// throw ConcurrentModificationException.
		dragView.lb.Elements.addAll(elements);
		try
		{
			saveRevoke(dragView.lb.clone(),0);
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		dragView.invalidate();
	}

	/**
	 * Toggles multi-select mode and its toolbar icon. Leaving the mode clears every selection, so
	 * the single-selection state starts empty.
	 */
	public void munSelectView(){ 

		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			Toast.makeText(_context, R.string.mark_locked, Toast.LENGTH_SHORT).show();
			return;
		}

		if(dragView.lb.isMunSelect == 1)
		{ 
			_context.multselect.setImageResource(R.drawable.xuanze13x);
			dragView.lb.isMunSelect = 0; 
			unselectedAllView();
		} 
		else
		{ 
			_context.multselect.setImageResource(R.drawable.muselect);
			dragView.lb.isMunSelect = 1;
		}
		dragView.invalidate();
	}

	/**
	 * Toggles isLock on every selected element, even when the whole label is locked. The lock icon
	 * reflects the last element toggled, and the matching attribute panel refreshes its listeners.
	 * Lock changes are not recorded in the undo history.
	 */
	public void lockView() {  
		int  lockcount = 0;
		for(element el:dragView.lb.Elements) {
			if(el.isselected) { 
				lockcount++;
				if(el.isLock == 1){
					el.isLock = 0;
					mLock.setImageResource(R.drawable.unlock); 
				}else{
					el.isLock = 1;
					mLock.setImageResource(R.drawable.suoding13x); 
				}
				if (el.type == _context.TEXT)
				{
					_context._viewAttributes.textAttributes.updateListener();
				}
				else if (el.type == _context.ONECODE)
				{
					_context._viewAttributes.b1DAttr.updateListener();
				}
				else if (el.type == _context.QRCODE)
				{
					_context._viewAttributes.qrCodeAttr.updateListener();
				}
				else if (el.type == _context.BITMAP)
				{
					_context._viewAttributes.imageAttr.updateListener();
				}
				else if (el.type == _context.FRAME)
				{
					_context._viewAttributes.tableAttr.updateListener();
				}
				else if (el.type == _context.LINE)
				{
					_context._viewAttributes.lineAttr.updateListener();
				}
				else if (el.type == _context.CACENG)
				{
					_context._viewAttributes.rectAttr.updateListener();
				}
				else if (el.type == _context.LOGO)
				{
					_context._viewAttributes.logoAttr.updateListener();
				}
			}
		}
		if(lockcount<=0){
			Toast.makeText(_context, "请先选中一个元素！",Toast.LENGTH_SHORT).show();
		}
		dragView.invalidate();
	}
	// Property View
	public void setViewX(float setValue) {
		if (mViewList.size() > 0) {
			for (int i = 0; i < mViewList.size(); i++) {
				if (mViewList.get(i).isEditable()) {
					mViewList.get(i).setCenterPointX(setValue);
				}
			}
		}
	}

	public void setViewY(float setValue) {
		if (mViewList.size() > 0) {
			for (int i = 0; i < mViewList.size(); i++) {
				if (mViewList.get(i).isEditable()) {
					mViewList.get(i).setCenterPointY(setValue);
				}
			}
		}
	}

	// 设置缩放比例，旋转角度
	public void setScale(float transValue) {
		if (mViewList.size() > 0) {
			for (int i = 0; i < mViewList.size(); i++) {
				if (mViewList.get(i).isEditable()) {
					mViewList.get(i).setScale(transValue);
				}
			}
		}
	}

	public void setRotateDegree(float rotateValue) {
		if (mViewList.size() > 0) {
			for (int i = 0; i < mViewList.size(); i++) {
				if (mViewList.get(i).isEditable()) {
					mViewList.get(i).setTransDegree(rotateValue);
				}
			}
		}
	}

	/**
	 * Drops the oldest entry when there are more than five, then appends. Example: size 6 drops to
	 * 5, then the add brings it back to 6, so the list holds at most six snapshots.
	 */
	public void saveRedo(label lb)
	{
		if (redoList.size() > 5)
			redoList.remove(0);
		redoList.add(lb);
	}

	/**
	 * Pops the newest redo snapshot and pushes it onto revokeList with from 1, so the remaining
	 * redos survive. A clone is displayed so later edits cannot change the stored snapshot, and
	 * the current multi-select mode is carried over.
	 */
	public void reDo()
	{
		if (redoList.size() <= 0)
			return;
		int index = redoList.size() - 1;
		label lb = redoList.get(index);
		redoList.remove(index);
		saveRevoke(lb,1);

		lb.isMunSelect = dragView.lb.isMunSelect;

		try
		{
			dragView.lb = lb.clone();
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		setDrawAreaFrame(false, new Point(), lb.Width, lb.Height);
	}

	/**
	 * from 0 marks a new edit and empties redoList; from 1 comes from reDo. The same cap of six
	 * entries applies as in saveRedo.
	 */
	public void saveRevoke(label lb,int from)
	{
		if (revokeList.size() > 5)
			revokeList.remove(0);
		revokeList.add(lb);
		if (from == 0)
			redoList.clear();
	}

	/**
	 * Example: revokeList [A, B, C] moves C onto redoList and displays a clone of B. The
	 * multi-select mode carries over, and selections are cleared unless that mode is on. The frame
	 * is rebuilt from the page size stored in the removed snapshot.
	 */
	public void reVoke()
	{
		if (revokeList.size() <= 1)
			return;
		int index = revokeList.size() - 1; 
		label lb = revokeList.get(index);
		
		lb.isMunSelect = dragView.lb.isMunSelect;
		revokeList.remove(index);
		saveRedo(lb);
		index = revokeList.size() - 1;
		
		
		try
		{
			dragView.lb = revokeList.get(index).clone();
			dragView.lb.isMunSelect = lb.isMunSelect;
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		if (dragView.lb.isMunSelect != 1)
			unselectedAllView();
		setDrawAreaFrame(false, new Point(), lb.Width, lb.Height);
	}

	/**
	 * Returns without a toast when the label is locked. image must be non-null for types 4 and 8.
	 * A type from 1 to 10 picks the element; any other value adds a plain element. Saved defaults
	 * from DetaultLabelInfo override the constructor values when present.
	 */
	public void addSingleView(int type, Bitmap image) {

		//锁定判断

		if(dragView.lb.isLock == 1)
		{
			return;
		}

		unselectedAllView();

		float sw = (float) dragView.getWidth();
		float sh = (float) dragView.getHeight();

		float framw = mPageFa.getWidth();
		float framh = mPageFa.getHeight();

		element mTempView = new element(_context, dragView);
		Log.d("yu_addSingleView", mTempView + "");
		BaseAttributes he;

		switch (type) {

		case 1:
			mTempView = new txtelement(_context, "双击文本框编辑", 200, 50, dragView);
			he = DetaultLabelInfo.load(_context,"attrs_text");
			if (he != null)
			{
				TextAttributes hex = (TextAttributes) he;
				mTempView.fontSize = hex.fontSize;
				((txtelement) mTempView).fontIndex = hex.currentSizeIndex;
				((txtelement) mTempView).familyName = hex.fontName.name;
				((txtelement) mTempView).textMode = hex.textAlign;
				((txtelement) mTempView).textRowMode = hex.rowCharSpace.mode;
				((txtelement) mTempView).textCellSpace = hex.fontCharSpace;
			}
			mTempView.setFontSize();
			
			break;
		case 2:

			mTempView = new barcode1delement(_context, "12345678", 300, 100, dragView);
			he = DetaultLabelInfo.load(_context,"attrs_barcode1d");
			if (he != null)
			{
				Barcode1dAttributes hex = (Barcode1dAttributes) he;
				mTempView.fontSize = hex.fontSize;
				((barcode1delement) mTempView).fontIndex = hex.currentSizeIndex;
				((barcode1delement) mTempView).familyName = hex.fontName.name;
				((barcode1delement) mTempView).textMode = hex.textAlign;
				((barcode1delement) mTempView).textPlace = hex.fontPlace;
				((barcode1delement) mTempView).bformat = hex.Encode;
			}
			mTempView.setFontSize();
			break;
		case 3:

			mTempView = new barcode2delement(_context, "二维码", 100, 100, 200, 200, dragView);
			he = DetaultLabelInfo.load(_context,"attrs_barcode2d");
			if (he != null)
			{
				Barcode2dAttriutes hex = (Barcode2dAttriutes) he;
				((barcode2delement) mTempView).encoding = hex.encode;
				((barcode2delement) mTempView).blankSpace = hex.blankSpace;
				((barcode2delement) mTempView).errorCorrectionLevel = hex.errorCorrectionLevel;
			}

			break;
		case 4:
			// Fits the image inside the canvas by the smaller of the two ratios, then halves it.
			// Example: a 2000 x 1000 image on a 1000 x 600 canvas uses 0.5, giving 1000 x 500 and
			// then 500 x 250.
			float iw = image.getWidth();
			float ih = image.getHeight();

			float wp = (float) sw / iw;
			float hp = (float) sh / ih;
			wp = wp > hp ? hp : wp;
			float wsv = iw * wp;
			float hsv = ih * wp;
			float wsvsm = wsv / 2;
			float hsvsm = hsv / 2;
			mTempView = new imageelement(_context, image, wsvsm, hsvsm, dragView);
			break;
		case 5:
			mTempView = new tableelement(_context, 300, 200, dragView);
			break;
		case 6:
			mTempView = new lineelement(_context, 300, 50, dragView);
			break;
		case 7:
			mTempView = new rectelement(_context, 300, 100, dragView);
			he = DetaultLabelInfo.load(_context,"attrs_rect");
			if (he != null)
			{
				RectAttributes hex = (RectAttributes) he;
				((rectelement) mTempView).lineStrokeWidth = hex.lineWidth;
				((rectelement) mTempView).lineType = hex.rectMode;
			}
			break;
		case 8:
			
			float wi = image.getWidth();
			float hi = image.getHeight();
			 
			// A logo wider than the canvas is scaled to 80 percent of the canvas width, keeping
			// its ratio. If it is then still taller than the canvas, it is scaled to 80 percent of
			// the height. Example: 1500 x 300 on 1000 x 600 becomes 800 x 160.
			if(wi > dragView.getWidth())
			{
				wi = dragView.getWidth()*0.8f;
				hi = hi*1.0f/image.getWidth()*wi;
				
				image = BitmapUtils.scaleTo(image, wi, hi);
			}

			if(image.getHeight() > dragView.getHeight()){
				hi = dragView.getHeight()*0.8f;
				wi = image.getWidth()*1.0f/image.getHeight()*hi;
				
				image = BitmapUtils.scaleTo(image, wi, hi);
			}
			mTempView = new logoelement(_context,image,dragView); 
			break;
		//添加时间节点
		case 9:
			mTempView = new timeelement(_context, "2000-01-01 00:00:00", 600, 50, dragView);
			break;
		case 10:
			mTempView = new seqelement(_context, "0001", 200, 50, dragView);
			break;
		}

		// Places the new element at a random offset below 50 pixels on each axis. The label's
		// scale is set before init so the element is laid out at the current zoom. The element is
		// added unselected, and a snapshot is saved that clears redoList.
		mTempView.left = (float) Math.random()*50;
		mTempView.top = (float) Math.random()*50;
		mTempView.scale = dragView.lb.scale;
		mTempView.init();
		mTempView.isselected = false;
		dragView.lb.AddElement("", mTempView);

		try
		{
			saveRevoke(dragView.lb.clone(),0);
		}
		catch (CloneNotSupportedException e)
		{
			e.printStackTrace();
		}
		dragView.invalidate();
	}

}
