package com.umeng.socialize.sso;

/**
 * Stand-in for the old (4.x) Umeng social SDK's SinaSsoHandler.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
