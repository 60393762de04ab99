/*
 * Forwards each click to the held QrChooseStyleActivity's selectStyle, passing the clicked view
 * unchanged.
 */
package com.garnofen.qrmaker;

import android.view.View;

class ChooseStyleClickHandler implements View.OnClickListener {

	final QrChooseStyleActivity activity;

	ChooseStyleClickHandler(QrChooseStyleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.selectStyle(view);
	}

}
