package com.dratelor.cloudss.consts;

/**
 * 在线设备分类
 *
 */
public class DevGBType {
    /**
     * Cloud See设备
     */
    public static int CLOUDSEE = 1;
    /**
     * 国标设备
     */
    public static int GB = 2;
}
