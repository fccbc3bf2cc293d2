/*
 * Holds the relative paths of the cloud API's endpoints as string constants, which callers hand to
 * the request layer; C2PlayHelper, for one, passes getRealTime to AppImpl.getPlay. None starts
 * with a slash, so under standard URL resolution each resolves below the base address's path
 * instead of replacing it.
 */
package com.dratelor.base;

/**
 * Addresses of the camera cloud's API, under the base address that the setting "cloud.url"
 * gives (RetrofitClient).
 */
public class Consts {
    public static final String gainToken = "api/v1/token/gain";
    public static final String deviceList = "api/v1/device/list";
    public static final String deviceDetails = "api/v1/device/details";
    public static final String gbDeviceSip = "api/v1/device/gb/sip";
    public static final String getRecordList = "api/v1/record/list";
    /**
     * C2PlayHelper.connect requests this with deviceSn, channelId and streamId and reads the
     * stream address from the reply's data.url.
     */
    public static final String getRealTime = "api/v1/play/realtime";
    public static final String getPlayBackUrl = "api/v1/play/playback";
    public static final String getPlayBackUrlCloud = "api/v1/play/playback/cloud";
    public static final String getCloudStorage = "api/v1/cloud/storage";
    public static final String openCloudService = "api/v1/cloud/open";
    public static final String getCloudStorageStatus = "api/v1/cloud/status/get";
    public static final String setCloudStorageStatus = "api/v1/cloud/status/set";
    public static final String addDevice = "api/v1/device/add";
    public static final String addGBDevice = "api/v1/device/gb/add";
    public static final String deleteDevice = "api/v1/device/delete";
    public static final String getUserCloud = "api/v1/cloud/user";
}
