/*
 * Response envelope whose data is a Page; getResult and setResult both read and write that same
 * field.
 */
package com.alreto.toparent.activity.h_base.bean;

/**
 * 分页数据结果
 *
 */
public class PageResult<T> extends BaseDataResult {
	public Page<T> data;

	public Page<T> getResult() {
		return data;
	}

	public void setResult(Page<T> result) {
		this.data = result;
	}

}
