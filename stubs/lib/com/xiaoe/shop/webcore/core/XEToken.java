package com.xiaoe.shop.webcore.core;

/** Stand-in for the XiaoE shop SDK's XEToken (not served by the registry): the stand-in web ignores it. */
public class XEToken {

    public XEToken(String tokenKey, String tokenValue) {
    }
}
