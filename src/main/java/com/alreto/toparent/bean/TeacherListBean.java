/*
 * Read-only reply with a result flag and a list of teachers. Each teacher can travel between
 * Android components as a Parcelable: writeToParcel writes the four strings and CREATOR reads them
 * back into a new object.
 */
package com.alreto.toparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeacherListBean {
    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One teacher, with user id, name, duty and ifMaster all held as strings. As a Parcelable it
     * can go into an Intent extra or a Bundle.
     */
    public static class DataBean implements Parcelable {
        private String userId;
        private String name;
        private String jobDuty;
        private String ifMaster;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getJobDuty() {
            return jobDuty;
        }

        public String getIfMaster() {
            return ifMaster;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel carries only strings and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order (userId, name, jobDuty, ifMaster) must match the read order in
            // createFromParcel. Reordering either side alone would put each value into the wrong
            // field.
            dest.writeString(userId);
            dest.writeString(name);
            dest.writeString(jobDuty);
            dest.writeString(ifMaster);
        }

        /**
         * Required static factory for Parcelable; the platform uses it to rebuild DataBean objects
         * and arrays from a Parcel.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                // Starts from the default constructor and sets the private fields directly, which
                // works because CREATOR is nested inside DataBean. The reads below follow the same
                // order as writeToParcel.
                DataBean bean = new DataBean();
                bean.userId = in.readString();
                bean.name = in.readString();
                bean.jobDuty = in.readString();
                bean.ifMaster = in.readString();
                return bean;
            }

            @Override
            public DataBean[] newArray(int size) {
                // Returns an array of nulls of the given size, for the platform to fill when it
                // reads arrays of this type.
                return new DataBean[size];
            }
        };
    }
}
