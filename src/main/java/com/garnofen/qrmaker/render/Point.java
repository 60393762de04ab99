/*
 * Mutable column/row pair, starting at (0, 0) unless given.
 */
package com.garnofen.qrmaker.render;

public class Point {
	public int column = 0;
	public int row = 0;

	public Point() {
	}

	public Point(int column, int row) {
		this.column = column;
		this.row = row;
	}

}
