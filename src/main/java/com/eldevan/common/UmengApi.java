/*
 * Turns a package name and a share action into an analytics count ID. The ID is the package name
 * plus an action suffix, with each dot replaced by an underscore.
 */
package com.eldevan.common;

public class UmengApi {
	
	public static final String WEIXIN_CIRCLE = "_weixin_circle";
	public static final String WEIXIN_FRIENDS = "_weixin_friends";
	public static final String SMS = "_sms";
	public static final String ORIGINAL_SMS = "_original_sms";
	/**
	 * Action codes for getUmengCountID; each one selects one of the suffixes above.
	 */
	public static final int SHARE_TYPE_WEIXIN_CIRCLE = 0;
	public static final int SHARE_TYPE_WEIXIN_FRIENDS = 1;
	public static final int SHARE_TYPE_SMS = 2;
	public static final int SHARE_TYPE_ORIGINAL_SHARE = 3;
	
	
	/**
	 * Only "com.eldevan.newscenter" yields an ID. A null or other package, or an action outside 0
	 * to 3, gives null.
	 */
	public static String getUmengCountID(String packageName, int action){

		return null != packageName ? 
				("com.eldevan.newscenter".equals(packageName) ? 
						getAppCustomCountID("com.eldevan.newscenter", action) : null
				) : null;
		
	}
	
	
	/**
	 * Action 3 takes the ORIGINAL_SMS suffix, not one named after its own constant. Any action
	 * without a case leaves countID null, and that null is returned before the replace.
	 */
	private static String getAppCustomCountID(String packageName, int action){
		String countID = null;
		
		switch (action) {
		case SHARE_TYPE_WEIXIN_CIRCLE:
			countID = packageName + WEIXIN_CIRCLE;
			break;
		case SHARE_TYPE_WEIXIN_FRIENDS:
			countID = packageName + WEIXIN_FRIENDS;
			break;
		case SHARE_TYPE_SMS:
			countID = packageName + SMS;
			break;
		case SHARE_TYPE_ORIGINAL_SHARE:
			countID = packageName + ORIGINAL_SMS;
			break;
			
		default:
			break;
		}
		
		if (countID == null) {
			return null;
		}
		// replace is literal, not a regex. Example: "com.eldevan.newscenter_sms" becomes
		// "com_eldevan_newscenter_sms".
		countID = countID.replace(".", "_");
		return countID;
		
	}

}
