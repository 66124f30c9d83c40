/*
 * Holds replies two levels down: getData() gives a DataBean whose getReplyList() holds
 * ReplyListBean entries, each with a user name, content and time, all strings. Either step returns
 * null when never written, so getData().getReplyList() needs checks at both levels.
 */
package com.alreto.toparent.bean;

import java.util.List;

public class NotifyReply {
    private boolean result;
    private DataBean data;

    public boolean isResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ReplyListBean> replyList;

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public static class ReplyListBean {
            private String replyUserName;
            private String replyContent;
            private String replyTime;

            public String getReplyUserName() {
                return replyUserName;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public String getReplyTime() {
                return replyTime;
            }
        }
    }
}
