// Stand-in for the WeChat open SDK (image content of a message): keeps the bitmap.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public Bitmap image;

	public WXImageObject(Bitmap bitmap) {
		image = bitmap;
	}
}
