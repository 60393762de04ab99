package com.garnofen.qrmaker;

public final class QrStyleConfig {

	private boolean normalizeColors = false;
	private boolean dirty = false;
	private int styleId;
	private String outputValue;
	private String rawValue;
	private String originalValue;

	public QrStyleConfig() {
		applyStyle(0, "");
	}

	public void applyStyle(int styleId, String colorValue) {
		this.styleId = styleId;
		String processedValue = null;
		if (styleId == 0) {
			processedValue = colorValue;
			originalValue = colorValue;
		} else {
			if (styleId == R.drawable.border1) {
				processedValue = "";
			} else if (styleId == R.drawable.border2) {
				processedValue = "";
			} else if (styleId == R.drawable.border3) {
				processedValue = "";
			} else if (styleId == R.drawable.border4) {
				processedValue = "";
			} else if (styleId == R.drawable.border5) {
				processedValue = "";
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

	public void setNormalizeColors(boolean normalizeColors) {
		this.normalizeColors = normalizeColors;
	}

	public boolean getNormalizeColors() {
		return normalizeColors;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean getDirty() {
		return dirty;
	}

	public int getStyleId() {
		return styleId;
	}

	public String getOutputValue() {
		return outputValue;
	}

	public String getRawValue() {
		return rawValue;
	}

	public String getOriginalValue() {
		return originalValue;
	}

}
