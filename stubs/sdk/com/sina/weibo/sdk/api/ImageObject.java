// Stand-in for the Weibo share SDK (image of a message): it only keeps the bitmap.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
	public Bitmap image;

	public void a(Bitmap bitmap) {
		image = bitmap;
	}
}
