/*
 * Collects the server endpoints and key names used by account, app store and advertising requests.
 * Three roots are built from URLConfig.getServer() once, when the class loads, so a server changed
 * later is not reflected in any of these constants. Some constants are complete URLs built on
 * URL_ROOT. Bare paths such as ACCOUNT_LOGIN carry no host and have to be joined to a root before
 * use.
 */
package com.eldevan.common.account;

import com.eldevan.common.constants.URLConfig;

public class AccountAPI {
	private static final String URL_SUPER_ROOT = URLConfig.getServer();
	/**
	 * For example, a server string S gives S/index.php/ here and S/Public/uploads/ on the next
	 * line.
	 */
	public static final String URL_ROOT = URL_SUPER_ROOT + "/index.php/";
	/**
	 * The three download URLs that follow are built on URL_ROOT, not on this root. They share one
	 * endpoint and differ only in ptype: 2 for apk, 4 for wallpaper and 3 for theme. Each one ends
	 * at url= so the target can be appended directly.
	 */
	public static final String URL_ROOT_DOWN = URL_SUPER_ROOT + "/Public/uploads/";
	// 下载APK
	public static final String URL_APK_DOWN = URL_ROOT + "mobile/Download/get?ptype=2&url=";
	// 下载壁纸
	public static final String URL_WALLPAPER_DOWN = URL_ROOT + "mobile/Download/get?ptype=4&url=";
	// 下载主题
	public static final String URL_THEME_DOWN = URL_ROOT + "mobile/Download/get?ptype=3&url=";

	/**
	 * From here through ACCOUNT_SEARCH every value is a bare path. Letter case differs between
	 * them, for example Mobile/Account and Mobile/account, so new paths should be copied exactly.
	 */
	public static final String ACCOUNT_LOGIN = "Mobile/Account/login";// 登录
	// 注册接口,需要手机号码
	public static final String ACCOUNT_REG_IMEI_MAC = "Mobile/Account/regAccoInfo";
	// 注册游客接口,电话号码为空
	public static final String ACCOUNT_REG_IMEI_MAC_WITH_NO_MOBILE = "Mobile/Account/registerAccount";
	// 注册或登录接口,需要imei
	public static final String ACCOUNT_REG_OR_LOGIN_WITH_IMEI = "Mobile/Account/registerAccount2";
	public static final String ACCOUNT_MEMBER_ACTIVATE = "Mobile/ActiveCode/ActiveCode";// 激活会员
	public static final String ACCOUNT_REMOVE_CONSUME_RECORD = "Mobile/Account/removeConsumeRecord";// 删除消费记录
	public static final String ACCOUNT_GET_SECURE_TOKEN = "Mobile/ProductBuy/getSecretoken";// 获取安全校验串
	public static final String ACCOUNT_BIND_THIRD_ACCOUNT = "Mobile/Account/thirdPartyBind";// 绑定第三方帐号
	public static final String ACCOUNT_GET_PWD_BY_THIRDPARTY = "Mobile/Account/getPwdByThirdParty";// 重置密码
	public static final String ACCOUNT_REPORT_PHONESTATUS = "Mobile/Weixin/setPhoneInfo";// 电话簿状态上报
	// 管理已绑定微信端回复
	public static final String ACCOUNT_REPLY_WEIXIN_BINDSTATE = "Mobile/Weixin/deleteOrAgreeBindObj";
	public static final String ACCOUNT_UNBIND = "Mobile/account/cancelBind";// 解绑
	public static final String ACCOUNT_GET_FRIEND_BINDINFO = "Mobile/Account/getFriendBindInfo";// 获取好友绑定信息
	public static final String ACCOUNT_REPLY_ACCOUNT_BINDSTATE = "Mobile/Account/setBindStatus";// 管理已绑定设备端回复
	public static final String ACCOUNT_MEMBER_RECHARGE = "Mobile/account/recharge";// 会员充值DOU等
	public static final String ACCOUNT_GETBINDLIST = "Mobile/account/getChildBindInfo"; // 获取绑定列表
	@Deprecated
	public static final String ACCOUNT_SET_BIND = "Mobile/Account/setBind";// 绑定接口(已弃用)
	public static final String ACCOUNT_UPDATE_BINDSHIP = "mobile/account/setBindship"; // 更新绑定头像
	public static final String ACCOUNT_CONSUME_DELETE = "Mobile/account/removeConsumeRecord"; // 删除消费记录
	public static final String ACCOUNT_CONSUME_LIST = "Mobile/Account/getConsumReco"; // 显示消费记录
	public static final String ACCOUNT_THIRDPARTY_REG = "Mobile/Account/thirdPartyReg"; // 第三方用户登录
	public static final String ACCOUNT_VERIFY4PWD = "Mobile/Account/verifyInfo4GetPassword";// 找回密码时，发送邮件
	public static final String ACCOUNT_SETACCOUNTINFO = "Mobile/Account/setAccountInfo";// 添加资料
	public static final String ACCOUNT_CHANGE_PWD = "Mobile/Account/setPassword"; // 修改密码
	public static final String ACCOUNT_CHARGE = "Mobile/ProductBuy/changeMoney"; // 查询精灵币
	public static final String ACCOUNT_RECHARGE_LIST = "Mobile/Account/getRechargeList"; // 精灵币充值记录
	public static final String ACCOUNT_SEARCH = "Mobile/account/searchAccount"; // 查找账号或绑定
	// 获取应用种类
	public static final String APP_CATEGORY = "Mobile/Apk/getCategory";
	// 获取每个分类下的数据
	public static final String APP_CATEGORY_CHILD = URL_ROOT + "Mobile/Apk/getApk?catid=";
	// 获取推荐应用
	public static final String APP_RECOMMENDED = "Mobile/Apk/getRecommend";
	// 搜索
	public static final String APP_SEARCH = URL_ROOT + "Mobile/Apk/searchApk";
	// 广告（旧接口）
	public static final String AD_URL = URL_ROOT + "Mobile/Advertisement/getAdv";
	// 广告（新接口）
	public static final String NEW_AD_URL = URL_ROOT + "Mobile/Advertisement/getAdv2";
	
	/**
	 * From here on the values are plain key names with no URL part. mobile, gender, password and
	 * imei share their spelling with columns in AccountColumnDef.
	 */
	public static final String ACCOUNT_ACODE = "acode";
	public static final String ACCOUNT_KEY_MOBILE = "mobile";
	public static final String ACCOUNT_KEY_PASSWORD = "password";
	public static final String ACCOUNT_KEY_GENDER = "gender";
	public static final String ACCOUNT_KEY_NICKNAME = "nickname";
	public static final String ACCOUNT_KEY_USERJID = "userjid";
	public static final String ACCOUNT_KEY_CLIENTID = "clientId";
	public static final String ACCOUNT_MONEY = "money";

	public static final String PHONE_IMEI = "imei";
}
