/*
 * Serializable, Gson-mapped payload for a home screen's modules. It holds top-level paths, a
 * title, a result flag and a message, plus two lists, data and mainModuleList, of the nested
 * DataBean. Each nested DataBean describes one module with its name, description, links, int flags
 * and an ImageListBean of image paths. Every nested class is static and Serializable, and the
 * fields are Strings, primitives or Lists. The whole tree can therefore go through Java
 * serialization, provided the lists are serializable ones such as the ArrayList Gson builds.
 */
package com.alreto.toparent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeMoudleInfo implements Serializable{

    private String basePath;
    private boolean result;
    private String title;
    private String baseFilePath;

    /**
     * This key contains a dot and Gson matches it literally. The accessor names below do not
     * affect mapping, because Gson reads fields.
     */
    @SerializedName("cors.isCorsRequest")
    private boolean corsRequest;
    private String msg;
    /**
     * Matched by its exact upper-case name, and kept separate from baseFilePath.
     */
    private String BASE_FILE_URL;
    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public void setBASE_FILE_URL(String BASE_FILE_URL) {
        this.BASE_FILE_URL = BASE_FILE_URL;
    }
    /**
     * Inside this file, DataBean means the nested HomeMoudleInfo.DataBean, which shadows
     * com.alreto.toparent.bean.DataBean in the same package. Code elsewhere must name the nested
     * class to get these fields.
     */
    private List<DataBean> data;
    /**
     * A second list of the same nested type, filled from its own "mainModuleList" key. toString
     * leaves it out, as it does BASE_FILE_URL.
     */
    private List<DataBean> mainModuleList;
    public List<DataBean> getMainModuleList() {
        return mainModuleList;
    }

    public void setMainModuleList(List<DataBean> mainModuleList) {
        this.mainModuleList = mainModuleList;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public void setBaseFilePath(String baseFilePath) {
        this.baseFilePath = baseFilePath;
    }

    /**
     * Plain accessor for corsRequest; its name plays no part in JSON mapping.
     */
    public boolean is_$CorsIsCorsRequest123() {
        return corsRequest;
    }

    public void set_$CorsIsCorsRequest123(boolean corsRequest) {
        this.corsRequest = corsRequest;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * data is printed through List.toString, which calls each nested DataBean's toString in turn.
     */
    @Override
    public String toString() {
        return "HomeMoudleInfo{" +
                "basePath='" + basePath + '\'' +
                ", result=" + result +
                ", title='" + title + '\'' +
                ", baseFilePath='" + baseFilePath + '\'' +
                ", _$CorsIsCorsRequest123=" + corsRequest +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }


    /**
     * Static nested class, so instances need no outer HomeMoudleInfo and Gson can create them on
     * their own.
     */
    public static class DataBean implements Serializable{
        private String goods_uuid;
        private ImageListBean image_list;
        private String link_url;
        private String module_name;
        private String module_description;
        private String detail_url;

        private String baseUrl;

        private int readNum;

        /**
         * hasDevice, is_vip, isValid and needCard are int values taken straight from JSON. No code
         * here limits them to 0 or 1, and a missing key leaves 0.
         */
        public int getHasDevice() {
            return hasDevice;
        }

        public void setHasDevice(int hasDevice) {
            this.hasDevice = hasDevice;
        }

        private int hasDevice;
        private int is_vip;

        public int getReadNum() {
            return readNum;
        }

        public void setReadNum(int readNum) {
            this.readNum = readNum;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }


        /**
         * image_list prints with Object's default toString, because ImageListBean does not
         * override it, so only its class name and hash appear.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "goods_uuid='" + goods_uuid + '\'' +
                    ", image_list=" + image_list +
                    ", link_url='" + link_url + '\'' +
                    ", module_name='" + module_name + '\'' +
                    ", module_description='" + module_description + '\'' +
                    ", detail_url='" + detail_url + '\'' +
                    ", baseUrl='" + baseUrl + '\'' +
                    ", readNum=" + readNum +
                    ", is_vip=" + is_vip +
                    ", isH5=" + isH5 +
                    ", isValid=" + isValid +
                    ", needCard=" + needCard +
                    ", isRead=" + isRead +
                    ", hasDevice=" + hasDevice +
                    '}';
        }



        public String getDetail_url() {
            return detail_url;
        }

        public void setDetail_url(String detail_url) {
            this.detail_url = detail_url;
        }

        /**
         * The class has an implicit no-argument constructor that Gson uses, so this initializer
         * runs and isRead stays false when the JSON has no "isRead" key. isRead() and getRead()
         * return this same field.
         */
        private boolean  isRead = false;

        public boolean isRead() {
            return isRead;
        }

        public boolean getRead() {
            return isRead;
        }

        public void setRead(boolean read) {
            isRead = read;
        }

        /**
         * Gson fills isH5 from the JSON key "is_h5"; the other fields use their own names as keys.
         */
        @SerializedName("is_h5")
        private int isH5;

        public int getIsH5() {
            return isH5;
        }

        public void setIsH5(int isH5) {
            this.isH5 = isH5;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getGoods_uuid() {
            return goods_uuid;
        }

        public void setGoods_uuid(String goods_uuid) {
            this.goods_uuid = goods_uuid;
        }

        /**
         * Returns the nested image object itself, so changes made through it show in this bean.
         */
        public ImageListBean getImage_list() {
            return image_list;
        }

        public void setImage_list(ImageListBean image_list) {
            this.image_list = image_list;
        }

        public String getLink_url() {
            return link_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public String getModule_name() {
            return module_name;
        }

        public void setModule_name(String module_name) {
            this.module_name = module_name;
        }

        public String getModule_description() {
            return module_description;
        }

        public void setModule_description(String module_description) {
            this.module_description = module_description;
        }

        private int  isValid;
        public int getIsValid() {
            return isValid;
        }
        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }


        private int needCard;
        public int getNeedCard() {
            return needCard;
        }
        public void setNeedCard(int needCard) {
            this.needCard = needCard;
        }


        /**
         * Holds five string variants of one image plus its id; each is null if the JSON omits it.
         */
        public static class ImageListBean implements Serializable {

            private String id;
            private String thumbnail;
            private String sourceImage;
            private String smallImage;
            private String bigImage;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public String getSourceImage() {
                return sourceImage;
            }

            public void setSourceImage(String sourceImage) {
                this.sourceImage = sourceImage;
            }

            public String getSmallImage() {
                return smallImage;
            }

            public void setSmallImage(String smallImage) {
                this.smallImage = smallImage;
            }

            public String getBigImage() {
                return bigImage;
            }

            public void setBigImage(String bigImage) {
                this.bigImage = bigImage;
            }
        }
    }
}
