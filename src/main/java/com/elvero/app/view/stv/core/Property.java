/*
 * Serializable base holding the barcode, lock, print, rotation and data-source settings that label
 * elements inherit.
 */
package com.elvero.app.view.stv.core;

import java.io.Serializable;

/**
 * 模版基本属性
 * 
 */
public class Property implements Serializable {

	public int barcodeType = 0; // 条形码类型
	/**
	 * The two-dimensional code maps 2 to GBK, 3 to ISO-8859-1 and any other value to UTF-8.
	 */
	public int encoding = 1; // 编码格式
	public int barckgroundTransparency = 0; // 背景透明度
	public int blankSpace = 0; // 空白空间
	public int errorCorrectionLevel = 1; // 纠错级别
	public int isLock = 0;// 是否锁定
	public int isPrinter = 1;// 是否打印
	public int rate = 0; // 旋转角度
	public String dataSourceColName = "";//数据源栏名
	public int dataSourceColIndex = -1;
	public int dataSourceRowIndex = -1;
	public int datamode = 0;
}
