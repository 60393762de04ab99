/*
 * Holds the chosen border style and derives three colors from it. The base color is given directly
 * for style 0 or fixed per border drawable, and the foreground color is that base darkened by
 * ColorHelper.darkenColor while anchorDeep is on. setAnchorDeep recomputes from the saved base
 * color, so toggling it does not compound the darkening.
 */
package com.garnofen.qrmaker;

public final class QrStyleConfig {

	private boolean anchorDeep = false;
	private boolean roundCorner = false;
	private int styleId;
	private String outputValue;
	private String rawValue;
	private String originalValue;

	/**
	 * The default is style 0 with black as the base color.
	 */
	public QrStyleConfig() {
		setBorderStyle(0, "#000000");
	}

	public void setBorderStyle(int styleId, String colorValue) {
		this.styleId = styleId;
		String processedValue = null;
		if (styleId == 0) {
			processedValue = colorValue;
			originalValue = colorValue;
		} else {
			// Any other non-zero id matches no branch and leaves the base color null.
			if (styleId == R.drawable.border1) {
				processedValue = "#1F3A93";
			} else if (styleId == R.drawable.border2) {
				processedValue = "#6C3483";
			} else if (styleId == R.drawable.border3) {
				processedValue = "#196F3D";
			} else if (styleId == R.drawable.border4) {
				processedValue = "#A04000";
			} else if (styleId == R.drawable.border5) {
				processedValue = "#7B241C";
			}
			originalValue = processedValue;
		}

		rawValue = processedValue;

		// For example, border1 with anchorDeep gives the foreground "#102b84", while the alignment
		// and style colors stay "#1F3A93".
		if (anchorDeep) {
			outputValue = ColorHelper.darkenColor(processedValue);
		} else {
			outputValue = processedValue;
		}
	}

	public void setAnchorDeep(boolean anchorDeep) {
		this.anchorDeep = anchorDeep;
		setBorderStyle(styleId, originalValue);
	}

	public boolean isAnchorDeep() {
		return anchorDeep;
	}

	public void setRoundCorner(boolean roundCorner) {
		this.roundCorner = roundCorner;
	}

	public boolean isRoundCorner() {
		return roundCorner;
	}

	public int getBorderResource() {
		return styleId;
	}

	public String getForegroundColor() {
		return outputValue;
	}

	public String getAlignmentColor() {
		return rawValue;
	}

	public String getStyleColor() {
		return originalValue;
	}

}
