/*
 * Shows the input form for one kind of QR content and turns the filled form into the string to
 * encode. The kind arrives as a string resource id in the "InputType" extra. onCreate uses that id
 * both as the action bar title and to choose which form layout to inflate into inputView. When OK
 * is chosen, onOptionsItemSelected reads that form's fields, validates them and builds a tel:,
 * smsto:, mailto:, URL, MECARD or plain text payload in content. It then either starts
 * QrGenerateActivity with the payload or, above 150 UTF-8 bytes, shows a warning dialog first.
 */
package com.garnofen.qrmaker;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobads.AdView;
import com.cengalabs.flatui.views.FlatEditText;

import java.io.UnsupportedEncodingException;

/**
 * @content 输入界面
 */
public class QrInputActivity extends ActionBarActivity {

	/**
	 * String resource id of the chosen content kind, or -1 when the extra is missing. It must be
	 * one of the six title ids in the switch, because it is passed to getString for the title and
	 * selects the form.
	 */
	private int inputType;

	/**
	 * Form inflated for inputType; it stays null if inputType matches no case.
	 */
	private View inputView = null;
	
	/**
	 * Payload from the last OK press; it is null or empty when validation failed.
	 */
	String content = null;

	/** Called when the activity is first created. */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.cengalabs.flatui.FlatUI.initDefaultValues(this);
		com.cengalabs.flatui.FlatUI.setDefaultTheme(R.array.sky);

		ViewGroup layout = (ViewGroup) View.inflate(this, R.layout.lay_input, null);
		QrInputActivity.this.setContentView(layout);

		inputType = QrInputActivity.this.getIntent().getIntExtra("InputType", -1);

		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeAsUpIndicator(R.drawable.icon_goback);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setIcon(getResources().getDrawable(R.drawable.icon_home));
		actionBar.setBackgroundDrawable(com.cengalabs.flatui.FlatUI.getActionBarDrawable(QrInputActivity.this, R.array.sky, false));
		actionBar.setTitle(Html.fromHtml("<font color=\"white\">" + QrInputActivity.this.getString(inputType) + "</font>"));

		// ColorHelper.enabled is set by QrMainActivity when a connected network was found; only
		// then is the ad view added.
		if (ColorHelper.enabled) {
			LinearLayout linearAdInput = (LinearLayout) layout.findViewById(R.id.linearAdInput);
			AdView.setAppSec(QrInputActivity.this, "YOUR_BAIDU_APP_SEC");
			AdView.setAppSec(QrInputActivity.this, "YOUR_BAIDU_APP_SEC");
			linearAdInput.addView(new com.baidu.mobads.AdView(QrInputActivity.this));
		}

		// Each case matches a title string id and inflates the form with the fields that branch of
		// onOptionsItemSelected later reads by id.
		switch (inputType) {
		case R.string.title_qr_input_tel:
			inputView = View.inflate(QrInputActivity.this, R.layout.lay_qr_input_tel, null);
			break;
		case R.string.title_qr_input_sms:
			inputView = View.inflate(QrInputActivity.this, R.layout.lay_qr_input_sms, null);
			break;
		case R.string.title_qr_input_email:
			inputView = View.inflate(QrInputActivity.this, R.layout.lay_qr_input_email, null);
			break;
		case R.string.title_qr_input_url:
			inputView = View.inflate(QrInputActivity.this, R.layout.lay_qr_input_url, null);
			break;
		case R.string.title_qr_input_contact:
			inputView = View.inflate(QrInputActivity.this, R.layout.lay_qr_input_contact, null);
			break;
		case R.string.title_qr_input_text:
			inputView = View.inflate(QrInputActivity.this, R.layout.lay_qr_input_text, null);
			break;
		}

