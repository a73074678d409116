/*
 * Adds a rectangle's drawing mode and a line width of 5 by default to the base attributes.
 */
package com.elvero.app.attributes;

/**
 * 矩形扩展属性
 */
public class RectAttributes extends BaseAttributes {
    public int rectMode = 0; //矩形模式
    public float lineWidth = 5f; //线条宽度
}
