package com.garnofen.qrmaker;

public final class QrStyleConfig {

	private boolean normalizeColors = false;
	private boolean dirty = false;
	private int styleId;
	private String outputValue;
	private String rawValue;
	private String originalValue;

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

		if (normalizeColors) {
			outputValue = ColorHelper.normalizeColor(processedValue);
		} else {
			outputValue = processedValue;
		}
	}

	public void setAnchorDeep(boolean normalizeColors) {
		this.normalizeColors = normalizeColors;
		setBorderStyle(styleId, originalValue);
	}

	public boolean isAnchorDeep() {
		return normalizeColors;
	}

	public void setRoundCorner(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isRoundCorner() {
		return dirty;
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
