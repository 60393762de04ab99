/*
 * On any dialog button, starts QrGenerateActivity with the input activity's content field as the
 * "QrContent" extra; which button was pressed is ignored.
 */
package com.garnofen.qrmaker;

import android.content.DialogInterface;
import android.content.Intent;

class QrInputDialogListener implements DialogInterface.OnClickListener {

	final QrInputActivity wrapper;

	QrInputDialogListener(QrInputActivity wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(wrapper, QrGenerateActivity.class);
		intent.putExtra("QrContent", wrapper.content);
		wrapper.startActivity(intent);
	}

}
