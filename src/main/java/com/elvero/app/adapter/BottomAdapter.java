package com.elvero.app.adapter;

/**
 * Only the type of MainActivity's unused mAdapter field; nothing builds one (SettingAdapter lists
 * the bottom tools).
 */
public class BottomAdapter {
}
