/*
 * Models an article listing in three levels: a result flag and base file URL at the top, an
 * ArticlePageBean holding the list, and a ListBean for each article. Reaching an article takes
 * getArticlePage().getList(), and either step yields null if never written. ListBean is the only
 * level that is Serializable and the only one with setters. Its name, image URL, link, htmlHead,
 * isShard and baseFilePath can therefore be changed on an existing object, while uuid, create
 * time, type and click count stay read-only.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;
import java.util.List;

public class CmsBean {
    private boolean result;
    private String BASE_FILE_URL;
    private ArticlePageBean articlePage;

    public boolean isResult() {
        return result;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public ArticlePageBean getArticlePage() {
        return articlePage;
    }

    public static class ArticlePageBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Static nested, so serializing a ListBean carries only its own fields and no enclosing
         * ArticlePageBean or CmsBean. No serialVersionUID is declared, so adding or removing a
         * field changes the computed one and breaks reading earlier serialized instances.
         */
        public static class ListBean implements Serializable {
            private String uuid;
            private String name;
            private String image_url;
            private String link;
            private String create_time;
            private String artical_type;
            private int click_num;
            private int htmlHead;
            private int isShard;
            private String baseFilePath;

            public String getUuid() {
                return uuid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getArtical_type() {
                return artical_type;
            }

            public int getClick_num() {
                return click_num;
            }

            public int getHtmlHead() {
                return htmlHead;
            }

            public void setHtmlHead(int htmlHead) {
                this.htmlHead = htmlHead;
            }

            public int getIsShard() {
                return isShard;
            }

            public void setIsShard(int isShard) {
                this.isShard = isShard;
            }

            public String getBaseFilePath() {
                return baseFilePath;
            }

            public void setBaseFilePath(String baseFilePath) {
                this.baseFilePath = baseFilePath;
            }
        }
    }
}
