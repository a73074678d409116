/*
 * Holds one attribute panel object per element kind for NewIZMActivity, each built in the
 * constructor with the same activity. clearElement detaches the _element of eight of those panels
 * at once.
 */
package com.elvero.app.home.newlabel;

import com.elvero.app.home.NewIZMActivity;

public class viewIZMAttributes  {
	/**
	 * 属性界面
	 */

	public QRCodeIZMAttr qrCodeAttr;

	public textIZMAttributes textAttributes;

	public LabelIZMAttr labelAttr;

	public ImageIZMAttr imageAttr;

	public LogoIZMAttr logoAttr;

	public B1DIZMAttr b1DAttr;

	public LineIZMAttr lineAttr;

	public RectIZMAttr rectAttr;

	public TimeIZMAttributes timeAttr;
	public SeqIZMAttributes seqAttr;
	public TableIZMAttr tableAttr;

	/**
	 * Depends on the constructor having built every panel it touches. seqAttr and timeAttr are
	 * left unchanged.
	 */
	public void clearElement() {
		qrCodeAttr._element = null;
		imageAttr._element = null;
		logoAttr._element = null;
		textAttributes._element = null;
		b1DAttr._element = null;
		lineAttr._element = null;
		rectAttr._element = null;
		tableAttr._element = null;
		
	}



	NewIZMActivity _context;

	/**
	 * All ten panels are created eagerly here, so the fields are non-null once construction
	 * finishes.
	 */
	public viewIZMAttributes(NewIZMActivity context) {
		super();
		_context = context;

		qrCodeAttr = new QRCodeIZMAttr(context);
		imageAttr = new ImageIZMAttr(context);
		logoAttr = new LogoIZMAttr(context);
		textAttributes = new textIZMAttributes(context);
		b1DAttr = new B1DIZMAttr(context);
		lineAttr = new LineIZMAttr(context);
		rectAttr = new RectIZMAttr(context);
		tableAttr = new TableIZMAttr(context);
		seqAttr=new SeqIZMAttributes(context);
		timeAttr=new TimeIZMAttributes(context);
	}
}
