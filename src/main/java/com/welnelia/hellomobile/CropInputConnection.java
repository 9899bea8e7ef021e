/*
 * Receives text from the soft keyboard for the crop view and appends each committed chunk to
 * whichever hint strings are flagged active; when both flags are set, both get the same text.
 */
package com.welnelia.hellomobile;

import android.view.View;
import android.view.inputmethod.BaseInputConnection;

final class CropInputConnection extends BaseInputConnection {
	final ImageCropView cropView;

	public CropInputConnection(ImageCropView cropView, View targetView) {
		super(targetView, false);
		this.cropView = cropView;
	}

	@Override
	public final boolean commitText(CharSequence text, int newCursorPosition) {
		if (cropView.hint1Active) {
			cropView.hintText1 += text;
		}
		if (cropView.hint2Active) {
			cropView.hintText2 += text;
		}
		return true;
	}
}
