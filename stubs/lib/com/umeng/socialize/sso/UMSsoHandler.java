package com.umeng.socialize.sso;

/**
 * Stand-in for the old (4.x) Umeng social SDK's sign-in handler base: no outside sign-in happens.
 */
public class UMSsoHandler {

    public boolean added;

    public void addToSocialSDK() {
        added = true;
    }
}
