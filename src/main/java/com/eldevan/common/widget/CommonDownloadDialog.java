package com.eldevan.common.widget;

import android.content.Context;

// SKELETON: to be written (issue 8)
public class CommonDownloadDialog {
	public CommonDownloadDialog(Context context, String packageName) { }
	public void setTipStr(String tip) { }
	public void show() { }
}
