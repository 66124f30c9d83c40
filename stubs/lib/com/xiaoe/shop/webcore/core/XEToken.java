package com.xiaoe.shop.webcore.core;

/** Stand-in for the XiaoE shop SDK's XEToken (not served by the registry): the shop's login token. */
public class XEToken {

    private final String tokenKey;
    private final String tokenValue;

    public XEToken(String tokenKey, String tokenValue) {
        this.tokenKey = tokenKey;
        this.tokenValue = tokenValue;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public String getTokenValue() {
        return tokenValue;
    }
}
