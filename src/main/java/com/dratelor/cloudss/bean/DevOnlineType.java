package com.dratelor.cloudss.bean;

/**
 * 设备在线状态
 *
 */
public class DevOnlineType {
	/**
	 * 下线
	 */
	public static final int OFFLINE = 0;
	/**
	 * 上线
	 */
	public static final int ONLINE = 1;
}
