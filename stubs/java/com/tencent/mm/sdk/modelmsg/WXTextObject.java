package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's text object, which can't be had here. */
public class WXTextObject {
    public String text;
}
