package com.alreto.toparent.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchoolInfo implements Serializable {

    @SerializedName("cors.isCorsRequest")
    private boolean _$CorsIsCorsRequest45;
    private boolean result;
    private DataBean data;
    private String BASE_FILE_URL;
    private String basePath;
    private String title;

    private String baseFilePath;

    public String getBaseFilePath() {
        return baseFilePath;
    }

    public void setBaseFilePath(String baseFilePath) {
        this.baseFilePath = baseFilePath;
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public String getBASE_FILE_URL() {
        return BASE_FILE_URL;
    }

    public void setBASE_FILE_URL(String BASE_FILE_URL) {
        this.BASE_FILE_URL = BASE_FILE_URL;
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


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean is_$CorsIsCorsRequest45() {
        return _$CorsIsCorsRequest45;
    }

    public void set_$CorsIsCorsRequest45(boolean _$CorsIsCorsRequest45) {
        this._$CorsIsCorsRequest45 = _$CorsIsCorsRequest45;
    }


    public static class DataBean implements Serializable {

        private String schoolImg;
        private int cityId;
        private int id;
        private String uuid;
        private String unitName;
        private String area;
        private String province;
        private String city;
        private String address;
        private Object postcode;
        private Object email;
        private Object telephone;
        private String hasDinningHall;
        private Object schoolType;
        private Object schoolTypeName;
        private Object adminDep;
        private Object unit_Master;
        private String policeOffice;
        private String schoolRemarks;
        private String policeName;
        private String policeTel;
        private Object created_by;
        private Object created;
        private Object updated_by;
        private Object updated;
        private Object ext01;
        private Object ext02;
        private Object ext03;
        private Object ext04;
        private int totalStudent;
        private int totalTeacher;
        private int totalAdminStuff;
        private int totalResident;
        private int totalTempStuff;
        private Object unit_Logo;
        private Object businessType;
        private Object cert_content;
        private Object cert_pic1;
        private Object cert_pic2;
        private Object cert_expire;
        private Object cert_Code;
        private Object cert_org_code;
        private Object imgIds;
        private String unitAddress;
        private Object unitCreateDay;
        private Object longitude;
        private Object latitude;
        private Object tradeType;
        private String stageCode;
        private Object home_page_url;

        public String getSchoolImg() {
            return schoolImg;
        }

        public void setSchoolImg(String schoolImg) {
            this.schoolImg = schoolImg;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public Object getUnitCreateDay() {
            return unitCreateDay;
        }

        public void setUnitCreateDay(Object unitCreateDay) {
            this.unitCreateDay = unitCreateDay;
        }

        public Object getHome_page_url() {
            return home_page_url;
        }

        public void setHome_page_url(Object home_page_url) {
            this.home_page_url = home_page_url;
        }

        public String getSchoolRemarks() {
            return schoolRemarks;
        }

        public void setSchoolRemarks(String schoolRemarks) {
            this.schoolRemarks = schoolRemarks;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public Object getExt04() {
            return ext04;
        }

        public void setExt04(Object ext04) {
            this.ext04 = ext04;
        }

        public Object getExt03() {
            return ext03;
        }

        public void setExt03(Object ext03) {
            this.ext03 = ext03;
        }

        public Object getCert_org_code() {
            return cert_org_code;
        }

        public void setCert_org_code(Object cert_org_code) {
            this.cert_org_code = cert_org_code;
        }

        public Object getExt02() {
            return ext02;
        }

        public void setExt02(Object ext02) {
            this.ext02 = ext02;
        }

        public Object getExt01() {
            return ext01;
        }

        public void setExt01(Object ext01) {
            this.ext01 = ext01;
        }

        public String getPoliceTel() {
            return policeTel;
        }

        public void setPoliceTel(String policeTel) {
            this.policeTel = policeTel;
        }

        public Object getCreated() {
            return created;
        }

        public void setCreated(Object created) {
            this.created = created;
        }

        public Object getUpdated() {
            return updated;
        }

        public void setUpdated(Object updated) {
            this.updated = updated;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public Object getLongitude() {
            return longitude;
        }

        public void setLongitude(Object longitude) {
            this.longitude = longitude;
        }

        public Object getCreated_by() {
            return created_by;
        }

        public void setCreated_by(Object created_by) {
            this.created_by = created_by;
        }

        public int getTotalTempStuff() {
            return totalTempStuff;
        }

        public void setTotalTempStuff(int totalTempStuff) {
            this.totalTempStuff = totalTempStuff;
        }

        public Object getFax() {
            return fax;
        }

        public void setFax(Object fax) {
            this.fax = fax;
        }

        public Object getCert_pic2() {
            return cert_pic2;
        }

        public void setCert_pic2(Object cert_pic2) {
            this.cert_pic2 = cert_pic2;
        }

        public Object getUnit_Master() {
            return unit_Master;
        }

        public void setUnit_Master(Object unit_Master) {
            this.unit_Master = unit_Master;
        }

        public Object getCert_pic1() {
            return cert_pic1;
        }

        public void setCert_pic1(Object cert_pic1) {
            this.cert_pic1 = cert_pic1;
        }

        public Object getBusinessType() {
            return businessType;
        }

        public void setBusinessType(Object businessType) {
            this.businessType = businessType;
        }

        public String getHasDinningHall() {
            return hasDinningHall;
        }

        public void setHasDinningHall(String hasDinningHall) {
            this.hasDinningHall = hasDinningHall;
        }

        public Object getPostcode() {
            return postcode;
        }

        public void setPostcode(Object postcode) {
            this.postcode = postcode;
        }

        public Object getSchoolType() {
            return schoolType;
        }

        public void setSchoolType(Object schoolType) {
            this.schoolType = schoolType;
        }

        public String getPoliceName() {
            return policeName;
        }

        public void setPoliceName(String policeName) {
            this.policeName = policeName;
        }

        public Object getStageNames() {
            return stageNames;
        }

        public void setStageNames(Object stageNames) {
            this.stageNames = stageNames;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public String getStageCode() {
            return stageCode;
        }

        public void setStageCode(String stageCode) {
            this.stageCode = stageCode;
        }

        public Object getCert_content() {
            return cert_content;
        }

        public void setCert_content(Object cert_content) {
            this.cert_content = cert_content;
        }

        public Object getLatitude() {
            return latitude;
        }

        public void setLatitude(Object latitude) {
            this.latitude = latitude;
        }


        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public Object getTradeType() {
            return tradeType;
        }

        public void setTradeType(Object tradeType) {
            this.tradeType = tradeType;
        }

        public Object getUnit_Logo() {
            return unit_Logo;
        }

        public void setUnit_Logo(Object unit_Logo) {
            this.unit_Logo = unit_Logo;
        }

        public Object getAdminDep() {
            return adminDep;
        }

        public void setAdminDep(Object adminDep) {
            this.adminDep = adminDep;
        }

        public int getTotalAdminStuff() {
            return totalAdminStuff;
        }

        public void setTotalAdminStuff(int totalAdminStuff) {
            this.totalAdminStuff = totalAdminStuff;
        }




        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public Object getCert_expire() {
            return cert_expire;
        }

        public void setCert_expire(Object cert_expire) {
            this.cert_expire = cert_expire;
        }

        public Object getUpdated_by() {
            return updated_by;
        }

        public void setUpdated_by(Object updated_by) {
            this.updated_by = updated_by;
        }

        public int getTotalStudent() {
            return totalStudent;
        }

        public void setTotalStudent(int totalStudent) {
            this.totalStudent = totalStudent;
        }


        public Object getImgIds() {
            return imgIds;
        }

        public void setImgIds(Object imgIds) {
            this.imgIds = imgIds;
        }

        public int getTotalResident() {
            return totalResident;
        }

        public void setTotalResident(int totalResident) {
            this.totalResident = totalResident;
        }

        public int getTotalTeacher() {
            return totalTeacher;
        }

        public void setTotalTeacher(int totalTeacher) {
            this.totalTeacher = totalTeacher;
        }


        private Object fax;
        private Object stageNames;

        public Object getSchoolTypeName() {
            return schoolTypeName;
        }

        public void setSchoolTypeName(Object schoolTypeName) {
            this.schoolTypeName = schoolTypeName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getUnitAddress() {
            return unitAddress;
        }

        public void setUnitAddress(String unitAddress) {
            this.unitAddress = unitAddress;
        }


        public String getPoliceOffice() {
            return policeOffice;
        }

        public void setPoliceOffice(String policeOffice) {
            this.policeOffice = policeOffice;
        }


        public Object getCert_Code() {
            return cert_Code;
        }

        public void setCert_Code(Object cert_Code) {
            this.cert_Code = cert_Code;
        }


        public Object getTelephone() {
            return telephone;
        }

        public void setTelephone(Object telephone) {
            this.telephone = telephone;
        }



    }
}
