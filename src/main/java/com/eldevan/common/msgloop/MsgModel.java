/*
 * Describes one message in the message loop and carries it between components as a Parcelable.
 * Numeric action codes are grouped by thousands, so getActionTypeByAction can recover a group base
 * from any code, and string constants name Intent extras and result types. parseContent splits a
 * semicolon-separated rawData string into key, value, display, echo and a comma-separated dict.
 * The Parcel constructor calls parseContent, so those fields are rebuilt from rawData on the
 * receiving side rather than written to the parcel. writeToParcel and the Parcel constructor must
 * keep the same field order.
 */
package com.eldevan.common.msgloop;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;

public class MsgModel implements Parcelable {
	public static final String ACTION_BIND_PHONE ="action.bind.phone.result";
	
	public static final int ACTION_ALL = 0;
	
	/**
	 * Group base for launcher actions; the codes below are offsets within 1000-1999, so each one
	 * maps back to this base.
	 */
	public final static int ACTION_LAUNCHER = 1000;
	public final static int ACTION_LAUNCHER_REMOTE_VALUE_GETTING = ACTION_LAUNCHER + 7;// Launcher need to get the value
	public final static int ACTION_LAUNCHER_REMOTE_VALUE_GETTING_REPLY = ACTION_LAUNCHER + 8;// Launcher need to get the value reply msg
	public final static int ACTION_LAUNCHER_SYSTEM_SETTING = ACTION_LAUNCHER + 5;// Launcher msg for system setting
	public final static int ACTION_LAUNCHER_SYSTEM_SETTING_REPLY = ACTION_LAUNCHER + 6;// Launcher msg for system setting reply
	
	public final static int ACTION_LAUNCHER_APP = ACTION_LAUNCHER + 1;
	public final static int ACTION_LAUNCHER_APP_REPLY = ACTION_LAUNCHER + 2;
	public final static int ACTION_LAUNCHER_BIND_FAMILY = ACTION_LAUNCHER + 903;
	public final static int ACTION_LAUNCHER_BIND_FAMILY_REPLY = ACTION_LAUNCHER + 903;
	
	public final static int ACTION_LAUNCHER_CHAT = ACTION_LAUNCHER + 901;
	public final static int ACTION_LAUNCHER_CHAT_REPLY = ACTION_LAUNCHER + 901;
	public final static int ACTION_LAUNCHER_MISS_YOU = ACTION_LAUNCHER + 3;
	public final static int ACTION_LAUNCHER_MISS_YOU_REPLY = ACTION_LAUNCHER + 4;
	
	public final static int ACTION_SOCIAL_GROUP_CHAT = ACTION_LAUNCHER + 905;
	public final static int ACTION_SOCIAL_GROUP_CHAT_REPLY = ACTION_LAUNCHER + 905;
	
	public final static int ACTION_ASSISTANT = 2000;
	public final static int ACTION_ASSIST_HELP = 2001;
	public final static int ACTION_ASSIST_REPLY = 2002;
	
	public final static int ACTION_SHOPPING = 3000;
	public final static int ACTION_SHOPPING_BUY = ACTION_SHOPPING  + 1;
	public final static int ACTION_SHOPPING_BUY_REPLY = ACTION_SHOPPING + 2;
	
	public final static int ACTION_NEWSCENTER = 4000;
	public final static int ACTION_NEWS_FAVORITE = 4001;
	
	
	public final static int ACTION_PARENTSTREET = 5000;
	public final static int ACTION_PARENTSTREET_WALLPAPER = 5003;
	public final static int ACTION_PARENTSTREET_THEME = 5005;
	
	
	/**
	 * 6000, 7000 and 8000 are each a group base themselves, so getActionTypeByAction returns them
	 * unchanged.
	 */
	public final static int ACTION_GOTYE_CHAT = 6000; 
	public final static int ACTION_GOTYE_CHAT_USER = ACTION_GOTYE_CHAT; 
	public final static int ACTION_GOTYE_CHAT_GROUP = 7000; 
	public final static int ACTION_GOTYE_CHAT_ROOM = 8000; 
	
	
	
