/*
 * Holds a font's display name, 黑体 by default, and an optional file path that is empty by default;
 * toString prints both.
 */
package com.elvero.app.attributes;

/**
 * 字体
 */
public class FontName {
    public String name = "黑体"; //字体名称
    public String fontPath = ""; //字体路径

    @Override
    public String toString() {
        return "FontName{" +
                "name='" + name + '\'' +
                ", fontPath='" + fontPath + '\'' +
                '}';
    }
}
