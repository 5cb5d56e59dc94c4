/*
 * Builds a horizontal title bar from an inflated layout, with a left and a right tap area around a
 * title, icon and subtitle, and sizes every part from one bar height derived from the screen. Both
 * constructors run initViews, which looks up child views only after inflation and applies pixel
 * sizes in code, replacing whatever the layout declares. Clicks on the two side areas go to
 * listener objects that are given this view.
 */
package com.eldevan.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.eldevan.common.R;
import com.eldevan.common.ui.AnchorSide;
import com.eldevan.common.ui.ScreenMetrics;
import com.eldevan.common.ui.ThemeResources;

public class GiftTitleBarView extends LinearLayout {
	private Context context;
	private LayoutInflater inflater;
	private ScreenMetrics metrics;
	private AnchorSide anchor;
	private View rootView;
	private LinearLayout leftContainer;
	private ImageView leftIcon;
	private View divider;
	private TextView titleText;
	private ImageView iconView;
	private TextView subtitleText;
	private ImageView rightIcon;
	private LinearLayout rightContainer;
	private LinearLayout titleBar;
	/**
	 * All three are in pixels, and iconSize is always half of barHeight, so a 96 px bar gets 48 px
	 * icons.
	 */
	private int barHeight;
	private int iconSize;
	private int titleTextSize;

	TitleBarCallback callback;

	public GiftTitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews(context);
	}

	@SuppressLint("NewApi")
	public GiftTitleBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;

		this.anchor = AnchorSide.Parent;
		this.metrics = ScreenMetrics.from(this.context);
		// The bar height comes from converting the Parent anchor through the screen metrics, and
		// it is truncated to an int.
		this.barHeight = (int) this.metrics.toPixels(this.anchor);
		this.iconSize = this.barHeight / 2;
		this.titleTextSize = ThemeResources.from(this.context).getDimension(
				ThemeResources.TITLE_TEXT_SIZE);

		this.inflater = LayoutInflater.from(this.context);
		// Passing this as the root attaches the layout to this view, so rootView is this view
		// itself and findViewById searches its children.
		this.rootView = this.inflater.inflate(R.layout.gift_title_bar_view, this);
		this.titleBar = (LinearLayout) this.rootView.findViewById(R.id.title_bar_layout);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, this.barHeight);
		titleBar.setLayoutParams(titleBarParams);

		this.leftIcon = (ImageView) this.rootView.findViewById(R.id.left_icon);
		LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
				this.iconSize, this.iconSize);
		this.leftIcon.setLayoutParams(iconParams);

		this.leftContainer = (LinearLayout) this.rootView.findViewById(R.id.left_container);
		// The side containers are square at the full bar height, giving a tap area twice the
		// icon's width and height.
		LinearLayout.LayoutParams leftContainerParams = new LinearLayout.LayoutParams(
				this.barHeight, this.barHeight);
		this.leftContainer.setLayoutParams(leftContainerParams);
		// Each listener holds a reference to this view.
		this.leftContainer.setOnClickListener(new LeftClickListener(this));

		this.rightIcon = (ImageView) this.rootView.findViewById(R.id.right_icon);
		LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(
				this.iconSize, this.iconSize);
		this.rightIcon.setLayoutParams(rightIconParams);
		this.rightContainer = (LinearLayout) this.rootView.findViewById(R.id.right_container);
		LinearLayout.LayoutParams rightContainerParams = new LinearLayout.LayoutParams(
				this.barHeight, this.barHeight);
		this.rightContainer.setLayoutParams(rightContainerParams);
		this.rightContainer.setOnClickListener(new RightClickListener(this));

		this.divider = this.rootView.findViewById(R.id.divider);

		this.titleText = (TextView) this.rootView.findViewById(R.id.title_text);
		// The size is applied as raw pixels, so the theme dimension is used without another
		// scaling step, and the subtitle uses the same size.
		this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.titleTextSize);
		this.iconView = (ImageView) this.rootView.findViewById(R.id.icon_view);
		this.subtitleText = (TextView) this.rootView.findViewById(R.id.subtitle_text);
		this.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				this.titleTextSize);
	}
}
