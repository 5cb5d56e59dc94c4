/*
 * Sends a message to the notification server over HTTP POST. sendMessage checks the network and
 * the stored account on the caller's thread. It then queues the JSON building, the post and the
 * response check on a single background thread, so sends run one at a time in the order they were
 * submitted. The singleton keeps the first Context it was given and one executor for the life of
 * the process. The result of the post is only logged and never reaches the caller.
 */
package com.eldevan.common.msgloop;

import android.content.Context;
import android.util.Log;

import com.eldevan.common.account.AccountController;
import com.eldevan.common.account.AccountModel;
import com.eldevan.common.constants.URLConfig;
import com.eldevan.common.network.HttpUtilities;
import com.eldevan.common.utils.NewJsonUtil;
import com.eldevan.common.utils.ResponseJson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgHttpUtility {

	private static final String TAG = "MsgController";
	/**
	 * Width of each action group: dividing an action code by it and then multiplying by it drops
	 * the last three digits.
	 */
	public static final int MSG_ACTION_ID_SPAN = 1000;
	private ExecutorService generalWorker;
	private Context mContext;
	private static MsgHttpUtility s_instance = null;
	/**
	 * Lazily creates the one instance under the class lock; later calls ignore their context
	 * argument and reuse the context captured by the first call.
	 */
	public static synchronized MsgHttpUtility getInstance(Context context){
		if (s_instance == null) {
			s_instance = new MsgHttpUtility(context);
		}
		return s_instance;
	}
	private MsgHttpUtility(Context context){
		generalWorker = Executors.newSingleThreadExecutor();
		mContext = context;
		Log.d(TAG, "constructor: MsgController()");
	}
	
	/**
	 * Returns -1 with no network, -2 with no account, and 1 once the request is queued, so 1 does
	 * not mean the server accepted the message.
	 */
	public int sendMessage(final int action, final String sender, final String receiver, final String content) {
		if (!HttpUtilities.isNetworkConnected(mContext)) {
			Log.e(TAG, "generateMessage, but no network.");
			return -1;
		}
		
		// Example: action 1901 gives 1901 / 1000 = 1, then 1 * 1000 = 1000. The value is only
		// logged here.
		final int app_type = action / MSG_ACTION_ID_SPAN * MSG_ACTION_ID_SPAN;
		Log.e(TAG, "generateMessage:action=" + action + ", apptype=" + app_type +". sender(" + sender +").receiver(" + receiver +").data(" + content +")");
		// Resolved before queuing so a missing account fails synchronously, and the task uses this
		// snapshot's sessionId.
		final AccountModel account = AccountController.getInstance(mContext).getAccountInfo(mContext, true);
		if (account == null) {
			Log.e(TAG, "generateMessage, but no account.");
			return -2;
		}
		
		generalWorker.submit(new Runnable() {
			
			@Override
			public void run() {
				NewJsonUtil json = new NewJsonUtil(mContext);
				JSONObject o = new JSONObject();
				try {
					o.put("sender", sender);
					o.put("receiver", receiver);
					o.put("action", action);
					o.put("message", content);
					
					// Only launcher chat messages (1000 + 901 = 1901) carry the extra canexist
					// flag.
					if (action == MsgModel.ACTION_LAUNCHER_CHAT) {
						o.put("canexist", "1");
					}
					String jsonData = json.generateRequest("generateMessage", "mid", "aid", "15511", account.sessionId, o);
					List<NameValuePair> nParms = new ArrayList<NameValuePair>();
					nParms.add(new BasicNameValuePair("data", jsonData));
					HttpUtilities util = new HttpUtilities(mContext);
					// Blocking post on the worker thread; a null or empty reply counts as a
					// failure and is only logged.
					String response = util.getResultUsePost(nParms, URLConfig.getNotifictionUrl(false));
					if (response == null || response.length() == 0) {
						Log.e(TAG, "generateMessage: fail post: " + response);
					} else {
						NewJsonUtil tempJson = new NewJsonUtil(mContext);
						ResponseJson responseJson = tempJson.parseResponsedJson(response);
						// A head result of 1 is the only value treated as success.
						if (responseJson.head.result != 1) {
							Log.e(TAG, "generateMessage: result not success.result=" + response);
						} else {
							Log.d(TAG, "generateMessage: success post receiver!!" + receiver);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		return 1;
	}
	
}
