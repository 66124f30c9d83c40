package com.umeng.socialize.controller;

/**
 * Stand-in for the old (4.x) Umeng social SDK's service factory: one UMSocialService per name.
 */
public class UMServiceFactory {

    private static final java.util.Map<String, UMSocialService> services = new java.util.HashMap<>();

    public static UMSocialService getUMSocialService(String name) {
        UMSocialService service = services.get(name);
        if (service == null) {
            service = new UMSocialService();
            services.put(name, service);
        }
        return service;
    }
}
