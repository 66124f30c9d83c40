/*
 * Response envelope whose payload is a list of items in data.
 */
package com.alreto.toparent.activity.h_base.bean;

import java.util.List;

/**
 * 列表数据结果
 *
 */
public class DataListResult<Result>  extends BaseDataResult  {

	public List<Result> data;
}
