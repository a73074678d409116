/*
 * Handles a button on the print error dialog: button 0 stops the job and closes the progress
 * dialog, button 2 advances the shared row index, and every press resumes a paused job.
 */
package com.elvero.app.printer;

import android.content.DialogInterface;

class ErrorDialogClickListener implements
		DialogInterface.OnClickListener {
	final PrintHelper helper;

	ErrorDialogClickListener(PrintHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			helper.stopPrint=true;
			helper._dialog.dismiss();
			break;
		case 2:
			PrintHelper.currentPrintIndex++;
			
		default:
			break;
		}
		dialog.dismiss();
		PrintHelper.errorDialog = null;
		//暂停变成继续
		helper.ispuseprint=false;
	}
}
