package com.eldevan.common.network;

import android.content.Context;

// SKELETON: to be written (issue 8)
public class UpdateManager {
	public UpdateManager(Context context) { }
	public void setApkName(String apkName) { }
	public void setPackageName(String packageName) { }
	public void setSaveFileName(String saveFileName) { }
	public void beginDownload() { }
}
