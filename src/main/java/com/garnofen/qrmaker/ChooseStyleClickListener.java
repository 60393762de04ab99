/*
 * Forwards each click to the wrapped QrChooseStyleActivity's selectStyle with the clicked view,
 * just as ChooseStyleClickHandler does.
 */
package com.garnofen.qrmaker;

import android.view.View;

class ChooseStyleClickListener implements View.OnClickListener {

	final QrChooseStyleActivity activity;

	ChooseStyleClickListener(QrChooseStyleActivity wrapper) {
		activity = wrapper;
	}

	@Override
	public void onClick(View view) {
		activity.selectStyle(view);
	}

}
