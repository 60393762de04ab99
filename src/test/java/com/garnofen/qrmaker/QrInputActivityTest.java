/*
 * Robolectric tests of the input screen for each content kind: the title and form chosen by the
 * InputType extra, the content string the menu OK builds and hands to the result screen in the
 * QrContent extra, the toast for an empty required field, the dialog shown above 150 UTF-8 bytes,
 * and the up button on the input, result and style screens. input opens the screen directly with
 * the kind's title resource as the extra, and ok presses OK and reads back the started intent.
 */
package com.garnofen.qrmaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrInputActivityTest {

	@Before
	public void newProcess() {
		Screens.newProcess();
	}

	@Test
	public void eachEntryButtonOpensItsKindsTitleAndForm() throws Exception {
		int[] titles = { R.string.title_qr_input_tel, R.string.title_qr_input_sms, R.string.title_qr_input_email,
				R.string.title_qr_input_contact, R.string.title_qr_input_url, R.string.title_qr_input_text };
		int[] fields = { R.id.textInputTel, R.id.textInputSms, R.id.textInputEmail, R.id.textInputAddress,
				R.id.textInputUrl, R.id.textInputText };
		QrMainActivity main = Screens.launch();
		// titles[i] and fields[i] pair with Screens.BUTTONS[i] by index, so reordering any one of
		// the three arrays breaks the pairing.
		for (int i = 0; i < Screens.BUTTONS.length; i++) {
			main.findViewById(Screens.BUTTONS[i]).performClick();
			// next consumes the intent this click started, so each pass sees only its own button's
			// start.
			QrInputActivity input = Screens.next(main, QrInputActivity.class);
			assertEquals(main.getString(titles[i]), input.getSupportActionBar().getTitle().toString());
			assertTrue(input.findViewById(fields[i]).isShown());
		}
	}

	@Test
	public void okBuildsTheContentOfEachKind() {
		assertEquals("tel:123", ok(input(R.string.title_qr_input_tel, R.id.textInputTel, "123")));
		assertEquals("smsto:123:hi there", ok(input(R.string.title_qr_input_sms, R.id.textInputTel2, "123",
				R.id.textInputSms, "hi there")));
		// The spaces around the address are trimmed before mailto: is put in front.
		assertEquals("mailto:a@b.c", ok(input(R.string.title_qr_input_email, R.id.textInputEmail, " a@b.c ")));
		// A URL without an http or https scheme gets the URLTO:: prefix, while one with either
		// scheme passes through unchanged.
		assertEquals("URLTO::example.com", ok(input(R.string.title_qr_input_url, R.id.textInputUrl, "example.com")));
		assertEquals("http://example.com", ok(input(R.string.title_qr_input_url, R.id.textInputUrl, "http://example.com")));
		assertEquals("https://example.com", ok(input(R.string.title_qr_input_url, R.id.textInputUrl, "https://example.com")));
		// The contact becomes a MECARD string: EMAIL is added when the email field is filled, ADR
		// when the address field is.
		assertEquals("MECARD:N:Ann;TEL:123;EMAIL:a@b.c;", ok(input(R.string.title_qr_input_contact,
				R.id.textInputName, "Ann", R.id.textInputTel3, "123", R.id.textInputEmail2, "a@b.c")));
		assertEquals("MECARD:N:Ann;TEL:123;ADR:Main St 1;", ok(input(R.string.title_qr_input_contact,
				R.id.textInputName, "Ann", R.id.textInputTel3, "123", R.id.textInputAddress, "Main St 1")));
		assertEquals("just text", ok(input(R.string.title_qr_input_text, R.id.textInputText, "just text")));
	}

	@Test
	public void anEmptyRequiredFieldShowsItsToastAndOpensNothing() {
		// An SMS with a number but no message: the message is required, so OK must start nothing
		// and show the SMS toast.
		QrInputActivity input = input(R.string.title_qr_input_sms, R.id.textInputTel2, "123");
		shadowOf(input).clickMenuItem(R.id.itemInputOk);
		assertNull(shadowOf(input).getNextStartedActivity());
		assertEquals(input.getString(R.string.message_text_input_sms), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contentOver150Utf8BytesAsksBeforeGoingOn() {
		// Each of these characters takes 3 bytes in UTF-8, so 50 make exactly 150 bytes and still
		// go straight through; one more gives 153 and brings up the dialog.
		String fifty = new String(new char[50]).replace('\0', '码');
		assertEquals(fifty, ok(input(R.string.title_qr_input_text, R.id.textInputText, fifty)));

		QrInputActivity input = input(R.string.title_qr_input_text, R.id.textInputText, fifty + "码");
		shadowOf(input).clickMenuItem(R.id.itemInputOk);
		assertNull(shadowOf(input).getNextStartedActivity());
		// The negative button cancels, so still nothing is started.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(input).getNextStartedActivity());

		shadowOf(input).clickMenuItem(R.id.itemInputOk);
		// The neutral button goes on with the full, over-long content.
		click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		Intent result = shadowOf(input).getNextStartedActivity();
		assertEquals(QrGenerateActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(fifty + "码", result.getStringExtra("QrContent"));
	}

	@Test
	public void upClosesTheInputResultAndStyleScreens() {
		// The style screen is opened with a null intent, as it needs no extras for this check.
		Activity[] screens = { input(R.string.title_qr_input_tel), Screens.generate("up"),
				Screens.open(QrChooseStyleActivity.class, null) };
		for (Activity screen : screens) {
			shadowOf(screen).clickMenuItem(android.R.id.home);
			assertTrue(screen.isFinishing());
		}
	}

	/** Opens the input screen of a kind, as the main screen's button does, and fills fields. */
	private static QrInputActivity input(int kind, Object... idsAndValues) {
		// The kind is the title string's resource id, which the screen reads back as the InputType
		// extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QrInputActivity.class).putExtra("InputType", kind);
		QrInputActivity input = Screens.open(QrInputActivity.class, intent);
		// Arguments come as id, value pairs: an odd count throws ArrayIndexOutOfBounds, and ids
		// must be Integers and values Strings or the casts throw.
		for (int i = 0; i < idsAndValues.length; i += 2) {
			((EditText) input.findViewById((Integer) idsAndValues[i])).setText((String) idsAndValues[i + 1]);
		}
		return input;
	}

	/** Menu OK; returns the content handed to the result screen, which must have been opened. */
	private static String ok(QrInputActivity input) {
		shadowOf(input).clickMenuItem(R.id.itemInputOk);
		Intent result = shadowOf(input).getNextStartedActivity();
		assertNotNull("no result screen opened", result);
		assertEquals(QrGenerateActivity.class.getName(), result.getComponent().getClassName());
		return result.getStringExtra("QrContent");
	}

	private static void click(AlertDialog dialog, int button) {
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted, such as the dismissal and any start,
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
