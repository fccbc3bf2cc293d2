/*
 * Carries a single jvmp_timeStamp long, which stays 0 until its setter is called.
 */
package com.dratelor.cloudss.bean;

/**
 * 使用参数jvmp_timeStamp
 *
 */
public class JvmpTimeStamp {
	private long jvmp_timeStamp;

	public long getJvmp_timeStamp() {
		return jvmp_timeStamp;
	}

	public void setJvmp_timeStamp(long jvmp_timeStamp) {
		this.jvmp_timeStamp = jvmp_timeStamp;
	}
	
}
