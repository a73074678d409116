/*
 * Holds a one-dimensional barcode's extra settings on top of BaseAttributes: the text font and its
 * millimetre size, the size choice, alignment, barcode style and text position.
 */
package com.elvero.app.attributes;

/**
 * 扩展属性 - 1维码
 */
public class Barcode1dAttributes extends BaseAttributes {
    public FontName fontName = new FontName(); //字体名称
    public float fontSize = 4.23f;             //字体大小 毫米值
    public int currentSizeIndex = 12;          //当前字体大小位置
    public String currentSizeName = "小四号";  //当前字体大小名称

    public int textAlign = 1;                   //对齐方式
    public int Encode = 3;                      //条码样式
    public int fontPlace = 2;                   //字体位置
    @Override
    public String toString() {
        // Nests FontName's own toString output, so the font name and path appear inside this
        // string.
        return "Barcode1dAttributes{" +
                "fontName=" + fontName +
                ", fontSize=" + fontSize +
                ", currentSizeIndex=" + currentSizeIndex +
                ", currentSizeName='" + currentSizeName + '\'' +
                ", textAlign=" + textAlign +
                ", Encode=" + Encode +
                ", fontPlace=" + fontPlace +
                '}';
    }
}
