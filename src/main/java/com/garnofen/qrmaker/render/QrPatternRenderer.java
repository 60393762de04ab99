/*
 * Turns a ZXing BitMatrix whose modules span several pixels into an Android Bitmap with styled
 * finder patterns and optionally rounded module corners. The constructor runs computeLayout once
 * to locate the three finders, measure the module size and record each dark data module with flags
 * for which corners to round or fill. createBitmap calls renderBitmap, which paints the
 * background, then the modules, then the finders, and finally the rounding touches through the
 * corner helpers. The public colors must be set before that call.
 */
package com.garnofen.qrmaker.render;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Iterator;

public class QrPatternRenderer {

	private BitMatrix matrix;
	/**
	 * Used for the initial fill and by every erase helper, so rounded corners blend into the
	 * background.
	 */
	private int backgroundColor = Color.WHITE;
	/**
	 * All three drawing colors start at 0, a fully transparent ARGB value. foregroundColor paints
	 * the finder rings, alignmentColor the finder centers, and dataColor the data modules and
	 * their corner fills.
	 */
	private int initialColor = 0;
	public int foregroundColor = initialColor;
	public int alignmentColor = initialColor;
	public int dataColor = initialColor;
	/**
	 * Read only when renderBitmap gets borderEffect true, taking the pixel at the same
	 * coordinates; createBitmap always passes false.
	 */
	public Bitmap sourceImage;
	private int matrixWidth;
	private int matrixHeight;
	private Point finderTopLeft;
	private Point finderTopRight;
	private Point finderBottomLeft;
	/**
	 * Raw list of Module objects, one per dark cell outside the finder areas, built once by
	 * computeLayout.
	 */
	private ArrayList modules;
	/**
	 * Side of one module in pixels; the corner helpers pick their notch size from it.
	 */
	private int moduleSize;

	public QrPatternRenderer(BitMatrix matrix) {
		this.matrix = matrix;
		this.matrixWidth = matrix.getWidth();
		this.matrixHeight = matrix.getHeight();
		computeLayout();
	}

