/*
 * Plain record of a stored label, with static helpers that pass it to SqliteHelper. find and save
 * use one pair of helper calls, and find2 and save2 use another.
 */
package com.elvero.app.view.stv.core;

import com.elvero.app.global.SqliteHelper;

import java.util.Date;

public class labelModel {
	public String lid;
	public String name;
	public long addtime;
	public String content;
	public float width;
	public float height;
	public String base64;

	public labelModel() {

	}

	public labelModel(String lid, String name, String content, float width, float height, String base64) {
		this.lid = lid;
		this.name = name;
		this.content = content;
		this.width = width;
		this.height = height;
		this.base64 = base64;
		// Stamped with the current time in milliseconds, but neither save nor save2 passes it on.
		addtime = (new Date()).getTime();
	}

	public static labelModel find(String lid) {
		return SqliteHelper.GetLabelInfo(lid);
	}

	public static labelModel find2(String lid) {
		return SqliteHelper.GetLabelInfo2(lid);
	}

	public static void save(labelModel entity) {
		SqliteHelper.Save(entity.lid, entity.name, entity.width, entity.height, 0, entity.content, entity.base64);
	}

	public static void save2(labelModel entity) {
		SqliteHelper.Save2(entity.lid, entity.name, entity.width, entity.height, 0, entity.content, entity.base64);
	}

}
