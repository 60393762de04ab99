/*
 * Checks ColorHelper.darkenColor on plain and alpha colours, and the colour each border resource
 * sets in QrStyleConfig.
 */
package com.garnofen.qrmaker;

import android.content.res.TypedArray;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class QrStyleConfigTest {

	@Test
	public void darkenColorTakes15FromEachChannelKeepingAlphaAndLowChannels() {
		assertEquals("#7f359e", ColorHelper.darkenColor("#8E44AD"));
		// Alpha 0x80 is kept, 0x0E drops to 0x00 rather than going below zero, 0x0F gives 0x00 and
		// 0x10 gives 0x01; output is lowercase hex.
		assertEquals("#800e0001", ColorHelper.darkenColor("#800E0F10"));
	}

	@Test
	public void eachBorderHasAColourOfItsOwnThatParses() {
		List<String> colourRows = Arrays.asList(RuntimeEnvironment.getApplication().getResources()
				.getStringArray(R.array.borderStrColorData));
		TypedArray borders = RuntimeEnvironment.getApplication().getResources().obtainTypedArray(R.array.arrBorder);
		QrStyleConfig style = new QrStyleConfig();
		for (int i = 0; i < borders.length(); i++) {
			style.setBorderStyle(borders.getResourceId(i, 0), null);
			// parseColor throws IllegalArgumentException on a malformed string, failing the test;
			// the assert then requires the border's colour to differ from every plain colour row.
			Color.parseColor(style.getStyleColor());
			assertFalse(style.getStyleColor(), colourRows.contains(style.getStyleColor()));
		}
		borders.recycle();
	}
}
