package com.elvero.app.view.stv.core;

/**
 * 字体属性
 * 
 */
public class font {

	/**
	 * Public fields with the defaults below; this class has no logic.
	 */
	public int FontSize = 3; // 字体大小
	public int Blod = 0; // 加粗
	public int Italic = 0; // 斜体
	public int UnderLine = 0; // 下划线

}