		// The form fills the parent but is placed above the ad container, so the two do not
		// overlap.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		p.addRule(RelativeLayout.ABOVE, R.id.linearAdInput);
		layout.addView(inputView, p);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = QrInputActivity.this.getMenuInflater();
		inflater.inflate(R.menu.qr_input, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			QrInputActivity.this.finish();
		} else if (itemId == R.id.itemInputOk) {

			// 不保留上一次的内容
			content = null;

			/**
			 * 开始构造编码字符串
			 */
			if (inputType == R.string.title_qr_input_tel) {
				// Empty input leaves content as "", which the length check at the end treats as a
				// failure. For example, "555 0100" becomes "tel:555 0100".
				content = ((FlatEditText) inputView.findViewById(R.id.textInputTel)).getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(QrInputActivity.this, QrInputActivity.this.getString(R.string.message_text_input_tel), Toast.LENGTH_SHORT).show();
				} else {
					content = "tel:" + content;
				}
			} else if (inputType == R.string.title_qr_input_sms) {

				// The SMS form leaves content null if either field is empty; otherwise number and
				// message are joined, e.g. "123" and "hi" give "smsto:123:hi".
				EditText tel = (EditText) inputView.findViewById(R.id.textInputTel2);
				EditText sms = (EditText) inputView.findViewById(R.id.textInputSms);
				String telStr = tel.getText().toString().trim();
				String smsStr = sms.getText().toString().trim();

				if (telStr.length() == 0) {
					Toast.makeText(QrInputActivity.this, QrInputActivity.this.getString(R.string.message_text_input_tel), Toast.LENGTH_SHORT).show();
				} else if (smsStr.length() == 0) {
					Toast.makeText(QrInputActivity.this, QrInputActivity.this.getString(R.string.message_text_input_sms), Toast.LENGTH_SHORT).show();
				} else {
					content = "smsto:" + telStr + ":" + smsStr;
				}
			} else if (inputType == R.string.title_qr_input_email) {
				content = ((EditText) inputView.findViewById(R.id.textInputEmail)).getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(QrInputActivity.this, QrInputActivity.this.getString(R.string.message_text_input_email), Toast.LENGTH_SHORT).show();
				} else {
					content = "mailto:" + content;
				}
			} else if (inputType == R.string.title_qr_input_url) {
				content = ((EditText) inputView.findViewById(R.id.textInputUrl)).getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(QrInputActivity.this, QrInputActivity.this.getString(R.string.message_text_input_url), Toast.LENGTH_SHORT).show();
				} else {
					if (!content.startsWith("http://") && !content.startsWith("https://")) {
						content = "URLTO::" + content;
					}
				}
			} else if (inputType == R.string.title_qr_input_contact) {

				EditText name = (EditText) inputView.findViewById(R.id.textInputName);
				EditText tel = (EditText) inputView.findViewById(R.id.textInputTel3);
				EditText email = (EditText) inputView.findViewById(R.id.textInputEmail2);
				EditText addr = (EditText) inputView.findViewById(R.id.textInputAddress);

				String nameStr = name.getText().toString().trim();
				String telStr = tel.getText().toString().trim();
				String emailStr = email.getText().toString().trim();
				String addrStr = addr.getText().toString().trim();

				// A contact needs a name and a phone number; email and address are optional and
				// are added only when non-empty. For example, name Ann, phone 123, no email and
				// address Main St give "MECARD:N:Ann;TEL:123;ADR:Main St;".
				if (nameStr.length() == 0) {
					Toast.makeText(QrInputActivity.this, QrInputActivity.this.getString(R.string.message_text_input_name), Toast.LENGTH_SHORT).show();
				} else if (telStr.length() == 0) {
					Toast.makeText(QrInputActivity.this, QrInputActivity.this.getString(R.string.message_text_input_tel), Toast.LENGTH_SHORT).show();
				} else {
					String start = "MECARD:";
					String nameEncode = "N:" + nameStr + ";";
					String telEncode = "TEL:" + telStr + ";";
					String emailEncode = "EMAIL:" + emailStr + ";";
					String addrEncode = "ADR:" + addrStr + ";";

					content = start + nameEncode + telEncode;
					if (emailStr.length() > 0) {
						content += emailEncode;
					}
					if (addrStr.length() > 0) {
						content += addrEncode;
					}
				}

			} else if (inputType == R.string.title_qr_input_text) {
				// Plain text is encoded as typed after trimming; content is "" when the field is
				// blank.
				content = ((FlatEditText) inputView.findViewById(R.id.textInputText)).getText().toString().trim();
				if (content.length() == 0) {
					Toast.makeText(QrInputActivity.this, QrInputActivity.this.getString(R.string.message_text_input_text), Toast.LENGTH_SHORT).show();
				}
			}

			// 长度
			if (content != null && content.length() > 0) {
				// The limit counts UTF-8 bytes, not characters. 150 ASCII letters pass, but 51
				// characters that take three bytes each in UTF-8, as most CJK characters do, make
				// 153 bytes and trigger the warning.
				int contentLength = 0;
				try {
					contentLength = content.getBytes("utf-8").length;
				} catch (UnsupportedEncodingException e1) {
					// Every Java platform supports UTF-8, so this catch is not expected to run; if
					// it did, the length would stay 0 and the text would go straight to
					// generation.
					e1.printStackTrace();
				}

				// 如果限制长度
				if (contentLength > 150) {
					// Cancel only closes the dialog; the neutral OK button passes control to
					// QrInputDialogListener, which is given this activity.
					new AlertDialog.Builder(QrInputActivity.this).setTitle(R.string.title_warning).setMessage(R.string.message_text_warning_too_long).setNeutralButton(R.string.btn_text_ok, new QrInputDialogListener(QrInputActivity.this)).setNegativeButton(R.string.btn_text_cancel, null).create().show();
				} else {// 编码
					// The payload is short enough, so it goes to QrGenerateActivity under the
					// "QrContent" key that activity reads.
					Intent intent = new Intent(QrInputActivity.this, QrGenerateActivity.class);
					intent.putExtra("QrContent", content);
					startActivity(intent);
				}
			}
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
