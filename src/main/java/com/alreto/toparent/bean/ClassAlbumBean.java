/*
 * Album timeline entry holding a photo record's ids, creator details, image path, status and
 * creation time. It supplies the year, month and day labels that IAlbumBean asks for. Each label
 * is the DateUtils result for createtime plus a Chinese unit suffix.
 */
package com.alreto.toparent.bean;

import com.alreto.toparent.activity.h_base.utils.DateUtils;
import com.alreto.toparent.activity.h_base.widget.album_timeline.IAlbumBean;

import java.util.Date;

public class ClassAlbumBean extends IAlbumBean{

	private String classId;
	private int id;
	private String uuid;
	private String unitId;
	private String createrId;
	private String createrName;
	private String createrAvatarUrl;
	/**
	 * All three labels are computed from this field on each call, so setCreatetime changes them
	 * immediately.
	 */
	private Date createtime;
	private String imgPath;
	private int status;
	
	/**
	 * Returns the DateUtils year followed by 年. Any exception from DateUtils is printed and
	 * becomes an empty string, so a bad time gives a blank label instead of an error.
	 */
	@Override
	public String getYear() {
		String year = null;
		try {
			year = DateUtils.getYear(createtime) + "年";
		} catch (Exception e) {
			e.printStackTrace();
			year = "";
		}
		return year;
	}

	/**
	 * Same pattern as getYear, with the 月 suffix and an empty string on failure.
	 */
	@Override
	public String getMonth() {
		String mouth = null;
		try {
			mouth = DateUtils.getMonth(createtime) + "月";
		} catch (Exception e) {
			e.printStackTrace();
			mouth = "";
		}
		return mouth;
	}

	/**
	 * Same pattern again, with the 日 suffix.
	 */
	@Override
	public String getDay() {
		String day = null;
		try {
			day = DateUtils.getDay(createtime) + "日";
		} catch (Exception e) {
			e.printStackTrace();
			day = "";
		}
		return day;
	}
	
	public String getClassId() {
		return classId;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}

	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getCreaterAvatarUrl() {
		return createrAvatarUrl;
	}
	public void setCreaterAvatarUrl(String createrAvatarUrl) {
		this.createrAvatarUrl = createrAvatarUrl;
	}
	public String getUnitId() {
		return unitId;
	}
	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCreaterId() {
		return createrId;
	}
	public void setCreaterId(String createrId) {
		this.createrId = createrId;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}

	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
