/*
 * Plain data: a platform number and that platform's comma-separated id string.
 */
package com.lorlatra.adsjh.config;

/**
 * 广告平台分配配置：平台编号和平台的 id 串（逗号分隔）。
 */
public class DAUAdPlatDistribConfig {
    public int platId;
    public String adIdVals;
}
