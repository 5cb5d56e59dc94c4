/*
 * Finds a readable external storage root, builds download paths under it, and keeps four integer
 * user settings in a private preferences file. getSdcardLoadList feeds both getSDcardPath and
 * hasSdcard, so whenever hasSdcard is false getSDcardPath returns an empty string. Each setter
 * commits immediately, and each getter returns -1 for a key that was never saved.
 */
package com.eldevan.common;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
	public static String	LOCALFILE_RUYIUI	="/ruyiui/";
	public static String	PREFERENCE_NAME		="lele_prference";
	public static String	DEFAULT_MODE		="defult_mode";
	public static int		MODE_YOUNG			=0;
	public static int		MODE_OLDER			=1;
	public static String	MODE_SEX			="mode_sex";
	public static int		MODE_SEX_MAN		=0;
	public static int		MODE_SEX_WOMAN		=1;
	public static String	MODE_AGE			="mode_age";
	public static int		MODE_AGE_YOUNG		=0;
	public static int		MODE_AGE_MIDDLE		=1;
	public static int		MODE_AGE_OLD		=2;
	public static String	MODE_TAB			="mode_tab";
	public static final int	MODE_YOUNG_20		=0x0;
	public static final int	MODE_YOUNG_40		=0x1;
	public static final int	MODE_OLDER_50		=0x2;
	public static final int	MODE_OLDER_60		=0x3;
	public static final int	MODE_OLDER_70		=0x4;

	public static String getSDcardPath(Context context) {
		ArrayList<String> sdroot = getSdcardLoadList(context);
		if (sdroot == null) {
			return "";
		}
		// With two or more readable volumes the primary external storage directory is returned,
		// not any entry of the list; with exactly one, that entry is returned.
		if (sdroot.size() > 1) {
			return Environment.getExternalStorageDirectory().getPath();
		} else if (sdroot.size() > 0) {
			return sdroot.get(0);
		}
		return "";
	}

	/**
	 * The result is null or a list of paths, and the list may be empty.
	 */
	private static ArrayList<String> getSdcardLoadList(Context context) {
		StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
		Method methodGetPaths = null;
		String[] volumePaths = null;
		ArrayList<String> currentLoadSdcard = new ArrayList<String>();
		// 首先查找方法 getVolumePaths
		try {
			// getVolumePaths is looked up by reflection. If the lookup throws, the list holds only
			// the primary external storage path when that storage is mounted, and null is returned
			// otherwise.
			methodGetPaths = storageManager.getClass().getMethod("getVolumePaths");
		} catch (Exception e) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				currentLoadSdcard.add(Environment.getExternalStorageDirectory().getAbsolutePath());
				return currentLoadSdcard;
			}
			return null;
		}

		// 其次调用调用getVolumePaths函数
		try {
			// A throwing call falls back the same way as a failed lookup, but a null result
			// returns null with no fallback.
			volumePaths = (String[]) methodGetPaths.invoke(storageManager);
			if (volumePaths == null) {
				return null;
			}
		} catch (Exception e) {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				currentLoadSdcard.add(Environment.getExternalStorageDirectory().getAbsolutePath());
				return currentLoadSdcard;
			}
			return null;
		}
		// 最后判断文件夹是否存在
		for (int i = 0; i < volumePaths.length; i++) {
			File file = new File(volumePaths[i]);
			// Only paths that exist and can be read are kept, so the list can be empty even after
			// the call succeeds.
			if (file != null && file.exists() && file.canRead()) {
				currentLoadSdcard.add(volumePaths[i]);
			}
		}
		return currentLoadSdcard;
	}
	
	/**
	 * url is appended as it is and must not be null, because endsWith dereferences it. For
	 * example, root /mnt/sdcard and url abc give /mnt/sdcard/ruyiui/abc.apk, while abc.apk gets no
	 * second suffix. With no storage root the result begins with /ruyiui/.
	 */
	public static String generateSavePath(Context ctx, String url) {
		if (url.endsWith(".apk")) {
			return getSDcardPath(ctx) + LOCALFILE_RUYIUI + url;
		} else {
			return getSDcardPath(ctx) + LOCALFILE_RUYIUI + url + ".apk";
		}
	}
	
	public static boolean hasSdcard(Context context) {
		List<String> sdcardList = getSdcardLoadList(context);
		if (sdcardList != null && sdcardList.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static void saveDefaultMode(Context context, int nMode) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(DEFAULT_MODE, nMode).commit();
	}

	public static int getDefaultMode(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(DEFAULT_MODE, -1);
	}

	public static void saveModeSex(Context context, int nMode) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(MODE_SEX, nMode).commit();
	}

	public static int getModeSex(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(MODE_SEX, -1);
	}

	public static void saveModeAge(Context context, int nMode) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(MODE_AGE, nMode).commit();
	}

	public static int getModeAge(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(MODE_AGE, -1);
	}

	public static void saveModeTab(Context context, int nMode) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putInt(MODE_TAB, nMode).commit();
	}

	public static int getModeTab(Context context) {
		return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getInt(MODE_TAB, -1);
	}
}
