/*
 * Callers construct it with a package name, set the tip text, then call show; each show builds a
 * fresh AlertDialog and wires its OK and cancel buttons. OK hands the download to an UpdateManager
 * and dismisses at once, so the download keeps running on its own thread after the dialog is gone.
 */
package com.eldevan.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.network.UpdateManager;

/**
 * Offers to download an app that is not installed. Confirming downloads packageName + ".apk"
 * from the app server, saves it under that name and asks the system to install it.
 */
public class CommonDownloadDialog {
	private static final String APK_SUFFIX = ".apk";

	private Context mContext;
	private String mPackageName;
	private String mTipStr;
	private AlertDialog mDialog;

	public CommonDownloadDialog(Context context, String packageName) {
		mContext = context;
		mPackageName = packageName;
	}

	/**
	 * Read when show runs, so it must be set first.
	 */
	public void setTipStr(String tip) {
		mTipStr = tip;
	}

	public void show() {
		// As in CommonShareDialog, the content is set after show, because AlertDialog installs
		// its own layout on first show.
		mDialog = new AlertDialog.Builder(mContext).create();
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.common_download_dialog);
		((TextView) window.findViewById(R.id.tv_tipInfo)).setText(mTipStr);

		window.findViewById(R.id.btn_OK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same name serves as the server file and the local file, so com.example.app
				// becomes com.example.app.apk for both.
				String apkName = mPackageName + APK_SUFFIX;
				UpdateManager updateManager = new UpdateManager(mContext);
				updateManager.setApkName(apkName);
				updateManager.setPackageName(mPackageName);
				updateManager.setSaveFileName(apkName);
				updateManager.beginDownload();
				mDialog.dismiss();
			}
		});
		window.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
	}
}
