/*
 * Entity whose preview and label drawing both do nothing, leaving the canvas untouched.
 */
package com.elvero.app.typeEntity;

import android.graphics.Canvas;

/**
 * 不绘制任何内容的实体类
 */
public class NoUsefulEntity extends BaseTypeEntity {

	@Override
	public void drawPreView(Canvas canvas, String BASECONTENT) {
	}

	@Override
	public void drawLabel(Canvas canvas, String BASECONTENT) {
	}

}
