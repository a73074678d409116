/*
 * Creates one attribute panel per element kind plus a label-level panel, each given the activity.
 * It exposes them so drawArea's selection and lock handlers can bind the chosen element and
 * refresh its panel.
 */
package com.elvero.app.home.newlabel;

import com.elvero.app.home.NewActivity;

public class viewAttributes {
    NewActivity _context;
    public LabelAttr labelAttr;
    public QRCodeAttr qrCodeAttr;
    public ImageAttr imageAttr;
    public LogoAttr logoAttr;
    public textAttributes textAttributes;
    public B1DAttr b1DAttr;
    public LineAttr lineAttr;
    public RectAttr rectAttr;
    public TableAttr tableAttr;


    /**
     * Detaches the element from the eight element panels; labelAttr is not touched.
     */
    public void clearElement() {
        qrCodeAttr._element=null;
        imageAttr._element=null;
        logoAttr._element=null;
        textAttributes._element=null;
        b1DAttr._element=null;
        lineAttr._element=null;
        rectAttr._element=null;
        tableAttr._element=null;

    }

    public viewAttributes(NewActivity context) {
        _context = context;
        labelAttr = new LabelAttr(context);
        qrCodeAttr = new QRCodeAttr(context);
        imageAttr = new ImageAttr(context);
        logoAttr = new LogoAttr(context);
        textAttributes = new textAttributes(context);
        b1DAttr = new B1DAttr(context);
        lineAttr = new LineAttr(context);
        rectAttr = new RectAttr(context);
        tableAttr = new TableAttr(context);
    }
}
