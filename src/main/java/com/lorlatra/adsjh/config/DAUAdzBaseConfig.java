package com.lorlatra.adsjh.config;

/**
 * 广告位配置：类型、广告位 id 和服务器下发的联盟 id（逗号分隔）。
 */
public class DAUAdzBaseConfig {
    public int adzType;
    public String adzId;
    public String adzUnionIdVals;
}
