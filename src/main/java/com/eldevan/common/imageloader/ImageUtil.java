/*
 * Decodes a drawable resource into a Bitmap through the context's resources, scaled for their
 * density.
 */
package com.eldevan.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
	/**
	 * The Bitmap of a drawable image resource.
	 */
	public static Bitmap updateImage(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
