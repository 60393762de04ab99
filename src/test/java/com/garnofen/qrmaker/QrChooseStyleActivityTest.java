/*
 * Robolectric tests of the style screen: each picks a row, ticks a checkbox and confirms with the
 * menu OK, then checks the drawn code and that a fresh process loads the choice back from storage.
 * openStyle reaches the screen through the main screen's settings menu, and rows returns the list
 * inside the scroll view, whose first children are the colour rows and later ones the border rows.
 */
package com.garnofen.qrmaker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrChooseStyleActivityTest {

	@Before
	public void newProcess() {
		Screens.newProcess();
	}

	@Test
	public void aColourRowWithDeepAnchorsIsDrawnStoredAndLoadedAgain() throws Exception {
		QrChooseStyleActivity style = openStyle();
		ViewGroup rows = rows(style);
		// Row 0 is highlighted on opening; clicking row 2 must move the highlight, seen as the
		// background moving from one child to the other.
		assertNotNull(rows.getChildAt(0).getBackground());

		rows.getChildAt(2).performClick();
		assertNull(rows.getChildAt(0).getBackground());
		assertNotNull(rows.getChildAt(2).getBackground());
		style.findViewById(R.id.chkAnchorDeep).performClick();
		shadowOf(style).clickMenuItem(R.id.itemChooseOk);
		assertTrue(style.isFinishing());

		// #7F359E is #8E44AD with 15 taken from each channel (0x8E-0x0F=0x7F, 0x44-0x0F=0x35,
		// 0xAD-0x0F=0x9E); with deep anchors the corner pixel, inside a finder pattern, takes the
		// darker tone while the row's own colour still appears elsewhere in the code.
		Bitmap code = Screens.code(Screens.generate("purple"));
		assertEquals(Color.parseColor("#7F359E"), code.getPixel(0, 0));
		assertTrue(Screens.contains(code, Color.parseColor("#8E44AD")));

		// newProcess resets the static style, so what launch shows next can only have come from
		// storage, not from memory.
		Screens.newProcess();
		Screens.launch();
		assertEquals("#8E44AD", ColorHelper.styleConfig.getStyleColor());
		assertTrue(ColorHelper.styleConfig.isAnchorDeep());
		assertFalse(ColorHelper.styleConfig.isRoundCorner());
	}

	@Test
	public void aBorderRowWithRoundCornersFramesTheCodeAndIsLoadedAgain() throws Exception {
		QrChooseStyleActivity style = openStyle();
		ViewGroup rows = rows(style);
		// Border rows follow the colour rows, so the first border row's index equals the number of
		// colour rows.
		int firstBorder = style.getResources().getStringArray(R.array.borderStrColorData).length;
		rows.getChildAt(firstBorder).performClick();
		style.findViewById(R.id.chkRoundCorner).performClick();
		shadowOf(style).clickMenuItem(R.id.itemChooseOk);

		Screens.newProcess();
		Screens.launch();
		assertEquals(R.drawable.border1, ColorHelper.styleConfig.getBorderResource());
		assertTrue(ColorHelper.styleConfig.isRoundCorner());

		QrGenerateActivity result = Screens.generate("framed");
		int border = Color.parseColor("#1F3A93");
		// Pixel (2,2) of the frame lies in the border image, so it must show the border's colour.
		assertEquals(border, Screens.frame(result).getPixel(2, 2));
		Bitmap code = Screens.code(result);
		// Unlike the default style, whose corner pixel is black, the code drawn with this border
		// has a white corner and uses the border's colour somewhere in it.
		assertEquals(Color.WHITE, code.getPixel(0, 0));
		assertTrue(Screens.contains(code, border));
		assertEquals("framed", Screens.decode(Screens.frame(result)));
	}

	private static QrChooseStyleActivity openStyle() throws Exception {
		QrMainActivity main = Screens.launch();
		shadowOf(main).clickMenuItem(R.id.itemSettings);
		return Screens.next(main, QrChooseStyleActivity.class);
	}

	private static ViewGroup rows(QrChooseStyleActivity style) {
		return (ViewGroup) ((ViewGroup) style.findViewById(R.id.scrollChooseStyle)).getChildAt(0);
	}
}
