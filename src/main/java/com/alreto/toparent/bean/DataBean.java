/*
 * Gson-mapped response holding server addresses and paths (redirect URL, file base URL, hosts,
 * host name, protocol and base path) together with a result flag and a message.
 */
package com.alreto.toparent.bean;

import com.google.gson.annotations.SerializedName;

public class DataBean {
    private String redirectUrl;

    /**
     * Gson uses the field name as the JSON key exactly as written, upper case included.
     */
    private String BASE_FILE_URL;

    private String hosts;

    /**
     * Gson fills hostname from the JSON key "name".
     */
    @SerializedName("name")
    private String hostname;

    private String protocol;

    private String basePath;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public void setBASE_FILE_URL(String BASE_FILE_URL) {
        this.BASE_FILE_URL = BASE_FILE_URL;
    }

    private boolean result;
    /**
     * The JSON key contains a dot and is matched literally. The odd accessor names below do not
     * matter to Gson, which reads fields directly.
     */
    @SerializedName("cors.isCorsRequest")
    private boolean corsRequest;
    private String msg;

    /**
     * getHost and setHost read and write the same hosts field as getHosts and setHosts.
     */
    public String getHost() {
        return  hosts;
    }



    public String getHosts() {
        return hosts;
    }

    public void setHosts(String hosts) {
        this.hosts = hosts;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setHost(String hosts) {
        this.hosts = hosts;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean is_$CorsIsCorsRequest154() {
        return corsRequest;
    }

    public void set_$CorsIsCorsRequest154(boolean aCorsRequest) {
        corsRequest = aCorsRequest;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