	/**
	 * matchInBounds crops the margin by shifting everything by minus the top-left finder's offset
	 * and shrinking each dimension by twice that; for example, a 290-pixel matrix with the finder
	 * at 20 gives a 250x250 bitmap with the finder at (0, 0).
	 */
	private Bitmap renderBitmap(boolean matchInBounds, boolean rounded, boolean borderEffect) {
		int xOffset = matchInBounds ? (finderTopLeft.column * -1) : 0;
		int yOffset = matchInBounds ? (finderTopLeft.row * -1) : 0;
		Bitmap bitmap = Bitmap.createBitmap((matrixWidth + 2 * xOffset), matrixHeight + 2 * yOffset, Bitmap.Config.ARGB_4444);
		// This full background fill must come first, because fillFinderPattern never paints the
		// light ring and relies on it already being background.
		for (int y = 0; y < bitmap.getHeight(); y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				bitmap.setPixel(x, y, backgroundColor);
		Iterator<Module> locationIter = modules.iterator();
		while (locationIter.hasNext()) {
			Module location = locationIter.next();
			// Each module covers moduleSize x moduleSize pixels from its top-left corner; with
			// borderEffect the source image must be at least as large as the bitmap.
			for (int m = 0; m < moduleSize; m++)
				for (int n = 0; n < moduleSize; n++) {
					bitmap.setPixel((location.x + xOffset + n), (location.y + yOffset + m),
							(borderEffect ? sourceImage.getPixel((location.x + xOffset + n)
									, (location.y + yOffset + m)) : dataColor));
				}
			// Erase notches sit on this cell's own corner pixels, with x + moduleSize - 1 as its
			// last column. Fill pixels go just outside, into a neighbor cell whose checked pixel
			// was unset, and the module loop never paints that cell.
			if (rounded) {
				int x = location.x + xOffset;
				int y = location.y + yOffset;
				if (location.roundTopLeft)
					drawDownRightCorner(bitmap, x, y);
				if (location.roundTopRight)
					drawDownLeftCorner(bitmap, x + moduleSize - 1, y);
				if (location.roundBottomLeft)
					drawUpRightCorner(bitmap, x, y + moduleSize - 1);
				if (location.roundBottomRight)
					drawUpLeftCorner(bitmap, x + moduleSize - 1, y + moduleSize - 1);
				if (location.fillLeftCorner)
					drawColoredUpLeftCorner(bitmap, x - 1, y + moduleSize - 1, dataColor);
				if (location.fillRightCorner)
					drawColoredUpRightCorner(bitmap, x + moduleSize, y + moduleSize - 1, dataColor);
				if (location.fillLowerRightCorner)
					drawColoredDownLeftCorner(bitmap, x + moduleSize - 1, y + moduleSize, dataColor);
				if (location.fillLowerLeftCorner)
					drawColoredDownRightCorner(bitmap, x, y + moduleSize, dataColor);
			}
		}
		// Finders are painted after the modules, into areas the module list leaves out.
		fillFinderPattern(bitmap, finderTopLeft.column + xOffset, finderTopLeft.row + yOffset, borderEffect);
		fillFinderPattern(bitmap, finderTopRight.column + xOffset, finderTopRight.row + yOffset, borderEffect);
		fillFinderPattern(bitmap, finderBottomLeft.column + xOffset, finderBottomLeft.row + yOffset, borderEffect);
		if (rounded) {
			// Round the outer ring, its inner edge and the center square of each finder pattern
			int twoModules = 2 * moduleSize;
			int fiveModules = 5 * moduleSize;
			int sixModules = 6 * moduleSize;
			int sevenModules = 7 * moduleSize;

			// top-left corners
			drawDownRightCorner(bitmap, finderTopLeft.column + xOffset, finderTopLeft.row + yOffset);
			drawDownRightCorner(bitmap, finderTopRight.column + xOffset, finderTopRight.row + yOffset);
			drawDownRightCorner(bitmap, finderBottomLeft.column + xOffset, finderBottomLeft.row + yOffset);

			// The inner-edge touch paints the light ring's corner pixel in foregroundColor instead
			// of erasing, because that corner is concave on the dark ring.
			drawColoredDownRightCorner(bitmap, finderTopLeft.column + xOffset + moduleSize, finderTopLeft.row
					+ yOffset + moduleSize, foregroundColor);
			drawColoredDownRightCorner(bitmap, finderTopRight.column + xOffset + moduleSize, finderTopRight.row
					+ yOffset + moduleSize, foregroundColor);
			drawColoredDownRightCorner(bitmap, finderBottomLeft.column + xOffset + moduleSize, finderBottomLeft.row
					+ yOffset + moduleSize, foregroundColor);

			// The center square's corners are erased to backgroundColor, like the outer corners.
			drawDownRightCorner(bitmap, finderTopLeft.column + xOffset + twoModules, finderTopLeft.row + yOffset
					+ twoModules);
			drawDownRightCorner(bitmap, finderTopRight.column + xOffset + twoModules, finderTopRight.row + yOffset
					+ twoModules);
			drawDownRightCorner(bitmap, finderBottomLeft.column + xOffset + twoModules, finderBottomLeft.row + yOffset
					+ twoModules);

			// top-right corners
			drawDownLeftCorner(bitmap, finderTopLeft.column + xOffset + sevenModules - 1, finderTopLeft.row + yOffset);
			drawDownLeftCorner(bitmap, finderTopRight.column + xOffset + sevenModules - 1, finderTopRight.row + yOffset);
			drawDownLeftCorner(bitmap, finderBottomLeft.column + xOffset + sevenModules - 1, finderBottomLeft.row
					+ yOffset);

			drawColoredDownLeftCorner(bitmap, finderTopLeft.column + xOffset + sixModules - 1, finderTopLeft.row
					+ yOffset + moduleSize, foregroundColor);
			drawColoredDownLeftCorner(bitmap, finderTopRight.column + xOffset + sixModules - 1, finderTopRight.row
					+ yOffset + moduleSize, foregroundColor);
			drawColoredDownLeftCorner(bitmap,
					finderBottomLeft.column + xOffset + sixModules - 1,
					finderBottomLeft.row + yOffset + moduleSize,
					foregroundColor);

			drawDownLeftCorner(bitmap, finderTopLeft.column + xOffset + fiveModules - 1, finderTopLeft.row + yOffset
					+ twoModules);
			drawDownLeftCorner(bitmap, finderTopRight.column + xOffset + fiveModules - 1, finderTopRight.row + yOffset
					+ twoModules);
			drawDownLeftCorner(bitmap, finderBottomLeft.column + xOffset + fiveModules - 1, finderBottomLeft.row
					+ yOffset + twoModules);

			// bottom-left corners
			drawUpRightCorner(bitmap, finderTopLeft.column + xOffset, finderTopLeft.row + yOffset + sevenModules - 1);
			drawUpRightCorner(bitmap, finderTopRight.column + xOffset, finderTopRight.row + yOffset + sevenModules - 1);
			drawUpRightCorner(bitmap, finderBottomLeft.column + xOffset,
					finderBottomLeft.row + yOffset + sevenModules - 1);

			drawColoredUpRightCorner(bitmap, finderTopLeft.column + xOffset + moduleSize, finderTopLeft.row + yOffset
					+ sixModules - 1, foregroundColor);
			drawColoredUpRightCorner(bitmap, finderTopRight.column + xOffset + moduleSize, finderTopRight.row + yOffset
					+ sixModules - 1, foregroundColor);
			drawColoredUpRightCorner(bitmap, finderBottomLeft.column + xOffset + moduleSize, finderBottomLeft.row
					+ yOffset
					+ sixModules - 1, foregroundColor);


			drawUpRightCorner(bitmap, finderTopLeft.column + xOffset + twoModules, finderTopLeft.row + yOffset
					+ fiveModules - 1);
			drawUpRightCorner(bitmap, finderTopRight.column + xOffset + twoModules, finderTopRight.row + yOffset
					+ fiveModules - 1);
			drawUpRightCorner(bitmap, finderBottomLeft.column + xOffset + twoModules, finderBottomLeft.row + yOffset
					+ fiveModules - 1);

			// bottom-right corners
			drawUpLeftCorner(bitmap, finderTopLeft.column + xOffset + sevenModules - 1, finderTopLeft.row + yOffset
					+ sevenModules - 1);
			drawUpLeftCorner(bitmap, finderTopRight.column + xOffset + sevenModules - 1, finderTopRight.row + yOffset
					+ sevenModules - 1);
			drawUpLeftCorner(bitmap, finderBottomLeft.column + xOffset + sevenModules - 1, finderBottomLeft.row
					+ yOffset + sevenModules - 1);


			drawColoredUpLeftCorner(bitmap, finderTopLeft.column + xOffset + sixModules - 1, finderTopLeft.row + yOffset
					+ sixModules - 1, foregroundColor);
			drawColoredUpLeftCorner(bitmap, finderTopRight.column + xOffset + sixModules - 1, finderTopRight.row
					+ yOffset
					+ sixModules - 1, foregroundColor);
			drawColoredUpLeftCorner(bitmap, finderBottomLeft.column + xOffset + sixModules - 1, finderBottomLeft.row
					+ yOffset
					+ sixModules - 1, foregroundColor);

			drawUpLeftCorner(bitmap, finderTopLeft.column + xOffset + fiveModules - 1, finderTopLeft.row + yOffset
					+ fiveModules - 1);
			drawUpLeftCorner(bitmap, finderTopRight.column + xOffset + fiveModules - 1, finderTopRight.row + yOffset
					+ fiveModules - 1);
			drawUpLeftCorner(bitmap, finderBottomLeft.column + xOffset + fiveModules - 1, finderBottomLeft.row + yOffset
					+ fiveModules - 1);
		}
		return bitmap;
	}

	// Finds the finder patterns and the module size, then collects the set data modules
	// outside the finder areas together with the corners they need rounded or filled.
	private void computeLayout() {
		Point topLeft = new Point(-1, -1);
		Point topRight = new Point(-1, -1);
		Point bottomLeft = new Point(-1, -1);
		// The first set pixel on the main diagonal is taken as the top-left finder's outer corner;
		// this lands on the corner only when the left and top margins are equal.
		for (int linePosition = 0; linePosition < matrixWidth; linePosition++)
			if (matrix.get(linePosition, linePosition)) {
				topLeft.column = linePosition;
				topLeft.row = linePosition;
				break;
			}
		// The lowest set pixel in that column is taken as the bottom edge of the bottom-left
		// finder, and the rightmost set pixel in the row as the right edge of the top-right
		// finder.
		for (int i = matrixHeight - 1; i > topLeft.row; i--)
			if (matrix.get(topLeft.column, i)) {
				bottomLeft.row = i;
				break;
			}
		for (int i = matrixWidth - 1; i > topLeft.column; i--)
			if (matrix.get(i, topLeft.row)) {
				topRight.column = i;
				break;
			}
		// The outer ring is one module thick, so the diagonal's dark run from the corner equals
		// the module size; pixels 0 to 3 set and pixel 4 unset give 4.
		for (int i = 1; i < 1000; i++)
			if (!matrix.get((topLeft.column + i), (topLeft.row + i))) {
				moduleSize = i;
				break;
			}
		finderTopLeft = new Point(topLeft.column, topLeft.row);
		// Finder origins are the top-left pixels of each 7-module pattern; a right edge at column
		// 269 with moduleSize 10 puts the top-right finder at column 200.
		finderTopRight = new Point((topRight.column - 7 * moduleSize + 1), topLeft.row);
		finderBottomLeft = new Point(topLeft.column, (bottomLeft.row - 7 * moduleSize + 1));
		int finderAreaSize = 7 * moduleSize;
		modules = new ArrayList();
		for (int y = topLeft.row; y <= bottomLeft.row; y += moduleSize)
			for (int x = topLeft.column; x <= topRight.column; x += moduleSize) {
				// Skips cells inside the three finder areas. && binds tighter than ||, so the
				// first half covers the top band's left and right columns and the second half the
				// bottom-left block.
				if ((y < topLeft.row + finderAreaSize) && (x < topLeft.column + finderAreaSize
						|| x >= topRight.column - finderAreaSize) || (y > bottomLeft.row - finderAreaSize)
						&& (x < topLeft.column + finderAreaSize))
					continue;
				if (matrix.get(x, y)) {
					Module founds = new Module();
					founds.x = x;
					founds.y = y;
					// A corner is rounded when both neighbors meeting at it, left or right and
					// above or below, are unset; each is read one pixel outside this cell.
					founds.roundTopLeft = !(matrix.get(x - 1, y) | matrix.get(x, (y - 1)));
					founds.roundTopRight = !(matrix.get((x + moduleSize), y) | matrix.get(x, y - 1));
					founds.roundBottomLeft = !(matrix.get(x - 1, y) | matrix.get(x, (y + moduleSize)));
					founds.roundBottomRight = !(matrix.get((x + moduleSize), y) | matrix.get(x, y + moduleSize));
					// Fill flags mark the concave corner of an L shape. fillLeftCorner, for
					// example, needs the cell below and the cell below-left set but the left cell
					// unset, so the left cell's bottom-right pixel gets painted.
					founds.fillLeftCorner = (matrix.get(x - 1, y + moduleSize)) & (matrix.get(x, y + moduleSize))
							& !(matrix.get(x - 1, y + moduleSize - 1));
					founds.fillRightCorner = (matrix.get(x + moduleSize, y + moduleSize)) & (matrix.get(x + moduleSize - 1, y
							+ moduleSize)) & !(matrix.get(x + moduleSize, y + moduleSize - 1));
					founds.fillLowerRightCorner = (matrix.get(x + moduleSize, y + moduleSize)) & (matrix.get(x + moduleSize, y
							+ moduleSize - 1)) & !(matrix.get(x + moduleSize - 1, y + moduleSize));
					founds.fillLowerLeftCorner = (matrix.get(x - 1, y + moduleSize)) & (matrix.get(x - 1, y + moduleSize - 1))
							& !(matrix.get(x, y + moduleSize));
					modules.add(founds);
				}
			}
	}

	/**
	 * Erases a notch growing right and down from (x, y): one pixel up to moduleSize 5, an L of
	 * three pixels from 6 to 10, and a six-pixel triangle above 10.
	 */
	private void drawDownRightCorner(Bitmap bitmap, int x, int y) {
		bitmap.setPixel(x, y, backgroundColor);

		if (moduleSize > 5 && moduleSize <= 10) {
			bitmap.setPixel(x + 1, y, backgroundColor);
			bitmap.setPixel(x, y + 1, backgroundColor);
		} else if (moduleSize > 10) {
			bitmap.setPixel(x + 1, y, backgroundColor);
			bitmap.setPixel(x, y + 1, backgroundColor);
			bitmap.setPixel(x + 2, y, backgroundColor);
			bitmap.setPixel(x, y + 2, backgroundColor);
			bitmap.setPixel(x + 1, y + 1, backgroundColor);
		}
	}

	/**
	 * Paints a fill growing left and up from (x, y), one pixel, or three when moduleSize exceeds
	 * 5; the fill helpers have no larger tier.
	 */
	private void drawColoredUpLeftCorner(Bitmap bitmap, int x, int y, int color) {
		bitmap.setPixel(x, y, color);
		if (moduleSize > 5) {
			bitmap.setPixel(x - 1, y, color);
			bitmap.setPixel(x, y - 1, color);
		}
	}

	// Paints a 7x7-module finder pattern: outer ring, then the center square.
	private void fillFinderPattern(Bitmap bitmap, int xOffset, int yOffset, boolean matchColors) {
		int twoModules = 2 * moduleSize;
		int fiveModules = 5 * moduleSize;
		int sixModules = 6 * moduleSize;
		int sevenModules = 7 * moduleSize;
		// The top and bottom module bands are solid rows. Other rows paint only the left and right
		// ring columns, plus alignmentColor in columns 2m to 5m for rows 2m to 5m, so m = 4 gives
		// a 12x12 center at offset 8. With matchColors every painted pixel is copied from
		// sourceImage instead.
		for (int y = 0; y < sevenModules; y++)
			if (!(y < moduleSize) && !(y >= sixModules)) {
				for (int x = 0; x < moduleSize; x++) {
					bitmap.setPixel(xOffset + x, yOffset + y,
							matchColors ? sourceImage.getPixel((xOffset + x), (yOffset + y)) : foregroundColor);
					bitmap.setPixel((xOffset + x + sixModules), (yOffset + y),
							(matchColors ? sourceImage.getPixel((xOffset + x + sixModules), (yOffset + y))
									: foregroundColor));
				}
				// Within this branch y already lies in [m, 6m), so the test reduces to rows 2m
				// through 5m - 1.
				if ((y < moduleSize || y >= twoModules) && (y < fiveModules || y >= sixModules))
					for (int x = twoModules; x < fiveModules; x++)
						bitmap.setPixel((xOffset + x), (yOffset + y),
								(matchColors ? sourceImage.getPixel((xOffset + x), (yOffset + y))
										: alignmentColor));
			} else
				for (int x = 0; x < sevenModules; x++)
					bitmap.setPixel(xOffset + x, yOffset + y,
							matchColors ? sourceImage.getPixel((xOffset + x), (yOffset + y)) : foregroundColor);
	}

	/**
	 * Mirror of drawColoredUpLeftCorner, growing right and up.
	 */
	private void drawColoredUpRightCorner(Bitmap bitmap, int x, int y, int color) {
		bitmap.setPixel(x, y, color);
		if (moduleSize > 5) {
			bitmap.setPixel(x, y - 1, color);
			bitmap.setPixel(x + 1, y, color);
		}
	}

	/**
	 * Mirror of drawDownRightCorner, growing left and down from a top-right corner pixel.
	 */
	private void drawDownLeftCorner(Bitmap bitmap, int x, int y) {
		bitmap.setPixel(x, y, backgroundColor);

		if (moduleSize > 5 && moduleSize <= 10) {
			bitmap.setPixel(x - 1, y, backgroundColor);
			bitmap.setPixel(x, y + 1, backgroundColor);
		} else if (moduleSize > 10) {
			bitmap.setPixel(x - 1, y, backgroundColor);
			bitmap.setPixel(x, y + 1, backgroundColor);
			bitmap.setPixel(x - 2, y, backgroundColor);
			bitmap.setPixel(x, y + 2, backgroundColor);
			bitmap.setPixel(x - 1, y + 1, backgroundColor);
		}
	}

	/**
	 * Mirror of drawDownRightCorner, growing right and up from a bottom-left corner pixel.
	 */
	private void drawUpRightCorner(Bitmap bitmap, int x, int y) {
		bitmap.setPixel(x, y, backgroundColor);

		if (moduleSize > 5 && moduleSize <= 10) {
			bitmap.setPixel(x + 1, y, backgroundColor);
			bitmap.setPixel(x, y - 1, backgroundColor);
		} else if (moduleSize > 10) {
			bitmap.setPixel(x + 1, y, backgroundColor);
			bitmap.setPixel(x, y - 1, backgroundColor);
			bitmap.setPixel(x + 2, y, backgroundColor);
			bitmap.setPixel(x, y - 2, backgroundColor);
			bitmap.setPixel(x + 1, y - 1, backgroundColor);
		}
	}

	/**
	 * Fill growing left and down from (x, y), one pixel or three.
	 */
	private void drawColoredDownLeftCorner(Bitmap bitmap, int x, int y, int color) {
		bitmap.setPixel(x, y, color);
		if (moduleSize > 5) {
			bitmap.setPixel(x - 1, y, color);
			bitmap.setPixel(x, y + 1, color);
		}
	}

	/**
	 * Mirror of drawDownRightCorner, growing left and up from a bottom-right corner pixel.
	 */
	private void drawUpLeftCorner(Bitmap bitmap, int x, int y) {
		bitmap.setPixel(x, y, backgroundColor);

		if (moduleSize > 5 && moduleSize <= 10) {
			bitmap.setPixel(x - 1, y, backgroundColor);
			bitmap.setPixel(x, y - 1, backgroundColor);
		} else if (moduleSize > 10) {
			bitmap.setPixel(x - 1, y, backgroundColor);
			bitmap.setPixel(x, y - 1, backgroundColor);
			bitmap.setPixel(x - 2, y, backgroundColor);
			bitmap.setPixel(x, y - 2, backgroundColor);
			bitmap.setPixel(x - 1, y - 1, backgroundColor);
		}
	}

	/**
	 * Fill growing right and down from (x, y), one pixel or three.
	 */
	private void drawColoredDownRightCorner(Bitmap bitmap, int x, int y, int color) {
		bitmap.setPixel(x, y, color);
		if (moduleSize > 5) {
			bitmap.setPixel(x + 1, y, color);
			bitmap.setPixel(x, y + 1, color);
		}
	}

	/**
	 * Builds a new bitmap from the layout computed at construction, always in flat colors, so the
	 * same renderer can be called again with other options or colors.
	 */
	public Bitmap createBitmap(boolean matchInBounds, boolean rounded) {
		return renderBitmap(matchInBounds, rounded, false);
	}
}
