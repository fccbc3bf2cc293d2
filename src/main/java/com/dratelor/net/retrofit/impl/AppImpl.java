/*
 * Wraps a Retrofit AppService for a backend that takes JSON POST bodies. Each typed request method
 * passes an endpoint and a Gson TypeToken to loadData. loadData serializes the parameter map,
 * sends it on an IO thread, and parses the reply on the main thread into a ResponseData, which it
 * emits as a value only when the code is 1000. The static context set by the constructor is shared
 * by loadData's connectivity check and debug logging. A second group of callback methods posts
 * JSON and hands the raw body to a ResponseListener without that code check, while private helpers
 * handle token expiry and logout dialogs through MySharedPreference.
 */
package com.dratelor.net.retrofit.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dratelor.base.Consts;
import com.dratelor.base.bean.CloudMemoryInfoBean;
import com.dratelor.base.bean.CloudMemoryServiceBean;
import com.dratelor.base.bean.CloudStorageStatusBean;
import com.dratelor.base.bean.DeviceBean;
import com.dratelor.base.bean.DeviceDetailBean;
import com.dratelor.base.bean.EventMsg;
import com.dratelor.base.bean.GBInfo;
import com.dratelor.base.bean.PTZDataBean;
import com.dratelor.base.bean.RecordDateBean;
import com.dratelor.base.bean.RecordListBean;
import com.dratelor.base.bean.TokenBean;
import com.dratelor.base.bean.UserCloudInfoBean;
import com.dratelor.base.bean.bean;
import com.dratelor.base.view.TipDialog;
import com.dratelor.basic.utils.MySharedPreference;
import com.dratelor.cloudss.utils.ToastUtils;
import com.dratelor.net.retrofit.exception.ResponseErrorException;
import com.dratelor.net.retrofit.request.ResponseData;
import com.dratelor.net.retrofit.request.RetrofitClient;
import com.dratelor.net.retrofit.utils.DebugUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AppImpl {

    /**
     * Retrofit proxy built in the constructor; every request in this class goes through it.
     */
    private final AppService appService;
    /**
     * Static, so each constructor call overwrites it, and loadData, isConnected and the debug
     * checks read whichever context was stored last.
     */
    private static Context context;
    private static AppImpl appImpl;

    //获取AppImpl实例
    public static AppImpl getInstance(Context context) {
        // Returns the static appImpl when it is set; otherwise it constructs a new instance, which
        // also replaces the static context and builds a new AppService.
        return appImpl == null ? new AppImpl(context) : appImpl;
    }


    //构造方法私有
    private AppImpl(Context context) {
        AppImpl.context = context;
        appService = RetrofitClient.getInstance(context).create(AppService.class);
    }

    /**
     * Shared request path for the typed methods. Offline, it shows a toast and emits a code-1002
     * ResponseData as a normal value, not an error, so subscribers must check getCode. Online, it
     * emits the parsed ResponseData only for code 1000. Any other code, including whatever default
     * a reply that fails to parse leaves behind, arrives as a ResponseErrorException carrying the
     * code as a string plus the msg. typeToken decides what the data field becomes.
     */
    private <T> Observable<ResponseData<T>> loadData(String url, HashMap<String, Object> params,
                                                     final Type typeToken) {
        if (isConnected(context)) {
            // The whole map becomes the JSON body; e.g. {deviceId=5} is sent as {"deviceId":5}.
            String strParam = new Gson().toJson(params);
            RequestBody jsonParam = RequestBody.create(MediaType.parse
                    ("application/json; charset=utf-8"), strParam);
            if (DebugUtil.isApkInDebug(context)) {
                Log.e("jsonParam>>>>>>>>>>>", jsonParam.toString() + "=====" + strParam);
            }
            // subscribeOn moves the HTTP call to the IO scheduler; because observeOn comes before
            // flatMap, both the parsing below and the subscriber run on the main thread.
            return appService.loadData(url, jsonParam)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new Func1<String, Observable<ResponseData<T>>>() {
                        @Override
                        public Observable<ResponseData<T>> call(String strResponse) {
                            if (DebugUtil.isApkInDebug(context)) {
                                Log.e("strResponse>>>>>>>>>>>", strResponse);
                            }
                            ResponseData<T> responseData = new ResponseData<>();
                            if (strResponse != null) {
                                JSONObject jsonObject = null;
                                try {
                                    // Each of code, msg and data is optional: a missing key leaves
                                    // that ResponseData field unset. A JSONException stops parsing
                                    // at the failing field and keeps the fields already set.
                                    jsonObject = new JSONObject(strResponse);
                                    if (jsonObject.has("code")) {
                                        responseData.setCode(jsonObject.getInt("code"));
                                    }
                                    if (jsonObject.has("msg")) {
                                        responseData.setMsg(jsonObject.getString("msg"));
                                    }
                                    if (jsonObject.has("data")) {
                                        // getString yields the data value's JSON text, which Gson
                                        // re-parses so that a data object becomes an instance of
                                        // the TypeToken's type, with keys matched to fields.
                                        final String data = jsonObject.getString("data");
                                        responseData.setData(new Gson().fromJson(data, typeToken));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Example: {"code":1000,"msg":"ok"} emits a value with data left
                            // unset, while {"code":2001,"msg":"bad"} errors with code "2001" and
                            // msg "bad".
                            if (responseData.getCode() == 1000) {
                                return Observable.just(responseData);
                            } else {
                                return Observable.error(new ResponseErrorException(String.valueOf(responseData.getCode()), responseData.getMsg()));
                            }
                        }
                    });
        } else {
            /**
             * 无网络连接时，返回code为1002的数据
             */
            showNetToast(context);
            // Built directly, so no request is made and no ResponseErrorException is raised on
            // this path.
            ResponseData<T> responseData = new ResponseData<>();
            responseData.setCode(1002);
            responseData.setMsg("请检查网络设置");
            responseData.setData(null);
            return Observable.just(responseData);
        }
    }

    private void showNetToast(Context ctx) {
        ToastUtils.show(ctx, "请检查网络设置");
    }

    /**
     * 判断是否有可用网络
     */
    private boolean isConnected(Context ctx) {
        ConnectivityManager manager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network and it reports itself available; with no
        // active network the result is false.
        return manager.getActiveNetworkInfo() != null ? manager
                .getActiveNetworkInfo().isAvailable() : false;
    }

    /**
     * Created on the first showQuitDialog call and reused afterwards, so later calls show the
     * first call's message and context.
     */
    TipDialog quitDialog;

    /**
     * token_timeout is a string resource id used as the message. Every call sets the logout
     * preference to true before showing the dialog, whether or not the user then confirms.
     */
    private void showQuitDialog(Context context, int token_timeout) {
        if (quitDialog == null) {
            quitDialog = new TipDialog(context);
            quitDialog.setMessage(context.getResources().getString(token_timeout)).
                    setTitle(context.getResources().getString(com.dormetia.jkvideo_player.R.string.alert)).
                    setSingle(true).
                    setOnClickBottomListener(new TipDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            quitDialog.dismiss();
                            //发广播退出
                            EventMsg eventMsg = new EventMsg();
                            eventMsg.setMsgTag(1000);
                            // The dialog is dismissed first; the tag-1000 EventMsg then reaches
                            // every EventBus subscriber for that type.
                            EventBus.getDefault().post(eventMsg);
                        }

                        @Override
                        public void onNegativeClick() {
                            quitDialog.dismiss();
                        }
                    });
        }
        MySharedPreference.putBoolean("logout", true);
        quitDialog.show();
    }

    /**
     * 弹出 token 过期 对话框
     */
    private void showTokenDialog(Context context, int token_timeout) {
        // Unlike showQuitDialog, this builds a new dialog on each call and leaves the logout
        // preference unchanged; its positive button posts the same tag-1000 event.
        final TipDialog dialog = new TipDialog(context);
        dialog.setMessage(context.getResources().getString(token_timeout)).
                setTitle(context.getResources().getString(com.dormetia.jkvideo_player.R.string.alert)).
                setSingle(true).
                setOnClickBottomListener(new TipDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        dialog.dismiss();

                        //发广播退出
                        EventMsg eventMsg = new EventMsg();
                        eventMsg.setMsgTag(1000);
                        EventBus.getDefault().post(eventMsg);
                    }

                    @Override
                    public void onNegativeClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * 检查token是否过期
     *
     * @return 返回true表示过期，false表示未过期
     */
    private boolean checkTokenTimeout() {
        // token_time is a millisecond timestamp compared with currentTimeMillis; when it is
        // missing it defaults to 0, so elapsed spans the whole epoch time and the token counts as
        // expired.
        long tokenTimeFormatSp = MySharedPreference.getLong("token_time", 0L);
        // Read as seconds, hence the *1000 below; 0 or missing falls back to 300 seconds.
        int tokenValidityPeriod = MySharedPreference.getInt("token_expire_time", 0);
        long elapsed = System.currentTimeMillis() - tokenTimeFormatSp;
        // Example: saved at 1,000,000 ms with an expire time of 60 gives a limit of 60,000 ms, so
        // a check at 1,060,000 or later returns true and one at 1,059,999 returns false.
        if (elapsed >= (tokenValidityPeriod == 0 ? 300 * 1000 : tokenValidityPeriod * 1000)) {//Token已经过期
            return true;
        } else {// token 未过期
            return false;
        }
    }

    /**
     * 登录获取token下的数据
     */
    public Observable<ResponseData<TokenBean>> getTokenByPostMethod(HashMap<String, Object> params) {
        // The anonymous TypeToken subclass keeps the generic type at run time so Gson can build a
        // TokenBean from data; the typed methods below follow the same pattern with their own
        // endpoint and type.
        return loadData(Consts.gainToken, params, new TypeToken<TokenBean>() {
        }.getType());
    }

    /**
     * 设备列表数据
     */
    public Observable<ResponseData<DeviceBean>> getDeviceData(HashMap<String, Object> params) {
        return loadData(Consts.deviceList, params, new TypeToken<DeviceBean>() {
        }.getType());
    }

    /**
     * 设备详情数据
     */
    public Observable<ResponseData<DeviceDetailBean>> getDeviceDetails(HashMap<String, Object> params) {
        return loadData(Consts.deviceDetails, params, new TypeToken<DeviceDetailBean>() {
        }.getType());
    }

    /**
     * 国标设备详情数据
     */
    public Observable<ResponseData<GBInfo>> getGbDeviceSip(HashMap<String, Object> params) {
        return loadData(Consts.gbDeviceSip, params, new TypeToken<GBInfo>() {
        }.getType());
    }

    /**
     * 获取录像列表数据
     */
    public Observable<ResponseData<RecordListBean>> getRecordList(HashMap<String, Object> params, String apiName) {
        // The endpoint comes from the caller rather than Consts, so any endpoint whose data
        // matches RecordListBean can use this parse.
        return loadData(apiName, params, new TypeToken<RecordListBean>() {
        }.getType());
    }

    /**
     * 设备回放 获取日历数据
     */
    public Observable<ResponseData<RecordDateBean>> getRecordDate(HashMap<String, Object> params, String apiName) {
        return loadData(apiName, params, new TypeToken<RecordDateBean>() {
        }.getType());
    }

    /**
     * 用户设备操作相关
     */
    public Observable<ResponseData<PTZDataBean>> ptzDevSendCmd(String url, HashMap<String, Object> params) {
        // The caller supplies the command endpoint; every command reply is parsed as PTZDataBean.
        return loadData(url, params, new TypeToken<PTZDataBean>() {
        }.getType());
    }

    /**
     * 获取云存储空间信息
     */
    public Observable<ResponseData<CloudMemoryInfoBean>> getCloudStorage(HashMap<String, Object> params) {
        return loadData(Consts.getCloudStorage, params, new TypeToken<CloudMemoryInfoBean>() {
        }.getType());
    }

    /**
     * 开通云服务
     */
    public Observable<ResponseData<CloudMemoryServiceBean>> openCloudService(HashMap<String, Object> params) {
        return loadData(Consts.openCloudService, params, new TypeToken<CloudMemoryServiceBean>() {
        }.getType());
    }

    /**
     * 获取设备录像云存储状态
     */
    public Observable<ResponseData<CloudStorageStatusBean>> getCloudStorageStatus(HashMap<String, Object> params) {
        return loadData(Consts.getCloudStorageStatus, params, new TypeToken<CloudStorageStatusBean>() {
        }.getType());
    }

    /**
     * 设置设备录像云存储状态
     */
    public Observable<ResponseData<bean>> setCloudStorageStatus(HashMap<String, Object> params) {
        // setCloudStorageStatus, addDevice and deleteDevice all parse data as bean, so callers
        // mostly rely on the code-1000 success path.
        return loadData(Consts.setCloudStorageStatus, params, new TypeToken<bean>() {
        }.getType());
    }

    /**
     * 添加设备
     */
    public Observable<ResponseData<bean>> addDevice(HashMap<String, Object> params) {
        return loadData(Consts.addDevice, params, new TypeToken<bean>() {
        }.getType());
    }

    /**
     * 添加国标设备
     */
    public Observable<ResponseData<GBInfo>> addGBDevice(HashMap<String, Object> params) {
        return loadData(Consts.addGBDevice, params, new TypeToken<GBInfo>() {
        }.getType());
    }

    /**
     * 删除设备
     */
    public Observable<ResponseData<bean>> deleteDevice(HashMap<String, Object> params) {
        return loadData(Consts.deleteDevice, params, new TypeToken< bean>() {
        }.getType());
    }

    /**
     * 获取用户云存储信息
     */
    public Observable<ResponseData<UserCloudInfoBean>> getUserCloud(HashMap<String, Object> params) {
        return loadData(Consts.getUserCloud, params, new TypeToken<UserCloudInfoBean>() {
        }.getType());
    }

    /**
     * Callback variant that posts the map as JSON and hands the raw body to the listener, without
     * loadData's connectivity check or code-1000 test. Each call ends in one onSuccess or
     * onFailed.
     */
    public void videoShowStampReport(String apiName, HashMap<String, Object> videoJson, final ResponseListener responseListener) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(videoJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        appService.getDataByPostMethod(apiName, requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 reaches onSuccess; other statuses, including other 2xx, reach
                // onFailed with an HttpException.
                if (response.code() == 200) {
                    responseListener.onSuccess(response.body());
                } else {
                    // HttpException wraps the response, so the listener can read its status code
                    // and error body.
                    responseListener.onFailed(new HttpException(response));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network and conversion failures arrive here; the listener is notified before the
                // log line runs.
                responseListener.onFailed(t);
                Log.i("", "post failed:" + t.toString());
            }
        });
    }

    /**
     * Same request building and callback handling as videoShowStampReport; only the caller's
     * endpoint and map differ.
     */
    public void getPlay(String apiName, HashMap<String, Object> videoJson, final ResponseListener responseListener) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(videoJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        appService.getDataByPostMethod(apiName, requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 reaches onSuccess; any other status reaches onFailed.
                if (response.code() == 200) {
                    responseListener.onSuccess(response.body());
                } else {
                    responseListener.onFailed(new HttpException(response));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                responseListener.onFailed(t);
                Log.i("", "post failed:" + t.toString());
            }
        });
    }

    /**
     * Same request building and callback handling as videoShowStampReport and getPlay, with the
     * caller's endpoint.
     */
    public void getRtmpUrl(String apiName, HashMap<String, Object> videoJson, final ResponseListener responseListener) {
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        String jsonStr = gson.toJson(videoJson);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
        appService.getDataByPostMethod(apiName, requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Only HTTP 200 reaches onSuccess; any other status reaches onFailed.
                if (response.code() == 200) {
                    responseListener.onSuccess(response.body());
                } else {
                    responseListener.onFailed(new HttpException(response));
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                responseListener.onFailed(t);
                Log.i("", "post failed:" + t.toString());
            }
        });
    }
}
