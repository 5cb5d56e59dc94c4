/*
 * Builds and immediately shows a centred, square share dialog with four targets: WeChat Moments,
 * WeChat chat, SMS and the system share chooser. Either constructor checks whether WeChat is
 * installed and picks child or parent font sizes from the stored mode. It creates a WeChat API
 * client only when the package name maps to an app ID, then sets the custom layout and sizes it
 * through initView. The single-text constructor wires four inline listeners that all send the same
 * text. The array constructor routes every click through shareClickListener, which sends
 * per-target titles, descriptions and URLs and may report a Umeng event.
 */
package com.eldevan.common.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldevan.common.R;
import com.eldevan.common.StorageUtils;
import com.eldevan.common.UmengApi;
import com.eldevan.common.constants.ThridPartyShareConfig;
import com.eldevan.common.ui.FontManagerImpl;
import com.eldevan.common.ui.HeightManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class CommonShareDialog {
	private final static int VISIBLE = 0;
	/**
	 * Values for the type argument of the array constructor; only OTHER_SHARE makes
	 * shareClickListener report a Umeng event.
	 */
	public static final int APP_SHARE = 0;
	public static final int OTHER_SHARE = 1;

	/**
	 * Index into mDescriptions for the SMS body.
	 */
	private static final int SMS = 2;

	/**
	 * Indices 0 and 1 into mTitles, mDescriptions and mUrls, chosen by weixinShare from the WeChat
	 * scene.
	 */
	private static final int WEIXIN_FRIEND_CIRCLE = 0;
	private static final int WEIXIN_FRIEND = 1;
	/**
	 * Stays null when ThridPartyShareConfig has no app ID for the package; WeChat clicks then send
	 * nothing.
	 */
	private IWXAPI api;
	private Context mContext;
	private String mPackageName = null;
	private AlertDialog mDialog;
	
	private int mTitleFontSize;
	private int mFontSize;
	private HeightManager.LELE_MODE mLeleMode;
	
	private TextView mTitleText;
	private LinearLayout mWechatMomentsLayout;
	private ImageView mWechatMomentsImg;
	private TextView mWechatMomentsText;
	
	private LinearLayout mWechatFriendsLayout;
	private ImageView mWechatFriendsImg;
	private TextView mWechatFriendsText;
	
	private LinearLayout mMessageLayout;
	private ImageView mMessageImg;
	private TextView mMessageText;
	
	private LinearLayout mMoreLayout;
	private ImageView mMoreImg;
	private TextView mMoreText;
	
	/**
	 * Computed once during construction, before initView, because it selects the WeChat icons and
	 * decides whether WeChat clicks only show a toast.
	 */
	private boolean mWechatInstallState;
	/**
	 * Filled only by the array constructor: index 0 serves Moments and index 1 WeChat chat.
	 * mDescriptions also needs index 2 for SMS and the chooser, so it must hold at least three
	 * entries.
	 */
	private String[] mTitles;
	private String[] mDescriptions;
	private String[] mUrls;
	private Bitmap mBitmap;
	private String mNumber = null;
	private String mTitleStr = null;
	/**
	 * Remains -1 when the single-text constructor is used, so no analytics event applies.
	 */
	private int mShareType = -1;

	/**
	 * Shows the dialog during construction; descriptionStr is captured by every listener, and a
	 * non-empty number pre-fills the SMS recipient.
	 */
	public CommonShareDialog(Context context, String titleStr,String packageName,String descriptionStr, String number) {
		mContext = context;
		mPackageName = packageName;
		mTitleStr = titleStr;
		mNumber = number;
		mWechatInstallState = checkWechatInstalledState();
		
		// Young mode selects the Children size set; every other stored mode falls back to Parent.
		if (StorageUtils.getDefaultMode(context) == StorageUtils.MODE_YOUNG) {
			mLeleMode = HeightManager.LELE_MODE.Children;
		} else {
			mLeleMode = HeightManager.LELE_MODE.Parent;
		}
		
		mTitleFontSize = FontManagerImpl.getInstance(context).getLeleTitleSize(mLeleMode);
		mFontSize = FontManagerImpl.getInstance(context).getLeleTitleBottomSize(mLeleMode);
		
		String id = ThridPartyShareConfig.getWeixinAppId(mPackageName);
        if (id != null) {
        	api = WXAPIFactory.createWXAPI(mContext, id);
        	api.registerApp(id);
        }
        // The dialog is shown before its window content is replaced, so the custom layout goes in
        // after the default content exists and initView can find the views in it.
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.common_share_dialog);
		initView(mContext,window);
		// A null title keeps whatever text the layout defines.
		if (mTitleStr != null) {
			mTitleText.setText(mTitleStr);
		}
        
        mWechatMomentsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// When WeChat is missing, only a toast appears and the dialog stays open.
				if (!mWechatInstallState) {
					RuyiToast.show(mContext, R.string.place_install_weixin);
					return;
				}
				// When WeChat is installed but no app ID exists, nothing happens and the dialog
				// stays open.
				if (api != null) {
					WXTextObject textObj = new WXTextObject();
					textObj.text = descriptionStr;
					
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = descriptionStr;
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The transaction becomes "text" followed by the current milliseconds.
					req.transaction = buildTransaction("text");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneTimeline;

					if (api != null) {
						api.sendReq(req);
					}
					
					mDialog.dismiss();
				}
			}
	    });
		
		mWechatFriendsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!mWechatInstallState) {
					RuyiToast.show(mContext, R.string.place_install_weixin);
					return;
				}
				if (api != null) {
					WXTextObject textObj = new WXTextObject();
					textObj.text = descriptionStr;
					
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = textObj;
					msg.description = descriptionStr;
					
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = buildTransaction("text");
					req.message = msg;
					req.scene = SendMessageToWX.Req.WXSceneSession;

					if (api != null) {
						api.sendReq(req);
					}
					mDialog.dismiss();
				}
			}
	    });
		
		mMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	Uri uri;
                // For a number "123" the URI is "smsto:123"; a null or empty number gives
                // "smsto:", leaving the recipient blank.
                if (mNumber != null && mNumber.length()>0) {
                    uri = Uri.parse("smsto:" + mNumber);
                } else {
                    uri = Uri.parse("smsto:");
                }
                Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                it.putExtra("sms_body", descriptionStr);
                // A missing SMS app produces a toast instead of a crash, and the dialog is
                // dismissed either way.
                try {
                    mContext.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    RuyiToast.show(mContext, R.string.share_no_sms_app);
                }
                mDialog.dismiss();
            }
        });

        mMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // NEW_TASK lets startActivity succeed even when mContext is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, descriptionStr); // 分享的内容
                mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
                mDialog.dismiss();
            }
        });
	}
	
	/**
	 * Array variant: titles, descriptions and urls are indexed per target (see the fields). The
	 * bitmap, which may be null, becomes the WeChat thumbnail, and type decides analytics
	 * reporting.
	 */
	public CommonShareDialog(Context context, String[] titles,String packageName,String[] descriptions, String[] urls,Bitmap bitmap,int type){
		mContext = context;
		mTitles = titles;
		mDescriptions = descriptions;
		mUrls = urls;
		mBitmap = bitmap;
		mShareType = type;
		mPackageName = packageName;
		mWechatInstallState = checkWechatInstalledState();

		if (StorageUtils.getDefaultMode(context) == StorageUtils.MODE_YOUNG) {
			mLeleMode = HeightManager.LELE_MODE.Children;
		} else {
			mLeleMode = HeightManager.LELE_MODE.Parent;
		}
		
		mTitleFontSize = FontManagerImpl.getInstance(context).getLeleTitleSize(mLeleMode);
		mFontSize = FontManagerImpl.getInstance(context).getLeleTitleBottomSize(mLeleMode);
		
		String id = ThridPartyShareConfig.getWeixinAppId(packageName);
        if (id != null) {
        	api = WXAPIFactory.createWXAPI(mContext, id);
        	api.registerApp(id);
        }
        mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.common_share_dialog);
		initView(mContext,window);
        
        // One listener serves all four targets and tells them apart by view ID.
        mWechatMomentsLayout.setOnClickListener(shareClickListener);
        mWechatFriendsLayout .setOnClickListener(shareClickListener);
        mMessageLayout.setOnClickListener(shareClickListener);
        mMoreLayout.setOnClickListener(shareClickListener);
        
	}

	
	/**
	 * Looks up the views in the window's layout, applies the install-dependent icons and font
	 * sizes, and sizes the window and icons from the screen width.
	 */
	private void initView(Context context,Window window) {
		mTitleText = (TextView) window.findViewById(R.id.shareDialogTitle);
		
		mWechatMomentsLayout = (LinearLayout) window.findViewById(R.id.shareWechatMoments);
		mWechatMomentsImg    = (ImageView) window.findViewById(R.id.shareWechatMomentsImg);
		mWechatMomentsText   = (TextView) window.findViewById(R.id.shareWechatMomentsName);
		
		mWechatFriendsLayout = (LinearLayout) window.findViewById(R.id.shareWechatFriends);
		mWechatFriendsImg  = (ImageView) window.findViewById(R.id.shareWechatFriendsImg);
		mWechatFriendsText = (TextView) window.findViewById(R.id.shareWechatFriendsName);
		
		mMessageLayout = (LinearLayout) window.findViewById(R.id.shareMessage);
		mMessageImg  = (ImageView) window.findViewById(R.id.shareMessageImg);
		mMessageText = (TextView) window.findViewById(R.id.shareMessageName);
		
		mMoreLayout = (LinearLayout) window.findViewById(R.id.shareMore);
		mMoreImg  = (ImageView) window.findViewById(R.id.shareMoreImg);
		mMoreText = (TextView) window.findViewById(R.id.shareMoreName);
		
		if(mWechatInstallState){
			mWechatMomentsImg.setImageResource(R.drawable.share_wechat_comments);
			mWechatFriendsImg.setImageResource(R.drawable.share_wechat_friends);
		} else {
			mWechatMomentsImg.setImageResource(R.drawable.share_wechat_comments_off);
			mWechatFriendsImg.setImageResource(R.drawable.share_wechat_friends_off);
		}

		// Font sizes from FontManagerImpl are applied as raw pixels, not scaled units.
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleFontSize);
		mWechatMomentsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
		mWechatFriendsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
		mMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
		mMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
		
		
		WindowManager.LayoutParams dLayoutParams = window.getAttributes();
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Width and height both derive from screen width, giving a square. For a 1080 px wide
		// screen: 1080*400/540 = 800, so the window is 800x800. Multiplying before dividing keeps
		// integer precision.
		int shareDialogWidth = screenWidth*400/540;
		int shareDialogHeight = screenWidth*400/540;

		dLayoutParams.width = shareDialogWidth;
		dLayoutParams.height = shareDialogHeight;
		
		window.setAttributes(dLayoutParams);
		window.setGravity(Gravity.CENTER);
		
		// Continuing the 800 px example: margin is 400 and each icon is 200x200.
		int margin = shareDialogWidth/2;
		int shareIconWidth = margin/2;
		int shareIconHeight = shareIconWidth;
		
		// The Moments icon's own LayoutParams object is resized in place and the same instance is
		// then given to the other three icons, so all four share one object.
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) mWechatMomentsImg.getLayoutParams();
		layoutParam.width = shareIconWidth;
		layoutParam.height =shareIconHeight ;
		
		mWechatFriendsImg.setLayoutParams(layoutParam);
		mMessageImg.setLayoutParams(layoutParam);
		mMoreImg.setLayoutParams(layoutParam);
		
	}





	/**
	 * A null key, for example when UmengApi has no ID for this package and share type, records
	 * nothing.
	 */
	private void setUmengCountListener(String key) {
		if(key != null){
			MobclickAgent.onEvent(mContext, key);
		}
	}

	View.OnClickListener shareClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int type = 0;
			// Any view other than the two WeChat items and shareMessage falls into the final
			// branch and opens the system chooser.
			if (view.getId() == R.id.shareWechatMoments
					|| view.getId() == R.id.shareWechatFriends) {
				if (!mWechatInstallState) {
					RuyiToast.show(mContext, R.string.place_install_weixin);
					return;
				}
				if (view.getId() == R.id.shareWechatMoments) {
					type = UmengApi.SHARE_TYPE_WEIXIN_CIRCLE;
					weixinShare(SendMessageToWX.Req.WXSceneTimeline);
				} else {
					type = UmengApi.SHARE_TYPE_WEIXIN_FRIENDS;
					weixinShare(SendMessageToWX.Req.WXSceneSession);
				}
			} else if (view.getId() == R.id.shareMessage) {
				type = UmengApi.SHARE_TYPE_SMS;
				// SMS text comes from mDescriptions[2]; no recipient is set.
				smsShare(mDescriptions[SMS]);
			} else {
				type = UmengApi.SHARE_TYPE_ORIGINAL_SHARE;
				// The chooser uses the same index-2 description as SMS.
				originalShare(mDescriptions[2]);
			}
			// Only OTHER_SHARE dialogs report a Umeng event. The default mShareType of -1 never
			// does.
			if(mShareType == OTHER_SHARE){
				setUmengCountListener(UmengApi.getUmengCountID(mPackageName, type));
			}
			// Reached after every branch except the early return for a missing WeChat install.
			mDialog.dismiss();
		}
	};

	/**
	 * Sends a web-page message to the given scene using the array data. Moments reads index 0 and
	 * any other scene reads index 1, so mTitles and mUrls need at least two entries.
	 */
	private void weixinShare(int scene) {
		if (api != null) {
			// timeline uses the first entry of the arrays, every other scene the second
			int type = WEIXIN_FRIEND_CIRCLE;
			switch (scene) {
			case SendMessageToWX.Req.WXSceneTimeline:
				type = WEIXIN_FRIEND_CIRCLE;
				break;

			default:
				type = WEIXIN_FRIEND;
			}
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mUrls[type];
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = webpage;
			// The thumbnail is optional; without a bitmap the message carries only title,
			// description and URL.
			if (mBitmap != null) {
				msg.setThumbImage(mBitmap);
			}
			msg.title = mTitles[type];
			msg.description = mDescriptions[type];

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webPage");
			req.message = msg;
			req.scene = scene;

			if (api != null) {
				api.sendReq(req);
			}
		}

	}

	/**
	 * Opens the SMS composer with no recipient and the given body, showing a toast if no app can
	 * handle it.
	 */
	private void smsShare(String descriptionStr) {
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", descriptionStr);
		try {
			mContext.startActivity(it);
		} catch (ActivityNotFoundException e) {
			RuyiToast.show(mContext, R.string.share_no_sms_app);
		}
	}
	
	/**
	 * Sends plain text through the system chooser titled with the share string.
	 */
	private void originalShare(String descriptionStr) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(android.content.Intent.EXTRA_TEXT, descriptionStr); // 分享的内容
		mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
	}
	
	
	public void dismiss() {
        mDialog.dismiss();
    }

    public void setItemTextSize(int dp) {
    }

    /**
     * Requires mContext to be an Activity; any other Context makes the cast throw
     * ClassCastException.
     */
    public LayoutInflater getLayoutInflater() {
        return ((Activity) mContext).getLayoutInflater();
    }

    /**
     * Returns the host activity's window, not the dialog's window.
     */
    public Window getWindow() {
        return ((Activity) mContext).getWindow();
    }

    /**
     * The null check covers calls made before mDialog is assigned.
     */
    public boolean isShowing() {
        return mDialog == null ? false : mDialog.isShowing();
    }

    /**
     * These setters act on the already-shown dialog, so they change behaviour from the next cancel
     * attempt onward.
     */
    public void setCancelable(boolean cancel) {
        mDialog.setCancelable(cancel);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }
	
	/**
	 * "webPage" gives "webPage" plus the current milliseconds, while a null type gives just the
	 * digits. Two calls within the same millisecond return the same string.
	 */
	private String buildTransaction(final String type){
		return type==null?String.valueOf(System.currentTimeMillis()):type+System.currentTimeMillis();
	}
	
	/**
	 * Reports true when the package manager knows the WeChat package; a NameNotFoundException
	 * means it is not installed and returns false.
	 */
	public boolean checkWechatInstalledState(){
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					"com.tencent.mm", PackageManager.GET_ACTIVITIES);
			if (info != null) {
				return true;
			} else{
				return false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
