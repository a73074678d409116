/*
 * Holds one AddWordFrame together with its AddWordFrameState through plain getters and setters;
 * both stay null until set.
 */
package com.elvero.app.view;

public class AddFrameHolder {

	private AddWordFrame addWordFrame;
	private AddWordFrameState state;

	public AddWordFrame getAddWordFrame() {
		return addWordFrame;
	}

	public void setAddWordFrame(AddWordFrame addWordFrame) {
		this.addWordFrame = addWordFrame;
	}

	public AddWordFrameState getState() {
		return state;
	}

	public void setState(AddWordFrameState state) {
		this.state = state;
	}

}
