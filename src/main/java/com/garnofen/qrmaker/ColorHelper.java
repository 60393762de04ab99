/*
 * Provides a static shared style configuration and flag, plus darkenColor, which lowers the RGB
 * channels of a "#RRGGBB" or "#AARRGGBB" string.
 */
package com.garnofen.qrmaker;

public final class ColorHelper {

	public static QrStyleConfig styleConfig = new QrStyleConfig();
	public static boolean enabled = false;

	// Darkens each color channel by 15, keeping the "#" and any alpha prefix.
	public static String darkenColor(String hexColor) {
		int byte1 = 0;
		int byte2 = 0;
		int byte3 = 0;
		String s1 = "";

		// Any other length leaves the prefix empty and all channels at 0, giving "000000".
		if (hexColor.length() == 7) {
			s1 = "#";
			byte1 = Integer.valueOf(hexColor.substring(1, 3), 16);
			byte2 = Integer.valueOf(hexColor.substring(3, 5), 16);
			byte3 = Integer.valueOf(hexColor.substring(5), 16);
		}

		else if (hexColor.length() == 9) {
			s1 = "#" + hexColor.substring(1, 3);
			byte1 = Integer.valueOf(hexColor.substring(3, 5), 16);
			byte2 = Integer.valueOf(hexColor.substring(5, 7), 16);
			byte3 = Integer.valueOf(hexColor.substring(7), 16);
		}

		// Channels under 15 stay as they are rather than dropping to 0, so "#0A1E30" becomes
		// "#0a0f21", lowercase because toHexString returns lowercase.
		if (byte1 >= 15)
			byte1 -= 15;

		if (byte2 >= 15)
			byte2 -= 15;

		if (byte3 >= 15)
			byte3 -= 15;

		String r1 = Integer.toHexString(byte1);
		String g1 = Integer.toHexString(byte2);
		String b1 = Integer.toHexString(byte3);

		// Padding restores the leading zero that toHexString drops, so 15 becomes "0f".
		if (r1.length() < 2)
			r1 = "0" + r1;

		if (g1.length() < 2)
			g1 = "0" + g1;

		if (b1.length() < 2)
			b1 = "0" + b1;

		return String.format("%s%s%s%s", s1, r1, g1, b1);

	}
}
