package com.elvero.app.view.stv.core;

/**
 * 一维码属性
 * 
 */
public class barcode1d {
	/**
	 * Holds one-dimensional barcode settings in public fields with the defaults below.
	 */
	public int barcodeType = 1;// 条形码类型
	public int barcodePlace = 0;// 编码字符的显示位置
	public float readContentPlace = 5;// 可读内容距条形码的距离
}
