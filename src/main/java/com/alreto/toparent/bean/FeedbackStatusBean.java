/*
 * Returns a result flag and message with a DataBean of details: an int type, a reason, a delay,
 * and a leave start and end date. The dates and delay are strings. Because type defaults to 0, an
 * unwritten DataBean cannot be told apart by type from one written with 0.
 */
package com.alreto.toparent.bean;

public class FeedbackStatusBean {
    private boolean result;
    private String msg;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String reason;
        private String delay;
        private String leaveStartDate;
        private String leaveEndDate;

        public int getType() {
            return type;
        }

        public String getReason() {
            return reason;
        }

        public String getDelay() {
            return delay;
        }

        public String getLeaveStartDate() {
            return leaveStartDate;
        }

        public String getLeaveEndDate() {
            return leaveEndDate;
        }
    }
}