	/**
	 * Notification subtypes occupy 9001-9008, and all of them reduce to the 9000 base.
	 */
	public final static int ACTION_GOTYE_NOTIFY = 9000; 
	public final static int ACTION_GOTYE_NOTIFY_NONE = ACTION_GOTYE_NOTIFY + 1; 
	public final static int ACTION_GOTYE_NOTIFY_JOIN = ACTION_GOTYE_NOTIFY + 2; 
	public final static int ACTION_GOTYE_NOTIFY_LEAVE = ACTION_GOTYE_NOTIFY + 3; 
	public final static int ACTION_GOTYE_NOTIFY_KICKED = ACTION_GOTYE_NOTIFY + 4; 
	public final static int ACTION_GOTYE_NOTIFY_DISMISS = ACTION_GOTYE_NOTIFY + 5; 
	public final static int ACTION_GOTYE_NOTIFY_INVITE = ACTION_GOTYE_NOTIFY + 6; 
	public final static int ACTION_GOTYE_NOTIFY_APPLY = ACTION_GOTYE_NOTIFY + 7; 
	public final static int ACTION_GOTYE_NOTIFY_RESPAPPLY= ACTION_GOTYE_NOTIFY + 8;
	

	/**
	 * 50000 is a multiple of 1000, so the callback codes 50001 and 50002 both reduce to 50000.
	 */
	public final static int ACTION_SYSTEM_CALLBACK = 50000;
	public final static int ACTION_SYSTEM_CALLBACK_BIND_PHONE = ACTION_SYSTEM_CALLBACK + 2;
	public final static int ACTION_SYSTEM_CALLBACK_FORGET_PWD = ACTION_SYSTEM_CALLBACK + 1;
	
	/**
	 * New instances start as STATUS_UNHANDLE; the value is carried through the parcel.
	 */
	public static final int STATUS_UNHANDLE = 0;
	public static final int STATUS_HANDLE = 1;
	
	public final static int TYPE_FORGET_PWD_OK = 40;// 忘记密码
	public final static int TYPE_FORGET_PWD_FAIL = 41;
	
	public final static int TYPE_BINDPHONE_OK = 50;
	public final static int TYPE_BINDPHONE_FAIL = 51;
	public final static int TYPE_BINDPHONE_REFUSE = 52;
	
	
	public final static int TYPE_ACCOUNT_NEW = 10;
	public final static int TYPE_ACCOUNT_LOGIN = 11;
	public final static int TYPE_ACCOUNT_PHONE = 30;
	public final static int TYPE_WEIXIN_BIND = 20;
	public final static int TYPE_WEIXIN_SELECT = 21;
	public final static int TYPE_REMOTE_SHAREAPP = 60;//Launcher 推荐应用
	
	public final static String EXTRA_MSG_CENTER = "msgcenter";
	
	public final static String EXTRA_MSG_MODEL = "msgModel";
	public final static String EXTRA_CONTENT = "content";
	public final static String EXTRA_TYPE = "type";
	public final static String EXTRA_SENDER = "sender";
	public final static String EXTRA_RECEIVER = "receiver";
	public final static String EXTRA_SENDER_ICON = "sendericon";
	public final static String EXTRA_SENDER_NICKNAME = "sender_nickname";
	public final static String EXTRA_RECEIVER_NAME = "recv_name";
	public final static String EXTRA_MOBILE = "mobile";
	public final static String EXTRA_MISS_CONTENT = "miss_content";
	
	public final static int MSG_ACTION_ID_SPAN = 1000;

	private boolean applyJoinGroupAgree;
	
	public static int MSG_TYPE_TEXT = 0;
	public static int MSG_TYPE_IMAGE = 1;
	public static int MSG_TYPE_VOICE = 2;
	public static int MSG_TYPE_RICHTEXT = 3;
	public static int MSG_TYPE_GROUP = 4; //announce group notification
	
	
	public String sender;
	public String receiver;
	public int action;
	/**
	 * Stored and parcelled on its own rather than derived from action, so it can differ from
	 * getActionTypeByAction().
	 */
	public int action_type;
	public int id;
	public String rawData;
	public int status;
	public String date;
	public String sender_nickname;
	public String receiver_nickname;
	
	/**
	 * Neither gotye_groupid nor unread_count is parcelled. A copy built from a Parcel has null and
	 * 0 here, because that constructor does not run the default one.
	 */
	public String gotye_groupid;
	public int unread_count;
	
	public String gotye_msgid;
	
	public String url;
	/**
	 * The blob is written only when blob_size is positive, and the reader allocates exactly
	 * blob_size bytes, so the size and the array must agree.
	 */
	public byte[] blob;
	public int blob_size;
	
	public long duration;
	
	public String key;
	public String value;
	public String display;
	public String echo;
	public HashMap<String, Object> dict;
	
	
	
	
	/**
	 * Segment prefixes that parseContent matches at the start of each semicolon-separated part.
	 */
	public static final String keyConst ="key=";
	public static final String valueConst ="value=";
	public static final String displayConst ="display=";
	public static final String echoConst ="echo=";
	public static final String dictConst ="dict=";
	public boolean isApplyJoinGroupAgree() {
		return applyJoinGroupAgree;
	}

