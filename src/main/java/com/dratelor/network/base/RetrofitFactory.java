/*
 * Builds one shared Retrofit instance when the class loads and hands out MainApi implementations
 * from it. The instance uses Gson conversion and the RxJava call adapter. Its OkHttp client logs
 * full request and response bodies and uses 30-second connect, write and read timeouts.
 */
package com.dratelor.network.base;

import android.util.Log;

import com.dratelor.network.MainApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    // 网络请求
    private static String BASE_URL = "https://api.shop-service.example/";
    //超时时间（秒为单位）
    private static final int TIMEOUT = 30;
    /**
     * Static booleans start false, and the Retrofit field reads this during class initialisation,
     * so the host chosen is the one in the else branch.
     */
    private static boolean isDebug;

    /**
     * Also overwrites BASE_URL as a side effect; it is read only once, when the Retrofit instance
     * is built, so changing isDebug later has no effect. The setting "shop.url" replaces either
     * host.
     */
    private static String getBaseUrl() {
        if (isDebug) {
            BASE_URL = System.getProperty("shop.url", "https://test.shop-service.example/");
        } else {
            BASE_URL = System.getProperty("shop.url", "https://api.shop-service.example/");
        }
        return BASE_URL;
    }
    /**
     * Static fields initialise in the order written, so these factories and the client must stay
     * above the Retrofit field that uses them. Moving that field higher would hand null to its
     * builder during class loading.
     */
    private static Converter.Factory converter = GsonConverterFactory.create();
    private static CallAdapter.Factory callAdapter = RxJavaCallAdapterFactory.create();
    //okhttp3拦截器
    //note:addNetworkInterceptor比addInterceptor多一层网络拦截
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .addInterceptor(
                    new HttpLoggingInterceptor(
                            new HttpLoggingInterceptor.Logger() {
                                @Override
                                public void log(String message) {
                                    // Level BODY sends every header and body line to Logcat at
                                    // debug level.
                                    Log.d("RetrofitFactory",message);
                                }
                            }
                    ).setLevel(HttpLoggingInterceptor.Level.BODY)
            )
            .connectTimeout(TIMEOUT,TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT,TimeUnit.SECONDS)
            .readTimeout(TIMEOUT,TimeUnit.SECONDS)
            .build();

    //retrofit
    //note: 接口方法返回对象不能使用基本类型，否则会报
    // Null returned by gsonBodyConverter.将原基本类型改为对应的Boolean即可(注意为大写)
    private static Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .addConverterFactory(converter)
            .addCallAdapterFactory(callAdapter)
            .client(okHttpClient)
            .build();

    //获取接口对象
    public static MainApi getMainApi() {
        // Each call asks Retrofit for a new proxy, so callers may cache the result; all proxies
        // share the same client and its connection pool.
        return retrofit.create(MainApi.class);
    }
}
