/*
 * Serializable record of one left message: id, student, class and unit names, text content, a file
 * URL with an audio time, and a create time, all strings with getters only. No serialVersionUID is
 * declared, so changing the field set alters the computed one and stored instances stop
 * deserializing.
 */
package com.alreto.toparent.bean;

import java.io.Serializable;

public class LeaveMsgBean implements Serializable {
    private String id;
    private String studentName;
    private String className;
    private String unitName;
    private String content;
    private String fileUrl;
    private String audioTime;
    private String createtime;

    public String getId() {
        return id;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getContent() {
        return content;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getAudioTime() {
        return audioTime;
    }

    public String getCreatetime() {
        return createtime;
    }
}
