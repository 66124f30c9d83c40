package com.umeng.socialize.sso;

/**
 * Stand-in for the old (4.x) Umeng social SDK's TencentWBSsoHandler.
 */
public class TencentWBSsoHandler extends UMSsoHandler {
}
