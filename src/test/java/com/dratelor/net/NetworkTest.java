/*
 * Robolectric tests of both network paths against a server that Host.startServer starts before
 * each test. The cloud API goes through AppImpl with DefaultSubscriber or ResponseListener, and
 * the shop API through RetrofitFactory and BaseObserver. Each test lets its callbacks append to
 * received, waits on that list or on toasts, then checks parsed data, coded errors, non-200
 * statuses, the offline answer and a device list.
 */
package com.dratelor.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dratelor.base.bean.DeviceDetailBean;
import com.dratelor.net.retrofit.impl.AppImpl;
import com.dratelor.net.retrofit.impl.ResponseListener;
import com.dratelor.net.retrofit.request.ResponseData;
import com.dratelor.net.retrofit.subscriber.DefaultSubscriber;
import com.dratelor.network.base.BaseObserver;
import com.dratelor.network.base.RetrofitFactory;
import com.dratelor.network.response.DeviceListResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import host.Host;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * JUnit makes a new test instance per method, so each test starts with this list empty.
     */
    private final List<Object> received = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.startServer(0);
    }

    /**
     * Request body carrying only the device serial.
     */
    private static HashMap<String, Object> device(String sn) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceSn", sn);
        return params;
    }

    /**
     * Only onNext is overridden, so failures fall to DefaultSubscriber's own handling, which the
     * error tests see as toasts.
     */
    private DefaultSubscriber<ResponseData<DeviceDetailBean>> collector() {
        return new DefaultSubscriber<ResponseData<DeviceDetailBean>>() {
            @Override
            public void onNext(ResponseData<DeviceDetailBean> data) {
                received.add(data);
            }
        };
    }

    @Test
    public void aCloudCallReachesOnNextWithParsedData() {
        // NVR1001A is a serial the server knows. Its reply parses into three channels, with names
        // and abilities checked by index.
        AppImpl.getInstance(RuntimeEnvironment.getApplication()).getDeviceDetails(device("NVR1001A")).subscribe(collector());
        assertTrue(Host.runUntil(() -> !received.isEmpty(), 5000));
        // The cast is unchecked because received holds plain Objects.
        ResponseData<DeviceDetailBean> reply = (ResponseData<DeviceDetailBean>) received.get(0);
        assertEquals(1000, reply.getCode());
        assertEquals(3, reply.getData().getVideoChannels().size());
        assertEquals("Counter", reply.getData().getVideoChannels().get(1).getChannelName());
        assertEquals("talk,ptz", reply.getData().getVideoChannels().get(0).getChannelAbility());
    }

    @Test
    public void aCodedErrorReachesDefaultSubscriberAsItsToast() {
        // An unknown serial and an empty map each get a non-success reply. Its msg shows as a
        // toast, and onNext is never reached, as the empty check at the end confirms.
        AppImpl.getInstance(RuntimeEnvironment.getApplication()).getDeviceDetails(device("UNKNOWN")).subscribe(collector());
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("设备不存在"), 5000));
        AppImpl.getInstance(RuntimeEnvironment.getApplication()).getDeviceDetails(new HashMap<>()).subscribe(collector());
        assertTrue(Host.runUntil(() -> ShadowToast.showedToast("参数错误"), 5000));
        assertTrue(received.isEmpty());
    }

    @Test
    public void aStatusOtherThan200ReachesOnFailed() {
        // Success adds the body and failure adds the throwable's message, so the loop below can
        // tell which callback ran.
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                received.add(response);
            }

            @Override
            public void onFailed(Throwable t) {
                received.add(t.getMessage());
            }
        };
        // A path the server lacks makes each of the three calls fail with an HTTP 404 message
        // delivered to onFailed.
        AppImpl.getInstance(RuntimeEnvironment.getApplication()).getPlay("no/such/api", device("NVR1001A"), listener);
        AppImpl.getInstance(RuntimeEnvironment.getApplication()).getRtmpUrl("no/such/api", device("NVR1001A"), listener);
        AppImpl.getInstance(RuntimeEnvironment.getApplication()).videoShowStampReport("no/such/api", device("NVR1001A"), listener);
        // Three entries are required, one answer per call.
        assertTrue(Host.runUntil(() -> received.size() == 3, 5000));
        for (Object message : received) {
            assertTrue(String.valueOf(message), String.valueOf(message).startsWith("HTTP 404"));
        }
    }

    @Test
    public void offlineTheAnswerIs1002ThroughOnNext() {
        // With no active network, the call still ends in onNext, carrying code 1002 and null data,
        // plus a network-settings toast.
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        AppImpl.getInstance(RuntimeEnvironment.getApplication()).getDeviceDetails(device("NVR1001A")).subscribe(collector());
        assertTrue(Host.runUntil(() -> !received.isEmpty() && ShadowToast.showedToast("请检查网络设置"), 5000));
        assertEquals(1002, ((ResponseData<?>) received.get(0)).getCode());
        assertNull(((ResponseData<?>) received.get(0)).getData());
    }

    @Test
    public void aShopCallGoesThroughRetrofitFactoryAndBaseObserver() {
        Map<String, Object> params = new HashMap<>();
        params.put("superMerchantCode", "SM001");
        params.put("merchantCode", "M1001");
        params.put("deviceType", "nvr");
        // The call runs on the io scheduler and is observed on the main thread, where the waiting
        // loop can see the result.
        RetrofitFactory.getMainApi().getDeviceList(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<>(new BaseObserver.OnCallback<DeviceListResponse>() {
                    @Override
                    public void onCall(DeviceListResponse data) {
                        received.add(data);
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // An error adds its code string instead, so the cast after the wait would
                        // fail.
                        received.add(code);
                    }
                }));
        assertTrue(Host.runUntil(() -> !received.isEmpty(), 5000));
        DeviceListResponse reply = (DeviceListResponse) received.get(0);
        // The shop API uses the string SUCCESS as its success code, and merchant M1001 has exactly
        // one bound device.
        assertEquals("SUCCESS", reply.getCode());
        assertEquals(1, reply.getResult().size());
        assertEquals("NVR1001A", reply.getResult().get(0).getDeviceSn());
    }
}
