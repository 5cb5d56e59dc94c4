package com.eldevan.common.widget.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// SKELETON: to be written (issue 7)
public class SettingView extends LinearLayout {
	public SettingView(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setText(int resId) { }
	public void setArrowVisiliable(int visibility) { }
	public void setArrowResources(int resId) { }
}
