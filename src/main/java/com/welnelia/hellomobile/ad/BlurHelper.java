/*
 * Blurs with a separable box filter. Each blurRows call averages a 17-pixel window along the rows
 * and writes the result transposed. Two calls therefore cover rows, then columns, and restore the
 * orientation. Three such rounds approach a Gaussian blur.
 */
package com.welnelia.hellomobile.ad;

import android.graphics.Bitmap;

/**
 * Blurs a picture with three passes of a box blur over rows and columns. The source stays
 * untouched; the caller recycles source and result separately.
 */
public final class BlurHelper {
	private static final int RADIUS = 8;
	private static final int PASSES = 3;

	public static Bitmap blur(Bitmap source) {
		int width = source.getWidth();
		int height = source.getHeight();
		// Two int buffers of width × height take turns as source and target. A 1000 × 1000 picture
		// needs about 8 MB besides the bitmaps.
		int[] pixels = new int[width * height];
		int[] turned = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < PASSES; i++) {
			blurRows(pixels, turned, width, height);
			blurRows(turned, pixels, height, width);
		}
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Blurs each row of in (width x height) and writes it turned into out (height x width), so a
	 * second call blurs the columns and turns the picture back. Edge pixels repeat.
	 */
	private static void blurRows(int[] in, int[] out, int width, int height) {
		// div is the window size, 17, and adding half before dividing rounds the average.
		// Seventeen pixels of 255 sum to 4335, and (4335 + 8) / 17 gives 255.
		int div = RADIUS * 2 + 1;
		int half = RADIUS;
		for (int y = 0; y < height; y++) {
			int row = y * width;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -RADIUS; i <= RADIUS; i++) {
				// Clamping repeats the first pixel for the window's left half, so at x 0 that
				// pixel is counted 9 times.
				int p = in[row + Math.min(Math.max(i, 0), width - 1)];
				// >>> keeps alpha unsigned; the shifts with & 0xff isolate each colour byte.
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < width; x++) {
				out[x * height + y] = (((a + half) / div) << 24) | (((r + half) / div) << 16)
						| (((g + half) / div) << 8) | ((b + half) / div);
				// Slides the window one step by adding the pixel entering at x + 9 and dropping
				// the one leaving at x − 8.
				int add = in[row + Math.min(x + RADIUS + 1, width - 1)];
				int drop = in[row + Math.max(x - RADIUS, 0)];
				a += (add >>> 24) - (drop >>> 24);
				r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
				g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
				b += (add & 0xff) - (drop & 0xff);
			}
		}
	}
}
