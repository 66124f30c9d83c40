/*
 * Captures a login reply: a result flag and message, a token and user id, an int isWeakPwd, a base
 * file URL, and a PatriarchInfoBean with name, birthday, job and avatar URL. All access is
 * read-only. getPatriarchInfo() returns null when that part was never written, so reading the
 * avatar needs a null check. isWeakPwd defaults to 0 when unset.
 */
package com.alreto.toparent.bean;

public class LoginBean {
    private boolean result;
    private String msg;
    private String token;
    private String userId;
    private int isWeakPwd;
    private String BASE_FILE_URL;
    private PatriarchInfoBean patriarchInfo;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public int getIsWeakPwd() {
        return isWeakPwd;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public PatriarchInfoBean getPatriarchInfo() {
        return patriarchInfo;
    }

    public static class PatriarchInfoBean {
        private String name;
        private String birthday;
        private String job;
        private String avatarUrl;

        public String getName() {
            return name;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getJob() {
            return job;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }
    }
}
