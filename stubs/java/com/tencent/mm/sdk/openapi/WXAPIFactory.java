package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the WeChat SDK's factory, which can't be had here. Its API keeps the requests it
 * was handed in {@link #sent} instead of passing them to WeChat.
 */
public class WXAPIFactory {
    public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (registered == null || !registered.equals(appId)) {
                    return false;
                }
                sent.add(req);
                return true;
            }
        };
    }
}
