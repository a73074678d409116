package com.elvero.app.view.stv.core;

/**
 * 二维码属性
 * 
 */
public class barcode2dProperty {

	/**
	 * Holds two-dimensional barcode settings; background transparency defaults to 1 here.
	 */
	public int barcodeType = 0; // 条形码类型
	public int encoding = 1; // 编码格式
	public int barckgroundTransparency = 1; // 背景透明度
	public int blankSpaceWidth = 0; // 空白空间
	public int errorCorrectionLevel = 1; // 纠错级别

}
