/*
 * One shared instance holds the application context, so it keeps no activity alive. Each size is a
 * fixed sp value chosen by mode and converted to pixels for the current display.
 */
package com.eldevan.common.ui;

import android.content.Context;
import android.util.TypedValue;

/**
 * Text sizes in pixels for the shared widgets, larger in the older (Parent) mode.
 */
public class FontManagerImpl {
	private static FontManagerImpl mInstance;
	private final Context mContext;

	private FontManagerImpl(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized FontManagerImpl getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new FontManagerImpl(context);
		}
		return mInstance;
	}

	public int getLeleTitleSize(HeightManager.LELE_MODE mode) {
		// Parent gets 22 sp and any other mode, null included, gets 20; at a scaled density of 3
		// that is 66 or 60 px.
		return spToPx(mode == HeightManager.LELE_MODE.Parent ? 22 : 20);
	}

	public int getLeleTitleBottomSize(HeightManager.LELE_MODE mode) {
		return spToPx(mode == HeightManager.LELE_MODE.Parent ? 18 : 16);
	}

	private int spToPx(float sp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				mContext.getResources().getDisplayMetrics()));
	}
}
