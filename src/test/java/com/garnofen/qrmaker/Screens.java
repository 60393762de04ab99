/*
 * Shared test helper: newProcess resets ColorHelper's static state, launch and open build
 * activities and run the main looper, next follows an activity's last started intent, and the
 * bitmap helpers draw views, read pixels and decode QR codes with ZXing. Tests call newProcess
 * before launch so each launch reads the saved style afresh.
 */
package com.garnofen.qrmaker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens the way Android joins them. */
final class Screens {

	/** The main screen's six entry buttons, in the order of its layout. */
	static final int[] BUTTONS = { R.id.imgbtMetroTel, R.id.imgbtMetroSms, R.id.imgbtMetroMail,
			R.id.imgbtMetroContact, R.id.imgbtMetroUrl, R.id.imgbtMetroText };

	/** A new process: the style and the network flag start as the app starts them. */
	static void newProcess() {
		ColorHelper.styleConfig = new QrStyleConfig();
		ColorHelper.enabled = false;
	}

	/** Starts the manifest's launcher activity from its MAIN/LAUNCHER intent. */
	static QrMainActivity launch() throws ClassNotFoundException {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match and throws IndexOutOfBounds if the manifest declares no
		// launcher activity.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// The cast throws ClassCastException if the launcher is not QrMainActivity.
		return (QrMainActivity) open(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch);
	}

	/** Creates, starts and shows a screen for the intent, and lets it draw. */
	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, postCreate, resume and visible; idling
		// then runs posted work such as layout so sizes and images are ready.
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	/** Opens the screen that the given one has just started, which must be of the given type. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent from the queue, so each call consumes one; if
		// nothing was started it returns null and the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/**
	 * Opens the result screen with the content under the QrContent key, the extra the input screen
	 * sends.
	 */
	static QrGenerateActivity generate(String content) {
		return open(QrGenerateActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), QrGenerateActivity.class).putExtra("QrContent", content));
	}

	/** The code image as the renderer drew it. */
	static Bitmap code(QrGenerateActivity result) {
		// The cast assumes the inner image holds a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) result.findViewById(R.id.imgQrInner)).getDrawable()).getBitmap();
	}

	/** The frame as shown: the border image with the code inside it. */
	static Bitmap frame(QrGenerateActivity result) {
		// Drawing the border's parent captures the border image together with the code laid over
		// it.
		return draw((View) result.findViewById(R.id.imgQrBorder).getParent());
	}

	static Bitmap draw(View view) {
		// createBitmap throws on a zero width or height, so the view must already be laid out.
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shown));
		return shown;
	}

	static String decode(Bitmap image) throws Exception {
		// Reads ARGB pixels row by row with a stride equal to the width; decode throws when no
		// code is found, which fails the calling test.
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		RGBLuminanceSource source = new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels);
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
	}

	/**
	 * Matches the exact ARGB value, alpha included, and returns at the first hit; an all-miss scan
	 * returns false.
	 */
	static boolean contains(Bitmap image, int color) {
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getPixel(x, y) == color)
					return true;
		return false;
	}
}
