package com.eldevan.common.account;

/**
 * Only _ID is final. Every other field can be reassigned at runtime, which changes every later
 * read of that name.
 */
public final class AccountColumnDef {
	/**
	 * "_id" is the row key name that Android cursor adapters expect.
	 */
	public static final String _ID = "_id"; // save id
	// 用户当前登录的账号，包括网络登录和本地发生变动的账号
	public static String C_ACCOUNT_USERJID = "user_jid"; // account user jid ,isLogin
															// unique
	public static String C_ACCOUNT_PWD = "password"; // account password ,isLogin
														// current user ,may be
														// a
														// encryption data
	public static String C_ACCOUNT_NICKNAME = "nickname"; // account name,
															// isLogin ,current
															// user
	public static String C_ACCOUNT_USER_ICON = "icon";
	/**
	 * Gender is stored as a string here, unlike the int MODE_SEX_MAN and MODE_SEX_WOMAN in
	 * StorageUtils.
	 */
	public static String C_ACCOUNT_GENDER = "gender"; // 个人性别,"m":man,"w":woman
	public static String C_ACCOUNT_SIGNATURE = "signature"; // 个人签名,作为简介使用
	public static String C_ACCOUNT_CAREJID = "care_jid"; // 个人关注列表
	public static String C_ACCOUNT_AGE = "age"; // 个人年龄,用户情况
	public static String C_ACCOUNT_HEIGHT = "height"; // 个人身高,cm数据
	public static String C_ACCOUNT_WEIGHT = "weight"; // 个人体重,kg数据
	public static String C_ACCOUNT_BIRTH = "birthday"; // 个人生日
	public static String C_ACCOUNT_IDCARD = "idcard"; // 个人身份证号码
	public static String C_ACCOUNT_MOBILE = "mobile"; // 个人电话
	public static String C_ACCOUNT_EMAIL = "email"; // 个人邮箱
	public static String C_ACCOUNT_ADDRESS = "address"; // 个人地址
	public static String C_ACCOUNT_SCAN_CODE = "scan_code"; // 二维码
	public static String C_ACCOUNT_REGION = "region"; // 省
	public static String C_ACCOUNT_CREATED = "created"; // 创建时间
	public static String C_ACCOUNT_UPDATE = "updated"; // 更新时间
	public static String C_ACCOUNT_IMEI = "imei"; // 唯一机器码
	public static String C_ACCOUNT_SESSIONID = "sessionId"; // 会话ID
	
	//在账号表中的字段。
	public static String C_ACCOUNT_USER_TYPE = "user_type";// "account.type":type 
	// 取值:（1：已激活  2：未激活) 2表示可以更换，不激活用户使用的ID（网络ID），对于手机来说可以作为本地用户的ID，或都用本地用户产生的ID。
	
	public static String C_ACCOUNT_DOU_AMOUNT = "dou_amount";// "account.capital":capital;
	// 账号精灵币
	
	public static String C_ACCOUNT_MEMBERSHIPLEV = "memberShipLev";// "account.memberShipLev": memberShipLev  
	// 会员等级
	
	public static String C_ACCOUNT_EXPENDAMOUNT = "expendamount";// "account.expendamount":expendamount
	// 消费金额
	
	public static String C_ACCOUNT_ICON_URL = "iconUrl";//头像下载的网络路径
	
	public static String C_ACCOUNT_THIRD_ID = "third_id";// 第三方登陆ID QQ 或者微信账号
	
	public static String C_ACCOUNT_THIRD_KEY = "third_key";// 第三方登录时对应的唯一标识

	// 消费记录数据表，一切的消费都生成一条记录。
	public static String C_CONSUME_ID = "consume_id";// "consume.id":id 
	// consume id

	public static String C_CONSUME_USERJID = "consume_ujid";// "consume.userjid":userjid
	// consume user jid,Get：consume from me ，only：consume from others

	public static String C_CONSUME_TYPE = "consume_type";// "consume.type":type 
	// 消费类型 {"app":10,"wallper":11,"theme":12 , "soft":13,
	// "special":14, "other":15}

	public static String C_CONSUME_PRODUCT_ID = "consume_product_id";// "consume.productid":productid
	// 产品ID
	public static String C_CONSUME_PRODUCT_NAME = "consume_product_name";// consume product name
	/**
	 * The key on the right differs from the column name, "consum_time" against "consume_time". Map
	 * by the constant, not by spelling.
	 */
	public static String C_CONSUME_TIME = "consume_time";// "consume.consum_time": consum_time 
	// consume time
	public static String C_CONSUME_PRODUCT_PRICE = "consume_money";// "consume.consummoney":consummoney
	// consume price,对于下载免费的就是0，购买的就是价格

	public static String C_FAMILY_ID = "server_id"; // 服务器数据
	/**
	 * This is "userjid", not the account column's "user_jid". The two are not interchangeable.
	 */
	public static String C_FAMILY_USERJID = "userjid"; // 服务器数据
	public static String C_FAMILY_WEIXINID = "weixinid";
	public static String C_FAMILY_BIND_TYPE = "bindType";
	/**
	 * The side that made the binding (主动方). The values stored here are not defined in this
	 * class.
	 */
	public static String C_FAMILY_POSITIVE_TYPE = "positive"; // 主动方
	public static String C_FAMILY_BIND_STATUS = "bindStatus";
	public static String C_FAMILY_PEER_NAME = "peer_nickname";
	public static String C_FAMILY_BIND_DATE = "date"; // 日期
	public static String C_FAMILY_PEER_ICON = "iconResLocal"; // 头像
	public static String C_FAMILY_RELATIONSHIP = "relation"; // 关系
	public static String C_FAMILY_REMARK_NAME = "mark_name"; // 备注名
	/**
	 * mobile, imei, birthday and gender repeat the account column names exactly. Only the table
	 * they are used with tells them apart.
	 */
	public static String C_FAMILY_MOBILE = "mobile"; // 手机号
	public static String C_FAMILY_PEER_IMEI = "imei"; // 对方设备numjid
	public static String C_FAMILY_STARGROUP = "stargroup";
	public static String C_FAMILY_BIRTHDAY = "birthday";
	public static String C_FAMILY_GENDER = "gender";

	/**
	 * is_new_friend and is_friend are separate columns, so one does not imply the other.
	 */
	public static String C_FAMILY_IS_NEW = "is_new_friend";
	public static String C_FAMILY_IS_FRIEND = "is_friend"; // 是不是微信好友
	public static String C_FAMILY_LAST_MSG_TIME = "last_msg_time"; // 最后消息时间

}
