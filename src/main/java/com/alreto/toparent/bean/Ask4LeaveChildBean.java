/*
 * Describes a child for the leave request screens, with student, class, unit, class master and
 * image fields, all read-only except baseUrl. Being Serializable, a child can be placed in an
 * Intent or Bundle.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;

public class Ask4LeaveChildBean implements Serializable {
    private String uuid;
    private String studentName;
    private String classId;
    private String className;
    private String unitName;
    private String img;
    private String classMasterId;
    private String classMasterName;
    private String avatarUrl;
    private String baseUrl;

    public String getUuid() {
        return uuid;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getImg() {
        return img;
    }

    public String getClassMasterId() {
        return classMasterId;
    }

    public String getClassMasterName() {
        return classMasterName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The only setter, so code can attach a base address after the other fields are in place.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
