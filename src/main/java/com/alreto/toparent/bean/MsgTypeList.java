package com.alreto.toparent.bean;

/**
 * Declares a class with no fields or methods, so any instance holds no data.
 */
public class MsgTypeList {
}
