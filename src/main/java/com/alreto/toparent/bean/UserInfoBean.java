/*
 * Read-only reply about the signed-in parent: a result flag, a BASE_FILE_URL for the reply and a
 * nested profile object. All values come from parsing, since no class here has setters. The base
 * address sits on the outer object and the avatar path on the nested one, so code that needs both
 * must keep the whole reply rather than only the profile.
 */
package com.alreto.toparent.bean;

public class UserInfoBean {
    private boolean result;
    private String BASE_FILE_URL;
    private PatriarchInfoBean patriarchInfo;

    public boolean isResult() {
        return result;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public PatriarchInfoBean getPatriarchInfo() {
        return patriarchInfo;
    }

    /**
     * Profile of one parent. Text fields stay null when absent; sex and isVip are ints that read 0
     * when absent.
     */
    public static class PatriarchInfoBean {
        private String id;
        private String name;
        private String mobile;
        /**
         * An int code rather than text, so a missing value and the code 0 look the same.
         */
        private int sex;
        private String birthday;
        private String job;
        private String qualifications;
        private String sign;
        private String avatarUrl;
        /**
         * An int flag rather than a boolean; any nonzero meaning is left to the caller, and a
         * missing value reads 0.
         */
        private int isVip;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public int getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getJob() {
            return job;
        }

        public String getQualifications() {
            return qualifications;
        }

        public String getSign() {
            return sign;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public int getIsVip() {
            return isVip;
        }
    }
}
