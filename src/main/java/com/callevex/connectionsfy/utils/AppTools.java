/*
 * Encodes a bitmap as a JPEG at quality 90 into one Base64 line, or returns null for a null
 * bitmap.
 */
package com.callevex.connectionsfy.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class AppTools {

	public static String bitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// NO_WRAP leaves out line breaks.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
