/*
 * Turns touches on the label canvas into selecting, dragging, resizing and double-tap editing of
 * the label's elements. onTouch sends each press, move and release to actionDown, actionMove and
 * actionUp. These share the ACTION mode (0 idle, 1 drag, 2 resize, 4 edit), the last touch point
 * and currentElement. actionMove hands its deltas to Move, which shifts or zooms elements
 * according to that mode. Presses and releases on an element that is selected at that moment push
 * a cloned label onto drawArea.revokeList, and onDraw paints the elements into mCanvas before
 * drawing mBufferBitmap to the screen.
 */
package com.elvero.app.view.stv;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Handler;
import android.view.MotionEvent;

import com.elvero.app.home.NewActivity;
import com.elvero.app.home.newlabel.drawArea;
import com.elvero.app.view.stv.core.element;

import java.util.Date;
import java.util.List;

/**
 * 管理画布中对象的选择、移动和缩放
 * 
 */
public class DragView extends BaseDrag {
	
	/**
	 * Time of the first press of a possible double tap, in milliseconds; 0 means no press is
	 * pending.
	 */
	long lstDownTime =0l;
	public DragView(NewActivity context, int w, int h) {
		super(context, w,h);
	}

	public void onTouch(MotionEvent event) {
		// A locked label ignores every gesture, but sendNoitcs is still called with null.
		if(lb.isLock==1){
			sendNoitcs(null);
			return;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			actionDown(event);
			break;
		case MotionEvent.ACTION_UP:
			actionUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			actionMove(event);
			break;
		}
	}

	// 按下组件操作
	void actionDown(MotionEvent event) {
		// Stores the press position; actionMove measures its deltas from here.
		point.x = (int) event.getX();
		point.y = (int) event.getY();
		// Resize handles are tested before element bodies, so a press on a handle that overlaps
		// another element starts a resize rather than a drag.
		element temp = getScale(point.x, point.y);// 选择放大器
		if (temp != null) {
			// Unless isMunSelect is set, earlier selections are cleared first.
			if (lb.isMunSelect == 0) {
				setUnSelected();
			}
			temp.isselected = true;
			temp.iszoom = true;
			ACTION = 2;// 缩放
		} else {
			temp = getSelected(point.x, point.y);// 选择组件
			if (lb.isMunSelect == 0) {
				setUnSelected();
			}
			if (temp != null) {
				// A press at 1000 ms records 1000; a second press on the same element at 1500 ms
				// is 500 ms later, within 800, so ACTION becomes 4 and the timer resets to 0,
				// making a third press start a new pair.
				long now = new Date().getTime();
				if (lstDownTime <= 0 || (now - lstDownTime) > 800) {
					lstDownTime = now;
				} else {
					// 800毫秒内再次按下同一组件视为双击，进入编辑
					if ((now - lstDownTime) <= 800 && currentElement != null && currentElement.id.equals(temp.id)) {
						ACTION = 4;
					}
					lstDownTime = 0;
				}
				if(ACTION != 4)ACTION = 1;// 拖动
			}
		}
		// May be null when the press hit nothing, and then the release calls sendNoitcs with null.
		currentElement = temp;

		// Snapshot of the label before the gesture changes it, for undo.
		if (currentElement != null && currentElement.isselected) {
			try {
				drawArea.revokeList.add(drawArea.dragView.lb.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		
		// Edit mode clicks the textContent view of the attribute panel for the element type (1
		// text, 2 one-dimensional code, 3 two-dimensional code); the click runs 10 ms later and
		// reads currentElement at that time.
		if (ACTION == 4 && currentElement != null && currentElement.type <= 3) {
			currentElement.isselected = true;
			sendNoitcs(currentElement);
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch (currentElement.type) {
					case 1:
						_context._viewAttributes.textAttributes.textContent.callOnClick();
						break;
					case 2:
						_context._viewAttributes.b1DAttr.textContent.callOnClick();
						break;
					case 3:
						_context._viewAttributes.qrCodeAttr.textContent.callOnClick();
						break;
					}
				}
			}, 10);
		}

		invalidate();
	}

