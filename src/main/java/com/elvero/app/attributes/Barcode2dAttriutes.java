package com.elvero.app.attributes;

/**
 * 扩展属性 - 2维码
 */
public class Barcode2dAttriutes extends BaseAttributes {
    /**
     * Options are stored as int codes, and any int value is accepted here.
     */
    public int encode = 1;             //编码数据
    public int blankSpace = 0;         //空白边
    public int errorCorrectionLevel = 1; //纠错能力等级
}
