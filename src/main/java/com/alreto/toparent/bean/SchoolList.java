/*
 * Holds one parsed server response as plain data. Gson fills the fields of SchoolList by
 * reflection from a JSON object, and each element of the userApplyList array becomes a
 * UserApplyListBean. Neither type carries logic: each method only reads or writes one field. JSON
 * keys match field names, except the one key renamed by the annotation, so renaming a field
 * changes which key is read.
 */
package com.alreto.toparent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself, unlike its nested entries. A JSON key absent from the response leaves
 * the matching field at its Java default: null for strings and false for booleans.
 */
public class SchoolList {
    private String basePath;
    /**
     * Stays false when the response has no result key, so a missing flag reads the same as a false
     * one.
     */
    private boolean result;
    private String title;
    private String token;
    private String appid;
    private String msg;
    /**
     * The JSON key contains a dot, which no Java identifier can hold, so the annotation binds that
     * key to this field. Gson matches by field and annotation, not by the accessor names below.
     */
    @SerializedName("cors.isCorsRequest")
    private boolean corsIsCorsRequest;
    /**
     * Null, not empty, when the response has no userApplyList key, so callers iterating it must
     * check for null first.
     */
    private java.util.List<UserApplyListBean> userApplyList;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Accessor pair for the annotated field. Gson does not use these names when reading JSON, so
     * they can change without affecting parsing.
     */
    public boolean is_$CorsIsCorsRequest274() {
        return corsIsCorsRequest;
    }

    public void set_$CorsIsCorsRequest274(boolean corsIsCorsRequest) {
        this.corsIsCorsRequest = corsIsCorsRequest;
    }

    public java.util.List<UserApplyListBean> getUserApplyList() {
        return userApplyList;
    }

    public void setUserApplyList(java.util.List<UserApplyListBean> userApplyList) {
        this.userApplyList = userApplyList;
    }

    /**
     * One entry of the list. It is Serializable, so a single entry can go through Java
     * serialization on its own, apart from the outer response object.
     */
    public static class UserApplyListBean implements Serializable {
        private String index;
        /**
         * A primitive int, so a missing or null id in the JSON leaves 0 rather than null. That 0
         * cannot be told apart from a real id of 0.
         */
        private int id;
        private String unitFather;
        private String unitFatherName;
        private String levelCode;
        private String unitName;
        private String unitCode;
        /**
         * Dates arrive and stay as raw strings. Nothing here parses them, so format checks fall to
         * whoever reads them.
         */
        private String createDate;
        private String updateDate;
        private String createUser;
        private String updateUser;
        private String uuid;
        private String unitContact;
        private String unitAddress;
        private String unitMainType;
        private String unitSubType;
        private String unitAddressCode;
        private String unitPhone;
        private String unitProperties;
        /**
         * Like id, a primitive int that stays 0 when its key is absent.
         */
        private int statOwner;
        private String adminDep;
        private String unitBelong;

        /**
         * The accessors below are not in field order. Gson ignores them, so their order carries no
         * meaning.
         */
        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getUnitPhone() {
            return unitPhone;
        }

        public void setUnitPhone(String unitPhone) {
            this.unitPhone = unitPhone;
        }

        public String getUnitProperties() {
            return unitProperties;
        }

        public void setUnitProperties(String unitProperties) {
            this.unitProperties = unitProperties;
        }

        public int getStatOwner() {
            return statOwner;
        }

        public void setStatOwner(int statOwner) {
            this.statOwner = statOwner;
        }

        public String getAdminDep() {
            return adminDep;
        }

        public void setAdminDep(String adminDep) {
            this.adminDep = adminDep;
        }

        public String getLevelCode() {
            return levelCode;
        }

        public void setLevelCode(String levelCode) {
            this.levelCode = levelCode;
        }

        public String getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(String updateDate) {
            this.updateDate = updateDate;
        }

        public String getUnitFather() {
            return unitFather;
        }

        public void setUnitFather(String unitFather) {
            this.unitFather = unitFather;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public String getUnitBelong() {
            return unitBelong;
        }

        public void setUnitBelong(String unitBelong) {
            this.unitBelong = unitBelong;
        }

        public String getUnitFatherName() {
            return unitFatherName;
        }

        public void setUnitFatherName(String unitFatherName) {
            this.unitFatherName = unitFatherName;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getUnitAddressCode() {
            return unitAddressCode;
        }

        public void setUnitAddressCode(String unitAddressCode) {
            this.unitAddressCode = unitAddressCode;
        }

        public String getUnitSubType() {
            return unitSubType;
        }

        public void setUnitSubType(String unitSubType) {
            this.unitSubType = unitSubType;
        }

        public String getUnitMainType() {
            return unitMainType;
        }

        public void setUnitMainType(String unitMainType) {
            this.unitMainType = unitMainType;
        }

        public String getUnitAddress() {
            return unitAddress;
        }

        public void setUnitAddress(String unitAddress) {
            this.unitAddress = unitAddress;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getUnitContact() {
            return unitContact;
        }

        public void setUnitContact(String unitContact) {
            this.unitContact = unitContact;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getUnitCode() {
            return unitCode;
        }

        public void setUnitCode(String unitCode) {
            this.unitCode = unitCode;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }
    }
}
