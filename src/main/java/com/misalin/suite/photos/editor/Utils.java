package com.misalin.suite.photos.editor;

import android.content.Context;
import android.graphics.Typeface;

public class Utils {

	/**
	 * The typeface of the start screen's texts; the app ships no font of its own, so it is a
	 * built-in one.
	 */
	public static Typeface setTypeface(Context context) {
		return Typeface.create(Typeface.SERIF, Typeface.BOLD);
	}
}
