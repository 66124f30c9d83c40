/*
 * Hobby option passed between Android components as a Parcelable, carrying a code, a name, a
 * selected string and an index; only index can be changed after creation.
 */
package com.alreto.toparent.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HobbyBean implements Parcelable {
    private String code;
    private String name;
    private String selected;
    private int index;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly: code, name, selected, then index.
        // Reordering either side shifts every value that is read back.
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(selected);
        dest.writeInt(index);
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild instances; newArray
     * returns an array of nulls.
     */
    public static final Creator<HobbyBean> CREATOR = new Creator<HobbyBean>() {
        @Override
        public HobbyBean createFromParcel(Parcel in) {
            HobbyBean bean = new HobbyBean();
            bean.code = in.readString();
            bean.name = in.readString();
            bean.selected = in.readString();
            bean.index = in.readInt();
            return bean;
        }

        @Override
        public HobbyBean[] newArray(int size) {
            return new HobbyBean[size];
        }
    };
}
