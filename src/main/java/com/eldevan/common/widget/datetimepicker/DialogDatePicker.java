package com.eldevan.common.widget.datetimepicker;

import android.app.Activity;
import android.content.Context;

// SKELETON: to be written (issue 5)
public class DialogDatePicker {
	public interface OnClickOKListener {
		void onClickOkListener();
	}
	public DialogDatePicker(Context context) { }
	public void show(Activity activity) { }
	public void setOnClickOKListener(String text, OnClickOKListener listener) { }
	public String getDateString() { return ""; }
	public void dismiss() { }
}
