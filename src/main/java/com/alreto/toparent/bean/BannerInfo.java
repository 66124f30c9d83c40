/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.alreto.toparent.bean;

public class BannerInfo {
}
