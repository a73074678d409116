/*
 * Holds one label's state in one object: its attributes, the list of view elements placed on it,
 * and its printer settings, each initialised at construction.
 */
package com.elvero.app.global;

import com.elvero.app.attributes.LabelAttributes;
import com.elvero.app.printer.PrinterInfo;
import com.elvero.app.view.stv.core.element;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签对象
 */
public class LabelInfo {
    public LabelAttributes labelAttributes=new LabelAttributes();
    //界面元素列表
    public List<element> viewList=new ArrayList<>();
    //打印机属性
    public PrinterInfo printerInfo=new PrinterInfo();
}
