/*
 * Response envelope carrying a single item in data and a list in datas.
 */
package com.alreto.toparent.activity.h_base.bean;

import java.util.List;

/**
 * 单个对象业务数据结果
 *
 */
public class DataResult<Result> extends BaseDataResult {
	public Result data;
	public List<Result> datas;
}
