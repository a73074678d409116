package com.elvero.app.attributes;

/**
 * 字间距
 */
public class FonyCharSpace {
    /**
     * A spacing mode with its value. TextAttributes uses it for row spacing.
     */
    public int mode = 0; //字间距模式
    public float charSpace = 1f; //字间距
}
