/*
 * Printer choice and print options for a label, with text hints for the density and speed levels.
 */
package com.elvero.app.view.stv.core;

public class printinfo implements Cloneable {

	public String PrintName = "";
	public String PrintMacAddress = "";
	public int printCopies = 1;
	public int PageType = 0x000002;
	public int PrintDirect = 0x000001;
	public int PrintQuantity = 0x000002;
	/**
	 * 打印浓度
	 */
	public int PrintDestiny = 6;
	public String[] PrintDestinyTips = new String[] { "(最淡)", "", "", "(较淡)", "", "(正常)", "", "", "", "", "(较浓)", "",
			"", "", "(最浓)" };
	/**
	 * 打印速度 0、最慢 1、较慢 2、正常 3、较快 4、最快
	 */
	public int PrintSpeed = 3;
	public String[] PrintSpeedTips = new String[] { "(最慢)", "(较慢)", "(正常)", "(较快)", "(最快)" };

	/**
	 * Object.clone copies fields shallowly, so the copy shares the tip arrays with the original.
	 */
	@Override
	public printinfo clone() throws CloneNotSupportedException {
		return (printinfo) super.clone();
	}

}
