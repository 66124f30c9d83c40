/*
 * Models a paged message list: a result flag and base file URL, an MsgPageBean holding the list,
 * and one Serializable ListBean per message. A message carries ids, title and content, a
 * timestamp, int codes for type, read state and status, the sender and student, receiver ids,
 * image and icon strings, a reply flag, a user type, a link and an extra field. Reaching the
 * messages takes getMsgPage().getList(), and either step is null if never written.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;
import java.util.List;

public class HomeMsgList {
    private boolean result;
    private String BASE_FILE_URL;
    private MsgPageBean msgPage;

    public boolean isResult() {
        return result;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public MsgPageBean getMsgPage() {
        return msgPage;
    }

    public static class MsgPageBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Static nested, so it serializes without its enclosing page. No serialVersionUID is
         * declared, so field changes alter the computed one and earlier serialized copies fail to
         * read.
         */
        public static class ListBean implements Serializable {
            private String uuid;
            private String uuida;
            private String title;
            private String content;
            private String createtime;
            private int msgType;
            private int isread;
            private int status;
            private String senderName;
            private String studentName;
            private String studentUuid;
            /**
             * receiverIds and imgs are single strings; if they hold several ids or images,
             * splitting them is left to the caller.
             */
            private String receiverIds;
            private String imgs;
            private String icon;
            private String canReply;
            private String utype;
            private String url;
            private String extra;
            private String baseurl;

            public String getUuid() {
                return uuid;
            }

            public String getUuida() {
                return uuida;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreatetime() {
                return createtime;
            }

            public int getMsgType() {
                return msgType;
            }

            public int getIsread() {
                return isread;
            }

            /**
             * isread and baseurl are the only writable fields, so read state and base URL can be
             * updated in place on an existing message.
             */
            public void setIsread(int isread) {
                this.isread = isread;
            }

            public int getStatus() {
                return status;
            }

            public String getSenderName() {
                return senderName;
            }

            public String getStudentName() {
                return studentName;
            }

            public String getStudentUuid() {
                return studentUuid;
            }

            public String getReceiverIds() {
                return receiverIds;
            }

            public String getImgs() {
                return imgs;
            }

            public String getIcon() {
                return icon;
            }

            public String getCanReply() {
                return canReply;
            }

            public String getUtype() {
                return utype;
            }

            public String getUrl() {
                return url;
            }

            public String getExtra() {
                return extra;
            }

            public String getBaseurl() {
                return baseurl;
            }

            public void setBaseurl(String baseurl) {
                this.baseurl = baseurl;
            }
        }
    }
}