	// 松开所有操作
	void actionUp(MotionEvent event) {
		// A plain tap toggles selection, while a press that moved keeps the element selected
		// because actionMove set ismoving.
		if (ACTION == 1 && currentElement != null) {
			currentElement.isselected = currentElement.ismoving ? true : !currentElement.isselected;
		}
		if (currentElement != null) {
			currentElement.ismoving = false;
		}
		if (currentElement == null || (currentElement != null && currentElement.isselected)) {
			sendNoitcs(currentElement);
		}
		// Returning to idle keeps a finished edit mode from carrying over into the next press.
		ACTION = 0;
		if (currentElement != null && currentElement.isselected && ACTION == 0) {
			try {
				drawArea.revokeList.add(drawArea.dragView.lb.clone());
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}
		invalidate();

	}

	// 滑动组件操作
	void actionMove(MotionEvent event) {
		// In edit mode the finger may drift without moving the element.
		if (ACTION == 4){return;}
		int px = (int) event.getX();
		int py = (int) event.getY();
		float pxLast = point.x;
		float pyLast = point.y;
		// Moves of at most 1 pixel on both axes are dropped and point is not updated, so slow
		// drags still add up: from (100,100) an event at (101,100) is ignored and one at (102,100)
		// moves by 2.
		if ((pxLast - 1 <= px) && (pxLast + 1 >= px) && (pyLast - 1 <= py) && (pyLast + 1 >= py)) {
			return;
		}
		// A move that starts with no mode turns into a drag.
		ACTION = ACTION != 0 ? ACTION : 1;
		if(ACTION == 1 && currentElement != null){
			currentElement.isselected=true;
			currentElement.ismoving=true;
			}
		Move(px - pxLast, py - pyLast, new PointF(px, py));
		invalidate();
	}

	// 按当前操作移动或缩放选中的元素
	boolean Move(float x, float y, PointF newpoint) {
		// x and y are the deltas since the last accepted point; newpoint becomes the reference for
		// the next move, and the result is always true.
		List<element> list = lb.Elements;
		if (ACTION == 1) {
			// Every selected, unlocked element moves by the same delta and is kept 8 pixels inside
			// the view: on a 400-wide view, a 20-wide element at left 380 dragged right is set to
			// 400 - 20 - 8 = 372, and one at left 10 dragged by -5 stops at 8.
			int borderDistance = 8;
			for (element element : list) {
				if (element.isselected && element.isLock != 1) {
					if (x <= 0) {
						if (element.left > borderDistance) {
							element.left += x;
							if (element.left < borderDistance)
								element.left = borderDistance;
						} else
							element.left = borderDistance;
					} else {
						if (element.left + element.width + borderDistance < getWidth()) {
							element.left += x;
							if (element.left + element.width + borderDistance > getWidth())
								element.left = getWidth() - element.width - borderDistance;
						} else
							element.left = getWidth() - element.width - borderDistance;
					}
					if (y <= 0) {
						if (element.top > borderDistance) {
							element.top += y;
							if (element.top < borderDistance)
								element.top = borderDistance;
						} else
							element.top = borderDistance;
					} else {
						if (element.top + element.height + borderDistance < getHeight()) {
							element.top += y;
							if (element.top + element.height + borderDistance > getHeight())
								element.top = getHeight() - element.height - borderDistance;
						} else
							element.top = getHeight() - element.height - borderDistance;
					}
				}
			}
		} else if (ACTION == 2) {
			// Each unlocked element flagged iszoom gets the delta and the view size, which zoom
			// uses as its bounds.
			for (element element : list) {
				if (element.isLock == 1) {
					continue;
				}
				if (element.iszoom) {
					element.zoom(x, y, getWidth(), getHeight());
				}
			}
		}
		point = newpoint;
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		refresh(mCanvas);
		canvas.drawBitmap(mBufferBitmap, 0, 0, null);
	}


	/**
	 * 更新绘制元素
	 */
	
	public void refresh(Canvas mbitCanvas) {
		// Elements draw in list order, so later ones appear on top; a null label draws nothing.
		if (lb != null) {
			List<element> list = lb.Elements;
			int len = list.size();
			for (int i = 0; i < len; i++) {
				element el = list.get(i);
				el.draw(mbitCanvas);
			}
		}
	}
}
