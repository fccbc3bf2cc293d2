/*
 * Two separate code sets that share the values 0 and 1: stream quality and transport.
 */
package com.dratelor.cloudss.consts;

public class JVOctConst {
	public static final int STREAM_HD = 0;
	public static final int STREAM_SD = 1;

	public static final int P2PJVMP = 0;
	public static final int RTMP = 1;
}
