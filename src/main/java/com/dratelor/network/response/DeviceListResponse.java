/*
 * Shop-service device list: result carries each device's serial number, while code and msg come
 * from BaseResponse.
 */
package com.dratelor.network.response;

import java.util.List;

/**
 * The devices bound to a store.
 */
public class DeviceListResponse extends BaseResponse {
    private List<Device> result;

    public List<Device> getResult() {
        return result;
    }

    public static class Device {
        private String deviceSn;

        public String getDeviceSn() {
            return deviceSn;
        }
    }
}
