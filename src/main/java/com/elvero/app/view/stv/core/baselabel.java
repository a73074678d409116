/*
 * Base label type whose only method, save, has an empty body.
 */
package com.elvero.app.view.stv.core;

/**
 * 基础模版
 * 
 */
public class baselabel {
	public void save() {

	}
}
