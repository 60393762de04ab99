/*
 * Robolectric tests of the result screen: the code drawn for given content, the renderer's
 * handling of one-pixel modules, and saving the shown frame to external storage with and without
 * storage mounted. Screens.generate opens the screen with the content extra, and Screens.code and
 * Screens.frame read the drawn images back.
 */
package com.garnofen.qrmaker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;

import com.garnofen.qrmaker.render.QrPatternRenderer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrGenerateActivityTest {

	@Before
	public void newProcess() {
		Screens.newProcess();
	}

	@Test
	public void aFreshInstallShowsTheCodeInTheDefaultStyleAndItDecodes() throws Exception {
		QrGenerateActivity result = Screens.generate("MECARD:N:Ann;TEL:123;");
		// With the default style the top-left pixel, inside a finder pattern, is black, and the
		// framed image must scan back to the exact content.
		assertEquals(Color.BLACK, Screens.code(result).getPixel(0, 0));
		assertEquals("MECARD:N:Ann;TEL:123;", Screens.decode(Screens.frame(result)));
	}

	@Test
	public void aCodeWithOnePixelModulesKeepsItsLastRowAndColumn() throws Exception {
		// Width and height 0 make QRCodeWriter return the matrix at its smallest size, one pixel
		// per module, so pixel (x,y) must match module (x,y) up to the last row and column.
		BitMatrix matrix = new QRCodeWriter().encode("edge modules", BarcodeFormat.QR_CODE, 0, 0);
		Bitmap code = new QrPatternRenderer(matrix).createBitmap(false, false);
		for (int y = 0; y < matrix.getHeight(); y++)
			for (int x = 0; x < matrix.getWidth(); x++)
				assertEquals(x + "," + y, matrix.get(x, y), code.getPixel(x, y) != Color.WHITE);
	}

	@Test
	public void saveWritesTheShownFrameAsPng() throws Exception {
		// Only with this mount state does the save go ahead; without it the next test expects a
		// refusal.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		QrGenerateActivity result = Screens.generate("saved code");
		shadowOf(result).clickMenuItem(R.id.itemGenSave);

		File[] saved = new File(Environment.getExternalStorageDirectory(), "QrImages").listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("\\d+\\.png"));
		byte[] bytes = Files.readAllBytes(saved[0].toPath());
		Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The saved PNG has the width of the shown frame, so what is written is the whole frame,
		// not only the inner code.
		assertEquals(Screens.frame(result).getWidth(), png.getWidth());
		assertEquals("saved code", Screens.decode(png));
		assertEquals(result.getString(R.string.message_text_qr_saved), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWithNoStorageMountedOnlySaysSo() {
		QrGenerateActivity result = Screens.generate("not saved");
		shadowOf(result).clickMenuItem(R.id.itemGenSave);

		// With no storage mounted the QrImages folder must not even be created, and only the toast
		// reports the failure.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "QrImages").exists());
		assertEquals(result.getString(R.string.message_text_sdcard_not_available), ShadowToast.getTextOfLatestToast());
	}
}
