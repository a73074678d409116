package com.elvero.app.attributes;

/**
 * 扩展属性 - 图片扩展属性
 */
public class ImageAttributes extends BaseAttributes {
    /**
     * Both options are int codes that start at 0.
     */
    public int colorMode = 0; //色彩模式

    public int tile = 0;      //平铺
}
