/*
 * Holds the generated custom permission name used for push message delivery.
 */
package com.jallalia.app.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.jallalia.app.android.permission.JPUSH_MESSAGE";
  }
}
