package com.garnofen.qrmaker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.cengalabs.flatui.FlatUI;

class MetroTouchListener implements View.OnTouchListener {

	final QrMainActivity activity;

	MetroTouchListener(QrMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageButton imgbt = (ImageButton) view;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			imgbt.setBackgroundDrawable(FlatUI.getActionBarDrawable(activity, R.array.sky,
					true));
		} else if (MotionEvent.ACTION_UP == event.getAction()) {
			imgbt.setBackgroundDrawable(FlatUI.getActionBarDrawable(activity, R.array.sky,
					false));
		}
		return false;
	}

}
