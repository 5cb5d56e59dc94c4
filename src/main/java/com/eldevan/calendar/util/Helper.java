/*
 * Stateless static helpers: the grids' available height is the display height less the measured
 * bars, and text sizes are fixed fractions of a cell's height, capped by a resource size through
 * getFontSize.
 */
package com.eldevan.calendar.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of the calendar grids: the height left for them on the display and text sizes that fit
 * their cells.
 */
public class Helper {

	/**
	 * The height the view takes with its own content.
	 */
	public static int getTopHeight(View view, Context context) {
		// Measuring with UNSPECIFIED in both directions gives the view's natural height, free of
		// any limit from a parent.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	public static void setViewHeight(View view, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			// A view that has no params yet gets MATCH_PARENT as its width.
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		params.height = height;
		view.setLayoutParams(params);
	}

	/**
	 * The status bar's height, 0 where the system names none.
	 */
	public static int getStatusHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * The display's height less the title bar, the bottom bar, the status bar and the other rows.
	 */
	public static float getItemHeight(Display display, int top, int bottom, int status, int other) {
		Point size = new Point();
		display.getSize(size);
		// Clamped at zero so the cell height never goes negative; a 1920 px display less 150, 120,
		// 75 and 100 leaves 1475.
		return Math.max(0, size.y - top - bottom - status - other);
	}

	/**
	 * A month cell holds the day and, below it, the lunar day.
	 */
	public static float getFontSizeMonthHeight(float height) {
		return height * 0.35f;
	}

	/**
	 * A week cell's day number, the largest of its three lines.
	 */
	public static float getFontSizeDayHeight(float height) {
		return height * 0.4f;
	}

	/**
	 * A week cell's smaller lines.
	 */
	public static float getFontSizeHeight(float height) {
		return height * 0.2f;
	}

	/**
	 * The size that fits the cell, but no larger than the one the resources ask for.
	 */
	public static float getFontSize(float heightSize, float dimenSize) {
		// A 100 px month cell gives 35 from getFontSizeMonthHeight, and a resource size of 28 caps
		// it at 28.
		return Math.min(heightSize, dimenSize);
	}

	public static int px2sp(Context context, int px) {
		float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncation rounds to the nearest sp for positive input: 44 px at a
		// scaled density of 3 is 14.67, plus 0.5, so 15.
		return (int) (px / scaledDensity + 0.5f);
	}
}
