package com.elvero.app.attributes;

/**
 * 扩展属性 - 基础扩展属性
 */
public class BaseAttributes {
    public String Content = ""; //内容
    public int Type = -1;      //类型
    /**
     * ID has no default and stays null until set, unlike Content, which starts empty.
     */
    public String ID;           //ID
}
