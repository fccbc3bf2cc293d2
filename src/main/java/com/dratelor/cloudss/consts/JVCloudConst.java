/*
 * Cloud client settings: a default speed and a minimum recording length in milliseconds.
 */
package com.dratelor.cloudss.consts;

public class JVCloudConst {
	/**
	 * 云视通客户端默认速度
	 */
	public static final int YT_DEFAULT_SPEED = 120;

	/** 云视通录像文件最短长度:5秒 */
	public static int RECORD_VIDEO_MIN_LENGTH = 5000;
}
