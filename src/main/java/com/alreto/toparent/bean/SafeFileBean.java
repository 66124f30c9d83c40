package com.alreto.toparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SafeFileBean implements Parcelable {

    private int id;
    private String imgUrl;
    private String createUuid;
    private String title;
    private int upType;
    private String studentUuid;
    private String upTime;
    private String classId;
    private String upContext;
    private String uuid;
    private String keyname;
    private String unitId;
    private List<RepListBean> repList;
    private String baseUrl;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCreateUuid() {
        return createUuid;
    }

    public void setCreateUuid(String createUuid) {
        this.createUuid = createUuid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUpType() {
        return upType;
    }

    public void setUpType(int upType) {
        this.upType = upType;
    }

    public String getStudentUuid() {
        return studentUuid;
    }

    public void setStudentUuid(String studentUuid) {
        this.studentUuid = studentUuid;
    }

    public String getUpTime() {
        return upTime;
    }

    public void setUpTime(String upTime) {
        this.upTime = upTime;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getUpContext() {
        return upContext;
    }

    public void setUpContext(String upContext) {
        this.upContext = upContext;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getKeyname() {
        return keyname;
    }

    public void setKeyname(String keyname) {
        this.keyname = keyname;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public List<RepListBean> getRepList() {
        return repList;
    }

    public void setRepList(List<RepListBean> repList) {
        this.repList = repList;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.createUuid);
        dest.writeString(this.title);
        dest.writeInt(this.upType);
        dest.writeString(this.studentUuid);
        dest.writeString(this.upTime);
        dest.writeString(this.classId);
        dest.writeString(this.upContext);
        dest.writeString(this.uuid);
        dest.writeString(this.keyname);
        dest.writeString(this.unitId);
        dest.writeString(this.baseUrl);
        dest.writeList(this.repList);
    }

    public SafeFileBean() {
    }

    protected SafeFileBean(Parcel in) {
        this.id = in.readInt();
        this.imgUrl = in.readString();
        this.createUuid = in.readString();
        this.title = in.readString();
        this.upType = in.readInt();
        this.studentUuid = in.readString();
        this.upTime = in.readString();
        this.classId = in.readString();
        this.upContext = in.readString();
        this.uuid = in.readString();
        this.keyname = in.readString();
        this.unitId = in.readString();
        this.baseUrl = in.readString();
        in.readList(this.repList = new ArrayList<RepListBean>(), RepListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<SafeFileBean> CREATOR = new Parcelable.Creator<SafeFileBean>() {
        @Override
        public SafeFileBean createFromParcel(Parcel source) {
            return new SafeFileBean(source);
        }

        @Override
        public SafeFileBean[] newArray(int size) {
            return new SafeFileBean[size];
        }
    };

    public static class RepListBean implements Parcelable {
        private int id;
        private String createtime;
        private String archivesId;
        private String receiverId;
        private int isread;
        private String name;
        private String uuid;
        private String readtime;
        private String unitId;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getArchivesId() {
            return archivesId;
        }

        public void setArchivesId(String archivesId) {
            this.archivesId = archivesId;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public int getIsread() {
            return isread;
        }

        public void setIsread(int isread) {
            this.isread = isread;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getReadtime() {
            return readtime;
        }

        public void setReadtime(String readtime) {
            this.readtime = readtime;
        }

        public String getUnitId() {
            return unitId;
        }

        public void setUnitId(String unitId) {
            this.unitId = unitId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.createtime);
            dest.writeString(this.archivesId);
            dest.writeString(this.receiverId);
            dest.writeInt(this.isread);
            dest.writeString(this.name);
            dest.writeString(this.uuid);
            dest.writeString(this.readtime);
            dest.writeString(this.unitId);
        }

        public RepListBean() {
        }

        protected RepListBean(Parcel in) {
            this.id = in.readInt();
            this.createtime = in.readString();
            this.archivesId = in.readString();
            this.receiverId = in.readString();
            this.isread = in.readInt();
            this.name = in.readString();
            this.uuid = in.readString();
            this.readtime = in.readString();
            this.unitId = in.readString();
        }

        public static final Parcelable.Creator<RepListBean> CREATOR = new Parcelable.Creator<RepListBean>() {
            @Override
            public RepListBean createFromParcel(Parcel source) {
                return new RepListBean(source);
            }

            @Override
            public RepListBean[] newArray(int size) {
                return new RepListBean[size];
            }
        };
    }
}
