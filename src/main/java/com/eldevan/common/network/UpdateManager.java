/*
 * Callers set the apk and save names, then call beginDownload, which fixes the URL and target file
 * on the calling thread and starts a worker. The worker streams the response to the file. Only
 * when the whole download succeeds does it post install to the main-thread handler, which opens
 * the system installer on the file.
 */
package com.eldevan.common.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.eldevan.common.StorageUtils;
import com.eldevan.common.account.AccountAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads AccountAPI.URL_APK_DOWN + the apk name on a worker thread to
 * StorageUtils.generateSavePath(context, saveFileName), then asks the system to install it.
 */
public class UpdateManager {
	private static final String APK_TYPE = "application/vnd.android.package-archive";
	private static final int TIMEOUT = 15000;

	private Context mContext;
	/**
	 * Bound to the main looper so install runs on the main thread, even though the download
	 * finishes on the worker.
	 */
	private Handler mHandler;
	private String mApkName;
	// Kept for the callers; the download itself needs only the apk and save names.
	private String mPackageName;
	private String mSaveFileName;

	public UpdateManager(Context context) {
		mContext = context;
		mHandler = new Handler(Looper.getMainLooper());
	}

	public void setApkName(String apkName) {
		mApkName = apkName;
	}

	public void setPackageName(String packageName) {
		mPackageName = packageName;
	}

	public void setSaveFileName(String saveFileName) {
		mSaveFileName = saveFileName;
	}

	/**
	 * The install is posted back to the main thread. A failed download (an HTTP error, no server)
	 * leaves no file and installs nothing.
	 */
	public void beginDownload() {
		// Read now, so setters called after beginDownload do not affect this download.
		final String url = AccountAPI.URL_APK_DOWN + mApkName;
		final File file = new File(StorageUtils.generateSavePath(mContext, mSaveFileName));
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (download(url, file)) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							install(file);
						}
					});
				}
			}
		}, "UpdateManager").start();
	}

	private boolean download(String url, File file) {
		boolean done = false;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// Any status other than 200 writes nothing, so done stays false and the finally block
			// deletes any old file of the same name.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The save directory may not exist yet.
				file.getParentFile().mkdirs();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) != -1) {
						out.write(buffer, 0, count);
					}
					// Set only after the last chunk is written; an exception inside the loop
					// leaves it false.
					done = true;
				} finally {
					out.close();
					in.close();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// A partial or stale file must not be left to install.
			if (!done) {
				file.delete();
			}
		}
		return done;
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
		// Required to start an activity from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
