/*
 * Robolectric tests of the main screen: the title, the six labelled buttons and their pressed
 * colour, the style loaded from the QrMakerDB database at start, the about dialog, the two-press
 * back exit with its timed reset, and the ad view added only when a network is connected. Each
 * test begins with Screens.newProcess, so the static style and network flag of an earlier test do
 * not leak in.
 */
package com.garnofen.qrmaker;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mobads.AdView;
import com.garnofen.qrmaker.db.DaoMaster;
import com.garnofen.qrmaker.db.SystemConfig;
import com.garnofen.qrmaker.db.SystemConfigDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrMainActivityTest {

	@Before
	public void newProcess() {
		Screens.newProcess();
	}

	@Test
	public void startShowsTitleAndSixWordedButtonsAndLoadsTheSavedStyle() throws Exception {
		// Rows are written through the app's own DAO and database name before launch and the
		// database is closed, so the start finds saved values to load.
		SQLiteDatabase db = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "QrMakerDB", null).getWritableDatabase();
		SystemConfigDao saved = new DaoMaster(db).newSession().getSystemConfigDao();
		// The BorderStyle key holds a colour here; after launch getStyleColor must return it and
		// getForegroundColor its darkened form, each channel less 15.
		saved.insertOrReplace(new SystemConfig("BorderStyle", "#8E44AD"));
		saved.insertOrReplace(new SystemConfig("AnchorDeep", "true"));
		saved.insertOrReplace(new SystemConfig("RoundCorner", "true"));
		db.close();

		QrMainActivity main = Screens.launch();

		assertEquals("QR Maker", main.getSupportActionBar().getTitle().toString());
		String[] words = { "Phone", "SMS", "Email", "Contact", "URL", "Text" };
		for (int i = 0; i < Screens.BUTTONS.length; i++) {
			android.view.View button = main.findViewById(Screens.BUTTONS[i]);
			// The label is the second child of the button's parent.
			TextView word = (TextView) ((ViewGroup) button.getParent()).getChildAt(1);
			assertEquals(words[i], word.getText().toString());
			assertTrue(word.isShown());

			// colorOf samples the drawn background: a down touch at (5,5) must change it and the
			// matching up touch restore it.
			int idle = colorOf(button.getBackground());
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			assertNotEquals(idle, colorOf(button.getBackground()));
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
			assertEquals(idle, colorOf(button.getBackground()));
		}

		assertEquals("#8E44AD", ColorHelper.styleConfig.getStyleColor());
		assertEquals("#7f359e", ColorHelper.styleConfig.getForegroundColor());
		assertTrue(ColorHelper.styleConfig.isRoundCorner());
	}

	@Test
	public void aboutShowsTheAboutText() throws Exception {
		QrMainActivity main = Screens.launch();
		shadowOf(main).clickMenuItem(R.id.itemAbout);

		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(main.getString(R.string.message_text_about), shadowOf(about).getMessage().toString());
	}

	@Test
	public void backTwiceClosesAndOnePressAfterThePauseOnlyWarns() throws Exception {
		QrMainActivity main = Screens.launch();
		String warning = main.getString(R.string.message_toast_back_close);

		// The first press only warns and sets backPressed, which ExitResetTask clears after its
		// two-second pause.
		pressBack(main);
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// The reset follows a real two-second sleep, so the loop polls the flag for up to five
		// seconds instead of advancing a clock.
		long end = System.currentTimeMillis() + 5000;
		while (main.backPressed && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		// Clearing the toasts makes the next assert see a new warning, not the one from the first
		// press.
		ShadowToast.reset();
		pressBack(main);
		assertEquals(warning, ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());

		// A second press while the flag is still set must finish the screen.
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void adViewIsAddedOnlyWhenANetworkIsConnected() throws Exception {
		ViewGroup adBar = (ViewGroup) Screens.launch().findViewById(R.id.linearAdMain);
		// With Robolectric's default network state the bar holds exactly one AdView.
		assertEquals(1, adBar.getChildCount());
		assertTrue(adBar.getChildAt(0) instanceof AdView);

		Screens.newProcess();
		ConnectivityManager networks = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Every network is marked disconnected after newProcess and before the fresh launch, so
		// that launch sees no connection and adds no view.
		for (NetworkInfo network : networks.getAllNetworkInfo()) {
			shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}
		adBar = (ViewGroup) Screens.launch().findViewById(R.id.linearAdMain);
		assertEquals(0, adBar.getChildCount());
	}

	private static void pressBack(QrMainActivity main) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static int colorOf(Drawable drawable) {
		// An 8x8 image sampled at its centre (4,4) keeps clear of the edges, where a rounded or
		// bordered drawable may differ.
		Bitmap pixel = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, 8, 8);
		drawable.draw(new Canvas(pixel));
		return pixel.getPixel(4, 4);
	}
}
