/*
 * Adds to Property the shared state of a placed label element: font flags, content, rotation, lock
 * and print flags, selection and resize state, and the box given by left, top, width and height.
 */
package com.elvero.app.view.stv.core;

/**
 * 元素属性
 * 
 */
public class ElementProperty extends Property {

	private static final long serialVersionUID = -4562416625227634181L;

	public int fontBlod = 0;
	public int fontItalic = 0;
	public int fontUnderline = 0;

	public float fontSize = 80f;
	public float scale = 1.0f;

	public int type = -1;

	public String Title = "";
	public String id = "";
	public int zoomdirect = 0;

	// 记录缩放区域坐标
	public float ltRectLeft = 0;
	public float ltRectRight = 0;
	public float ltRectTop = 0;
	public float ltRectBottom = 0;

	/* 是否选择 */
	public boolean isselected = false;
	/* 是否处于缩放 */
	public boolean iszoom = false;

	/* 表示所要显示在画布上的文本或是条形码的文字 */
	public String _content = "";
	/* 旋转角度 */
	public int rate = 0;

	/**
	 * These fields share their names with Property's and hide them, so code that holds a Property
	 * reference reads the other copies.
	 */
	public int isLock = 0;

	public int isPrinter = 1;

	public float left;// 坐标左
	public float top;// 坐标上
	public float width;// 宽度
	public float height;// 高度
	
}
