/*
 * Plain defaults for drawing and print settings; the class holds data only and has no behaviour.
 */
package com.elvero.app.view.stv.core;

public class other {
	public String[] printinfo = new String[] { "", "", "" };
	public int barckgroundTransparency = 0;
	public float lineWidth = 0.4f;
	public int textmode = 0;
	public int recttype = 0;
	public float roundradius = 2;
	public String defaultimageurl = "";
	public int fill = 0;
}
