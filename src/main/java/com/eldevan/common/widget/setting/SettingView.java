/*
 * Inflates its row layout straight into itself, attaching the children to this LinearLayout, and
 * keeps the title and arrow views for the setters. The two-argument constructor is the one the
 * layout inflater calls when the row is declared in XML.
 */
package com.eldevan.common.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.common.R;

/**
 * One settings row: a title and an arrow at its end. The arrow is hidden until a page shows it.
 */
public class SettingView extends LinearLayout {
	private TextView mTitleTv;
	private ImageView mArrowImg;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.settingsview, this, true);
		mTitleTv = (TextView) findViewById(R.id.settingsview_titleTv);
		mArrowImg = (ImageView) findViewById(R.id.settingsview_arrowImg);
	}

	public void setText(int resId) {
		mTitleTv.setText(resId);
	}

	/**
	 * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void setArrowVisibility(int visibility) {
		mArrowImg.setVisibility(visibility);
	}

	public void setArrowResources(int resId) {
		mArrowImg.setImageResource(resId);
	}
}
