/*
 * Holds one int constant for the native content type.
 */
package com.pdragon.ad;

/**
 * 信息流广告内容的类型。
 */
public class FeedAdsType {
    public static final int DATA_VIEW_ADMOB = 1;
}
