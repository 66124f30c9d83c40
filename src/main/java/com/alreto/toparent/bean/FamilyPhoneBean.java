/*
 * Groups a call log under a person id and service id. Each CalllogBean holds a number, duration
 * and create time, all as strings, so any arithmetic on duration needs parsing first. getCalllog()
 * is null when unset.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class FamilyPhoneBean {
    private String personid;
    private String serviceid;
    private List<CalllogBean> calllog;

    public String getPersonid() {
        return personid;
    }

    public String getServiceid() {
        return serviceid;
    }

    public List<CalllogBean> getCalllog() {
        return calllog;
    }

    public static class CalllogBean {
        private String number;
        private String duration;
        private String createtime;

        public String getNumber() {
            return number;
        }

        public String getDuration() {
            return duration;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}
