package com.misalin.suite.photos.editor.dragview;

import android.graphics.Bitmap;

/**
 * One overlay of a DraggableImageView: its bitmap and how far it has been dragged from the middle
 * of the view.
 */
public class DraggableBitmap {

	final Bitmap bitmap;
	float offsetX, offsetY;

	public DraggableBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
