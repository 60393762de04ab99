/*
 * Opens QrInputActivity for a clicked tile, passing the string resource id of that tile's input
 * title as the "InputType" extra.
 */
package com.garnofen.qrmaker;

import android.content.Intent;
import android.view.View;

class MetroClickListener implements View.OnClickListener {

	final QrMainActivity wrapper;

	MetroClickListener(QrMainActivity wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(wrapper, QrInputActivity.class);
		// A view whose id matches no case still starts QrInputActivity, only without the extra.
		switch (view.getId()) {
		case R.id.imgbtMetroTel:
			// The extra is an int resource id, not the title text.
			intent.putExtra("InputType", R.string.title_qr_input_tel);
			break;
		case R.id.imgbtMetroSms:
			intent.putExtra("InputType", R.string.title_qr_input_sms);
			break;
		case R.id.imgbtMetroMail:
			intent.putExtra("InputType", R.string.title_qr_input_email);
			break;
		case R.id.imgbtMetroContact:
			intent.putExtra("InputType", R.string.title_qr_input_contact);
			break;
		case R.id.imgbtMetroUrl:
			intent.putExtra("InputType", R.string.title_qr_input_url);
			break;
		case R.id.imgbtMetroText:
			intent.putExtra("InputType", R.string.title_qr_input_text);
			break;
		}
		wrapper.startActivity(intent);
	}

}
