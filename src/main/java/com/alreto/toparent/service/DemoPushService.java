package com.alreto.toparent.service;

import com.igexin.sdk.PushService;

/**
 * 继承PushService, 实现个推的推送服务
 */
public class DemoPushService extends PushService {
}
