/*
 * Builds the dialog once in the constructor. Callers then set the confirm button's text and
 * listener, show the dialog, read getDateString from the listener and call dismiss themselves,
 * since pressing confirm does not close it.
 */
package com.eldevan.common.widget.datetimepicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.eldevan.common.R;

import java.util.Locale;

/**
 * 日期选择对话框: Android's DatePicker and one confirm button.
 */
public class DialogDatePicker {
	public interface OnClickOKListener {
		void onClickOkListener();
	}

	private Dialog mDialog;
	private DatePicker mDatePicker;
	private Button mOkButton;

	public DialogDatePicker(Context context) {
		mDialog = new Dialog(context);
		// Must come before setContentView, or the window feature request fails.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.common_dialog_date_picker);
		mDatePicker = (DatePicker) mDialog.findViewById(R.id.common_date_date);
		mOkButton = (Button) mDialog.findViewById(R.id.common_date_confirm);
	}

	public void show(Activity activity) {
		// Ties the dialog to the activity so it can be looked up through getOwnerActivity.
		mDialog.setOwnerActivity(activity);
		mDialog.show();
	}

	/**
	 * Names the confirm button; the listener runs when it is pressed.
	 */
	public void setOnClickOKListener(String text, final OnClickOKListener listener) {
		mOkButton.setText(text);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickOkListener();
			}
		});
	}

	/**
	 * The picked date as yyyy-MM-dd.
	 */
	public String getDateString() {
		// DatePicker months are zero-based, hence the +1, and Locale.US keeps the digits ASCII; 5
		// January 2026 gives 2026-01-05.
		return String.format(Locale.US, "%04d-%02d-%02d", mDatePicker.getYear(),
				mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
