/*
 * Retrofit service interface for the store's door-access and device endpoints. Each method sends a
 * form-encoded POST whose fields come from the given map, and returns an RxJava Observable that
 * Gson fills with the named response type.
 */
package com.dratelor.network;

import com.dratelor.network.response.BaseResponse;
import com.dratelor.network.response.DeviceListResponse;
import com.dratelor.network.response.InoutDetailResponse;
import com.dratelor.network.response.OpenDoorResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths start with a slash, so Retrofit resolves them against the host root and drops any path in
 * the base URL. With the RxJava adapter a request is sent only on subscription, and each new
 * subscription sends it again. A null key or value in a field map makes Retrofit fail the call.
 */
public interface MainApi {
    /**
     * 查询门店门禁是否打开
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/ym/door/open")
    Observable<OpenDoorResponse> openDoor(@FieldMap Map<String, Object> params);

    /**
     * 获取设备列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/iot/device/list")
    Observable<DeviceListResponse> getDeviceList(@FieldMap Map<String, Object> params);

    /**
     * 查询门禁是否开启成功
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/ym/inOutRecord/checkInOutRecord")
    Observable<BaseResponse> checkInoutRecord(@FieldMap Map<String, Object> params);

    /**
     * 结束进店记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/ym/inOutRecord/endInOutRecord")
    Observable<BaseResponse> endInoutRecord(@FieldMap Map<String, Object> params);

    /**
     * 获取进店详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/ym/inOutRecord/getInOutRecordDetails")
    Observable<InoutDetailResponse> getInoutRecordDetail(@FieldMap Map<String, Object> params);

    /**
     * 获取视频token
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/iot/device/getCloudSeeToken")
    Observable<BaseResponse> getCloudSeeToken(@FieldMap Map<String, Object> params);

    /**
     * 门禁锁定操作
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/api/ym/device/doorLockOperation")
    Observable<BaseResponse> lockDoor(@FieldMap Map<String, Object> params);
}
