/*
 * Holds one page of results as a public list and nothing else.
 */
package com.alreto.toparent.activity.h_base.bean;

import java.util.List;

/**
 * 分页数据
 *
 */
public class Page<T> {
	public List<T> list;
}
