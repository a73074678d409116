/*
 * Keeps one mutable static int, textHeight, shared across the app and starting at 0.
 */
package com.elvero.app.view;

public class AppConst {
	/**
	 *文字的尺寸
	 */
	public static int textHeight = 0;
}
