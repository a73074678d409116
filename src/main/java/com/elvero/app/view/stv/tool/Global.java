/*
 * Two parallel static tables: the label at each index of fontTip pairs with the float at the same
 * index of fontSize, 19 entries each.
 */
package com.elvero.app.view.stv.tool;

public class Global {
	public static String[] fontTip = { "72", "大特号", "特号", "初号", "中初号",
			"小初号", "大一号", "一号", "二号", "小二号", "三号", "四号", "小四号", "五号",
			"小五号", "六号", "小六号", "七号", "八号" };
	public static float[] fontSize = { 25.3f, 22.14f, 18.97f, 14.82f, 11.56f,
			9.17f, 8.47f, 7.76f, 6.35f, 6.24f, 5.29f, 4.94f, 4.23f, 3.70f,
			3.18f, 2.56f, 2.29f, 1.94f, 1.76f };
}