	public void setApplyJoinGroupAgree(boolean applyJoinGroupAgree) {
		this.applyJoinGroupAgree = applyJoinGroupAgree;
	}

	/**
	 * Example: "key=a;value=b;dict=x:1,y:2" sets key to "a", value to "b" and dict to {x=1, y=2}.
	 * Segments without a known prefix are ignored, and a repeated prefix overwrites the earlier
	 * value. With null content, msg is left unchanged.
	 */
	public static void parseContent(MsgModel msg, String content) {
		if (content == null) {
			Log.w("MsgParser", "no content");
			return;
		}
		// split drops trailing empty strings, so ";" yields zero parts, while "" yields one empty
		// part that matches no prefix.
		String[] parts = content.split(";");
		if (parts == null || parts.length == 0) {
			Log.w("MsgParser", "no parts");
			return;
		}

		for (int i = 0; i < parts.length; i++) {
			if (parts[i].startsWith(keyConst)) {
				msg.key = parts[i].substring(keyConst.length());
			} else if (parts[i].startsWith(valueConst)) {
				msg.value = parts[i].substring(valueConst.length());
			} else if (parts[i].startsWith(displayConst)) {
				msg.display = parts[i].substring(displayConst.length());
			} else if (parts[i].startsWith(echoConst)) {
				msg.echo = parts[i].substring(echoConst.length());
			} else if (parts[i].startsWith(dictConst)) {
				String dict = parts[i].substring(dictConst.length());
				if (dict != null) {
					String dict_parts[] = dict.split(",");
					if (dict_parts != null && dict_parts.length > 0) {
						// Each dict= segment replaces any map built by an earlier one.
						msg.dict = new HashMap<String, Object>();
						for (int j = 0; j < dict_parts.length; j++) {
							// Only pairs with exactly one colon are kept, so "x" and "x:1:2" are
							// dropped. Values stay Strings even though the map holds Object.
							String dict_parts_key_value[] = dict_parts[j].split(":");
							if (dict_parts_key_value != null
									&& dict_parts_key_value.length == 2) {
								msg.dict.put(dict_parts_key_value[0],
										dict_parts_key_value[1]);
							}
						}
					}
				}
			}
		}
	}
	public MsgModel(){
		status = STATUS_UNHANDLE;
		// -1 marks the unread count as unset; the Parcel constructor does not run this code.
		unread_count = -1;
		duration = 0;
		blob_size = 0;
	}
	public int getActionType(){
		return action_type;
	}
	public int getActionTypeByAction(){
		// Example: 9003 / 1000 * 1000 = 9000. Integer division truncates toward zero, so -1500
		// gives -1000.
		return action / MSG_ACTION_ID_SPAN * MSG_ACTION_ID_SPAN;
	}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them; any change to one must be
	 * mirrored in the other.
	 */
	private MsgModel(Parcel source){
		sender = source.readString();
		receiver = source.readString();
		action = source.readInt();
		action_type = source.readInt();
		id = source.readInt();
		rawData = source.readString();
		status = source.readInt();
		date = source.readString();
		sender_nickname = source.readString();
		receiver_nickname = source.readString();
		
		gotye_msgid = source.readString();
		
		url = source.readString();
		blob_size = source.readInt();
		duration = source.readLong();
		// Bytes are read only for a positive size, which matches the writer's condition.
		if (blob_size > 0) {
			blob = new byte[blob_size];
			source.readByteArray(blob);
		}
		// Rebuilds key, value, display, echo and dict from rawData, since those fields are not
		// parcelled.
		parseContent(this, rawData);
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sender);
		dest.writeString(receiver);
		dest.writeInt(action);
		dest.writeInt(action_type);
		dest.writeInt(id);
		dest.writeString(rawData);
		dest.writeInt(status);
		dest.writeString(date);
		dest.writeString(sender_nickname);
		dest.writeString(receiver_nickname);
		
		dest.writeString(gotye_msgid);
		dest.writeString(url);
		dest.writeInt(blob_size);
		dest.writeLong(duration);
		if (blob_size > 0 && blob != null) {
			dest.writeByteArray(blob);
		}
	}
	/**
	 * Parcelable requires this field; it sends unparcelling to the private constructor.
	 */
	public static final Parcelable.Creator<MsgModel> CREATOR = new Creator<MsgModel>() {

		@Override
		public MsgModel createFromParcel(Parcel source) {
			return new MsgModel(source);
		}

		@Override
		public MsgModel[] newArray(int size) {
			return new MsgModel[size];
		}
	};
}
