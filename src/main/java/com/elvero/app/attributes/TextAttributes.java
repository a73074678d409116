package com.elvero.app.attributes;

/**
 * 扩展属性 - 文本
 */
public class TextAttributes extends BaseAttributes {
    public int autoWrap = 0;                             //是否自动换行
    public FontName fontName = new FontName();           //字体名称
    /**
     * The size in mm and the selected mode index and name are stored separately, so keep them in
     * step.
     */
    public float fontSize = 4.218f;                          //字号大小 单位mm
    public int currentSizeIndex = 6;                    //当前选中字号模式
    public String currentSizeName = "二号";             //当前选中字号模式名称


    public int textAlign = 0;               //对齐方式

    /**
     * Row spacing is an object with its own mode, while character spacing is a plain float.
     */
    public FonyCharSpace rowCharSpace = new FonyCharSpace();    //行字距
    public float fontCharSpace = 1f;             //字间距
    /**
     * 是否加粗
     * 是否倾斜
     * 是否下划线
     * 是否删除线
     */

    public int blod = 0;
    /**
     * The style flags are ints, and each starts at 0.
     */
    public int italics = 0;
    public int underLine = 0;
    public int deleteLine = 0;
}
