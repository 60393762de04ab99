/*
 * Mutable record of one x,y grid position plus eight corner flags, four for rounding and four for
 * filling, all false until set.
 */
package com.garnofen.qrmaker.render;

public class Module {
	public int x = 0;
	public int y = 0;
	public boolean roundTopLeft = false;
	public boolean roundTopRight = false;
	public boolean roundBottomLeft = false;
	public boolean roundBottomRight = false;
	public boolean fillLeftCorner = false;
	public boolean fillRightCorner = false;
	public boolean fillLowerRightCorner = false;
	public boolean fillLowerLeftCorner = false;

}
