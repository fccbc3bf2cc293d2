/*
 * Device kind codes: 0 NVR, 1 IPC and 2 a channel.
 */
package com.dratelor.cloudss.commons;

public class DevType {
    public static final int NVR = 0;
    public static final int IPC = 1;
    public static final int CHANNEL = 2;
}
