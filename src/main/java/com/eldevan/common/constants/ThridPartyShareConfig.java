/*
 * A static map from package name to app id, filled once when the class loads; getWeixinAppId looks
 * the calling package up in it.
 */
package com.eldevan.common.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat app ids registered for each package.
 */
public class ThridPartyShareConfig {
	private static final Map<String, String> WEIXIN_APP_IDS = new HashMap<String, String>();

	static {
		// Placeholder: the real id is the maker's own WeChat registration.
		WEIXIN_APP_IDS.put("com.eldevan.calendar", "wx0000000000000000");
	}

	/**
	 * Null for a package with no WeChat registration.
	 */
	public static String getWeixinAppId(String packageName) {
		return WEIXIN_APP_IDS.get(packageName);
	}
}
