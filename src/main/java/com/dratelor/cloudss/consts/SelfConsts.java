/*
 * Message codes built as offsets from one shared base, so every code here is above 4096 and no two
 * are equal.
 */
package com.dratelor.cloudss.consts;

public class SelfConsts {
    /**
     * For example, WHAT_REMOTE_PLAY_AT_INDEX is 4096 + 13 = 4109.
     */
    public static final int BASE_ID = 4096;
	/** 远程下载录像文件 */
	public final static int WHAT_REMOTE_DOWNLOAD_FILE = BASE_ID + 3;
	public final static int WHAT_PLAY_DISPLAY_NAV_BTN = BASE_ID + 261;
	public final static int WHAT_REMOTE_PLAY_AT_INDEX = BASE_ID + 13;
	
	public static final int GET_URL_AGAIN = BASE_ID + 768;
	 

	/** 屏幕熄屏 */
	public final static int WHAT_ON_SCREEN_OFF = BASE_ID + 528;
	/** 屏幕亮屏 */
	public final static int WHAT_ON_SCREEN_ON = BASE_ID + 529;
}
