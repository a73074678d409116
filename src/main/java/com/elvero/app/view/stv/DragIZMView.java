/*
 * Turns touches on a drawing area into selection, dragging and handle-based zooming of the
 * elements in lb.Elements, and ties the host activity's zoom controls to the scale of a content
 * container. Each press goes through actionDown, which tests handles before element bodies and
 * stores an integer code in ACTION; actionMove then moves or zooms by the distance since the last
 * point, and actionUp reads the final code to pass a clone of lb to saveRevoke, open an editor or
 * drop a selection, before resetting ACTION to 0. The seek bar, its two step buttons and the reset
 * button share one progress-to-scale mapping, while a touch listener on the scroll view pans the
 * container.
 */
package com.elvero.app.view.stv;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.home.NewIZMActivity;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.view.stv.core.element;

import java.util.List;

public class DragIZMView extends BaseIZMDrag {
	/**
	 * Raw screen coordinates of the latest touch on the scroll view, overwritten on every event.
	 */
	public int mLaxtX;
	public int mLaxtY;
	public float scale = 1.0f;
	element currentClickElement;
	NewIZMActivity _content;

	public ScrollView mScrollView;
	public LinearLayout mIscroll_view;
	public SeekBar seekBar_view;
    public TextView textView_view;
	public Button decreaseButton;
	public Button increaseButton;
	public Button defaultButton;
	/**
	 * Finger position inside the scroll view at ACTION_DOWN; currentX and currentY hold the
	 * container position at that moment.
	 */
	private float startX;
	private float startY;
	private float currentX;
	private float currentY;
/**
 * Set to 1 between down and up; panning happens only while it is 1.
 */
private int state=0;
	/**
	 * Filled on a second pointer down with the distance and midpoint of the two pointers.
	 */
	private float oldDistance;
	private float newDistance;
	private float  oldCenterX;
	private float  newCenterX;
	private float  oldCenterY;
	private float  newCenterY;
	private  float translationX;
	private float translationY;
	public DragIZMView(NewIZMActivity ctx, int w, int h) {
		super(ctx, w, h);
		_content = ctx;
		mScrollView = (ScrollView) ctx.findViewById(R.id.iscroll);
		mIscroll_view = ctx.findViewById(R.id.iscroll_view);
		seekBar_view = (SeekBar) ctx.findViewById(R.id.seekBar1);
		textView_view = (TextView) ctx.findViewById(R.id.textViewProgressValue);
		defaultButton = (Button)ctx.findViewById(R.id.defaultButton);
		Log.d("dev_Canvas2", String.valueOf(2));
		mScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Runs on every event, moves included, hiding the editor and restoring the bottom
				// tools panel to 220 dp.
				_content.hideEditText();
				_context.newizm_bottom_tools.setVisibility(View.VISIBLE);
				_content.newlabel_postion_change.setVisibility(View.GONE);
				_content.newlabel_align_mode.setVisibility(View.GONE);
				_context.newizm_bottom_element_attributes.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = _context.new_activity_bottom_tools.getLayoutParams();
				// 设置新的高度
				layoutParams.height = AppUtil.dp2px(_context,220);
				_context.new_activity_bottom_tools.setLayoutParams(layoutParams);

				int ax = (int) event.getRawX();
				int ay = (int) event.getRawY();
				mLaxtX = ax;
				mLaxtY = ay;
				// getActionMasked is used so ACTION_POINTER_DOWN is recognised whatever the
				// pointer index.
				switch (event.getActionMasked()){
					case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					currentX = mIscroll_view.getX();
					currentY = mIscroll_view.getY();
					state = 1;
					break;
					case MotionEvent.ACTION_MOVE:
					event.getPointerCount();
					// Deltas are taken from the down position, not the previous move: a down at
					// (200,300) with the container at (0,0), then a move to (230,280), puts the
					// container at (30,-20).
					float deltaX = event.getX() - startX;
					float deltaY = event.getY() - startY;
					if (state == 1) {
						mIscroll_view.setX(currentX + deltaX);
						mIscroll_view.setY(currentY + deltaY);
					}
					break;
					case MotionEvent.ACTION_UP:
					state = 0;
					break;
					case MotionEvent.ACTION_POINTER_DOWN:
						// 检查是否有两个触摸点按下
						if (event.getPointerCount() == 2) {
							oldDistance = calculateDistance(event);
							oldCenterX = calculateCenter(event, true);
							oldCenterY = calculateCenter(event, false);
						}
						break;


			}
			// Returning false leaves the event to the scroll view's own handling.
			return  false;
			}

		});


		// 设置seekbar初始值
		seekBar_view.setProgress(50);
		textView_view.setText("50");


		// 设置seekbar进度变化的监听器
		seekBar_view.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				String  progressValue = String.valueOf(progress);
				textView_view.setText(progressValue);
				_content._drawArea.dragView.invalidate();
				// This callback also fires when the buttons call setProgress with a changed value.
				scaleView(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});


		decreaseButton = (Button)ctx.findViewById(R.id.decreaseButton);
		increaseButton = (Button)ctx.findViewById(R.id.increaseButton);
		// 减小按钮点击事件监听器
		decreaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取当前seekbar进度
				int progress = seekBar_view.getProgress();
				// The guard keeps progress inside 0 to 100.
				if (progress > 0) {
					// 每次减少1
					progress--;
					seekBar_view.setProgress(progress);
					String progressValue = String.valueOf(progress);
					textView_view.setText(progressValue);

					// 根据新的进度值调整缩放比例
					scaleView(progress);
				}
			}
		});

		// 增大按钮点击事件监听器
		increaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 获取当前seekbar进度
				int progress = seekBar_view.getProgress();
				if (progress < 100) {
					// 每次增加1
					progress++;
					seekBar_view.setProgress(progress);
					String progressValue = String.valueOf(progress);
					textView_view.setText(progressValue);

					// 根据新的进度值调整缩放比例
					scaleView(progress);
				}
			}
		});


		// 恢复缩放按钮点击事件监听器
		defaultButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 恢复进度条为初始值
				int progress = 50;
				seekBar_view.setProgress(progress);
				String progressValue = String.valueOf(progress);
				textView_view.setText(progressValue);

				// 恢复标签的缩放比例和内容区域的定位
				mIscroll_view.setScaleX(1);
				mIscroll_view.setScaleY(1);
				mIscroll_view.setTranslationX(0);
				mIscroll_view.setTranslationY(0);
			}
		});
	}


	// 根据进度值调整视图的缩放比例
	private void scaleView(float progress) {
		// Maps progress linearly: 0 gives 0.5, 50 gives 1.0, 73 gives 1.23, 100 gives 1.5.
		float scale = (float) ( 0.5+progress/100.0f);

		mIscroll_view.setScaleX(scale);
		mIscroll_view.setScaleY(scale);
		}
		/**
		 * Reads pointers 0 and 1, so the event must carry two pointers; (0,0) and (30,40) give 50.
		 */
		private float calculateDistance(MotionEvent for_event) {
		float x = for_event.getX(0) - for_event.getX(1);
		float y = for_event.getY(0) - for_event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
	private float calculateCenter(MotionEvent for_event, boolean is_for_x) {
		if (is_for_x) {
			return (for_event.getX(0) + for_event.getX(1)) / 2;
		} else {
			return (for_event.getY(0) + for_event.getY(1)) / 2;
		}
	}

	/**
	 * Uses getAction rather than the masked action, so only single-pointer down, up and move reach
	 * the handlers.
	 */
	public void onTouch(MotionEvent event) {

		// When lb.isLock is 1, only sendNoitcs(null) runs; no element is selected or moved.
		if (lb.isLock == 1) { // 已锁定
			// 只发送通知，不移动元素

			sendNoitcs(null);
			return;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			actionDown(event);
			break;
		}
		case MotionEvent.ACTION_UP:
			actionUp(event);
			// Lets the scroll view intercept again after actionDown or actionMove blocked it.
			mScrollView.requestDisallowInterceptTouchEvent(false);
			break;

		case MotionEvent.ACTION_MOVE:
			actionMove(event);
			break;
		}

	}


	long lstDownTime = 0;

	void actionDown(MotionEvent event) {
		Log.d("dev_actionDown", "手指1");
		Log.d("dev_actionDown", "手指1");
		Log.d("dev_actionDown", String.valueOf(ACTION));
		Log.d("dev_actionDown", "手指1");

		// The press position, from which actionMove measures its first delta.
		point.x = (int) event.getX();
		point.y = (int) event.getY();
		ACTION = 0;

		Log.d("dev_", String.valueOf(point.x));
		// Handles are tested before bodies, so a handle lying over an element body wins.
		element scalel = getScale(point.x, point.y);

		Log.d("dev_", String.valueOf(scalel));
		if (scalel != null) {
			Log.d("dev_", "1");
			mScrollView.requestDisallowInterceptTouchEvent(true);

			// In single-select mode every other element is cleared before this one is marked.
			if ((lb.isMunSelect == 0)) {
				Log.d("dev_", "12");
				setUnSelected();
			}
			scalel.isselected = true;// 选中
			scalel.iszoom = true;// 缩放
			currentClickElement = scalel;
			if (lstClickElement != null) {
				Log.d("dev_", "13");
				if (!lstClickElement.id.equals(currentClickElement.id)) {
					Log.d("dev_", "14");
					if ((lb.isMunSelect == 0)) {
						Log.d("dev_", "15");
						lstClickElement.isselected = false;
						invalidate();
					}
				}
			}
			lstClickElement = currentClickElement;

			// In multi-select a handle press gives 1, which actionMove turns into 3, so the
			// selected elements move instead of zooming; otherwise 2 means zoom.
			if ((lb.isMunSelect == 1)) {// Multiselect
				ACTION = 1;
			} else {
				ACTION = 2;// 在缩放时，不能与其他元素联动
			}

			return;

		} else {
			Log.d("dev_", "2");
			scalel = getSelected(point.x, point.y);
			if (scalel != null) {
				Log.d("dev_", "21");
				long mCurrentDownTime = System.currentTimeMillis();
				long lstTmpTime = mCurrentDownTime - lstDownTime;
				mScrollView.requestDisallowInterceptTouchEvent(true);
				// Whether the element was already selected before this press; it decides the 11
				// code below.
				boolean tmpMboLinshi = scalel.isselected;
				scalel.isselected = true;
				currentClickElement = scalel;
				ACTION = 1;// 拖动
				// ACTION ends as: no earlier click gives 12; another element in single-select
				// gives 12, or 5 when ll_input_content is shown; in multi-select, an
				// already-selected element gives 11, otherwise 12; the same element again gives 5
				// in single-select, so tapping it twice opens its editor on release.
				if (lstClickElement != null) {
					this.ACTION = 12;
					Log.d("dev_", "22");

					if (!lstClickElement.id.equals(currentClickElement.id)) {
						Log.d("dev_", "23");
						if ((lb.isMunSelect == 0)) {
							lstClickElement.isselected = false;
							if (_context.ll_input_content.isShown()){
								this.ACTION = 5;
							}
						} else {
							Log.d("dev_", "24");
							if (tmpMboLinshi) {
								this.ACTION = 11;// 去除多选中的多余的元素
							}
						}

					} else {
						Log.d("dev_ACTION", "th 5");
						if (lb.isMunSelect == 1) {
							if (tmpMboLinshi) {
								this.ACTION = 11;// 去除多选中的多余的元素
							}
						} else {
							Log.d("dev_ACTION", "this.ACTION = 5");
							this.ACTION = 5;
						}
					}
				} else {
					this.ACTION = 12;
					Log.d("dev_", "26");
				}

				Log.e("20000", "actionUp1: " + ACTION);
				lstClickElement = currentClickElement;

				Log.d("dev_", "25");

				// The lock icon follows the element's lock flag, and the notification is sent only
				// for an unlocked element.
				if(currentClickElement.isLock==0){
                    //未锁定
					Log.d("dev_", "27");
					_context._drawArea.mLock.setImageResource(R.drawable.unlock);
					sendNoitcs(currentClickElement);
				}else {
					//锁定
					Log.d("dev_", "28");
					_context._drawArea.mLock.setImageResource(R.drawable.suoding13x);
				}

				// 选中
				return;
			}
		}

		Log.d("dev_", "26");

		// A press that hits nothing drops the current selection in single-select mode, and ACTION
		// 0 makes actionMove ignore the drag.
		if ((lb.isMunSelect == 0)) {
			if (currentClickElement != null) {
				currentClickElement.isselected = false;
				currentClickElement = null;
			}

		}
		lstClickElement = null;// 记录上次点击的标签元素

		ACTION = 0;
		mScrollView.requestDisallowInterceptTouchEvent(false);

	}

	void actionUp(MotionEvent event) {
		Log.e("20000", "actionUp2: " + ACTION);
		Log.d("dev_actionUp", "1");
		Log.d("dev_actionUp", String.valueOf(ACTION));
		Log.d("dev_actionUp", "1");
		// Code 2 means a handle zoom ended: a clone of lb goes to saveRevoke and listeners are
		// notified.
		if (this.ACTION == 2) {
			try {
				_content._drawArea.saveRevoke(_content._drawArea.dragView.lb.clone(), 0);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

			sendNoitcs(currentClickElement);

		} else if (this.ACTION == 11) {
			currentClickElement.isselected = false;// 去除多选中的多余的元素
		} else if (this.ACTION == 5) {// 打开编辑界面

			// Returning here skips the reset at the end; actionDown sets ACTION to 0 on the next
			// press anyway.
			if(currentClickElement.isLock==1){
                //是锁定状态
				return;
			}
			Log.d("dev_actionUp", String.valueOf(currentClickElement.type));
			Log.d("dev_手指3", String.valueOf(currentClickElement.type));
			// Types 1, 2, 3 and 10 each open their own editor; any other type hides the editing UI
			// instead.
			if(currentClickElement.type==1){
				Log.d("dev_", "手指3");
				_context._viewAttributes.textAttributes.ShowEditText();
			}else if(currentClickElement.type==2){
				_context._viewAttributes.b1DAttr.ShowEditText();
			}else if(currentClickElement.type==3){
				_context._viewAttributes.qrCodeAttr.ShowEditText();
			}else if(currentClickElement.type==10){
				_context._viewAttributes.seqAttr.ShowEditText();
			}else {
				_content.hideEditText();
				_context.newizm_bottom_tools.setVisibility(View.VISIBLE);
				_content.newlabel_postion_change.setVisibility(View.GONE);
				_content.newlabel_align_mode.setVisibility(View.GONE);
				_context.newizm_bottom_element_attributes.setVisibility(View.GONE);
				ViewGroup.LayoutParams layoutParams = _context.new_activity_bottom_tools.getLayoutParams();
				// 设置新的高度
				layoutParams.height = AppUtil.dp2px(_context,220);
				_context.new_activity_bottom_tools.setLayoutParams(layoutParams);
			}
		} else if (this.ACTION == 12) {
			// 单击选中元素，不做处理
		} else if (this.ACTION == 3) {

			try {
				_content._drawArea.saveRevoke(_content._drawArea.dragView.lb.clone(), 0);
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}

		} else {

			_context.hideEditText();
			_context.newizm_bottom_tools.setVisibility(View.VISIBLE);
			_context.newizm_bottom_element_attributes.setVisibility(View.GONE);
			ViewGroup.LayoutParams layoutParams = _context.new_activity_bottom_tools.getLayoutParams();
			// 设置新的高度
			layoutParams.height = AppUtil.dp2px(_context,220);
			_context.new_activity_bottom_tools.setLayoutParams(layoutParams);
		}
		this.ACTION = 0;
		invalidate();
	} // MotionEvent.ACTION_UP:

	// MotionEvent.ACTION_MOVE
	void actionMove(MotionEvent event) {
		Log.d("dev_", "手指1211");
		// Code 0 means the press picked nothing, so the drag is ignored.
		if (this.ACTION == 0) {
			return;
		}
		if (currentClickElement != null) {
			mScrollView.requestDisallowInterceptTouchEvent(true);
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Moves within one pixel of the last point are ignored: with point (100,100), an event
			// at (101,99) does nothing.
			if ((point.x - 1 <= x && point.x + 1 >= x && point.y - 1 <= y && point.y + 1 >= y)) {
				return;
			}

			if (this.ACTION != 2) {
				this.ACTION = 3;
			}

			// Move stores the new position in point, so each delta is incremental: 100 to 110 to
			// 115 gives deltas of 10 and then 5.
			Move(x - point.x, y - point.y, new PointF(x, y));

			invalidate();
		}
	} // MotionEvent.ACTION_MOVE

	// 移动元素
	boolean Move(float x, float y, PointF point) {
		element tmpE = null;
		List<element> Elements = lb.Elements;
		// Elements are kept at least 8 px from each view edge.
		int hotSpot = 8;

		// Every selected, unlocked element moves by the same delta, so a multi-selection moves
		// together.
		if (this.ACTION == 3 || this.ACTION == 11) {
			for (int i = 0; i < Elements.size(); i++) {
				tmpE = Elements.get(i);
				if (tmpE.isselected && tmpE.isLock != 1) {// 未被锁定
					checkElementPosition(x, y, tmpE, hotSpot, point);
				}
			}
		} else if (this.ACTION == 2) {
			for (int i = 0; i < Elements.size(); i++) {
				tmpE = Elements.get(i);
				if (tmpE.isLock != 1 && tmpE.iszoom) {// 未被锁定
					tmpE.zoom(x, y, this.getWidth(), this.getHeight());
				}
			}
		}
		this.point = point;
		return true;
	}

	// 按位移移动元素，并限制在视图边界内
	void checkElementPosition(float x, float y, element tmpE, int hotSpot, PointF pos) {
		// left
		if (x <= 0) {
			if (tmpE.left + x > hotSpot) {
				tmpE.left += x;
			} else {
				tmpE.left = hotSpot;
			}
		} else {
			if (tmpE.left + tmpE.width + hotSpot + x < this.getWidth()) {
				tmpE.left += x;
			} else {
				tmpE.left = this.getWidth() - tmpE.width - hotSpot;
			}
		}

		// top
		if (y <= 0) {
			if (tmpE.top + y > hotSpot) {
				tmpE.top += y;
			} else {
				tmpE.top = hotSpot;
			}
		} else {
			if (tmpE.top + tmpE.height + hotSpot + y < this.getHeight()) {
				tmpE.top += y;
			} else {
				tmpE.top = this.getHeight() - tmpE.height - hotSpot;
			}
		}
	}

	// 绘制
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Redraws every element onto mCanvas, then draws mBufferBitmap at the origin.
		refresh(mCanvas);
		canvas.drawBitmap(mBufferBitmap, 0, 0, null);
	}

	// 重新绘制
	public void refresh(Canvas c) {
		// List order is paint order, so later elements are drawn over earlier ones; a null lb
		// draws nothing.
		if (lb != null) {
			List<element> Elements = lb.Elements;
			for (int i = 0, len = Elements.size(); i < len; i++) {
				element element = Elements.get(i);
				element.draw(c);
			}
		}
	}

}
