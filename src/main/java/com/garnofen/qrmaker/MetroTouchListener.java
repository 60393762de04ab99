/*
 * Gives a tile a pressed look by switching its background to a FlatUI sky action-bar drawable,
 * with flag true on touch down and false on touch up.
 */
package com.garnofen.qrmaker;

import android.view.MotionEvent;
import android.view.View;

import com.cengalabs.flatui.FlatUI;

class MetroTouchListener implements View.OnTouchListener {

	final QrMainActivity activity;

	MetroTouchListener(QrMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.setBackgroundDrawable(FlatUI.getActionBarDrawable(activity, R.array.sky,
					true));
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			view.setBackgroundDrawable(FlatUI.getActionBarDrawable(activity, R.array.sky,
					false));
		}
		// Returning false leaves the event unconsumed, so the view's click listener still runs.
		return false;
	}

}
