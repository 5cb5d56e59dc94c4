/*
 * Receives broadcasts, parses each intent with the context into a QihooIntegralInfo, and calls
 * displayInfo on the result.
 */
package com.eldevan.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamead.QihooIntegralInfo;

/**
 * 360积分变动通知广播
 */
public class QIntegralReceiver extends BroadcastReceiver {

    private static final String TAG = "QIntegralReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
        QihooIntegralInfo info = QihooIntegralInfo.parse(context, intent);
        // When parse returns null, the broadcast is ignored and no info methods are called.
        if (info != null) {
        	info.displayInfo();
            //交易类型
            info.getType();
        }
	}

}
