/*
 * Base RxJava subscriber that subclasses extend by supplying onNext. Completion is only logged,
 * and every error has its stack trace printed and its message logged. A ResponseErrorException
 * also shows a short toast, with text picked from the exception's integer code.
 */
package com.dratelor.net.retrofit.subscriber;

import android.util.Log;
import android.widget.Toast;

import com.dratelor.base.Utils;
import com.dratelor.net.retrofit.exception.ResponseErrorException;

import rx.Subscriber;

public abstract class DefaultSubscriber<T> extends Subscriber<T> {

    private String TAG = "DefaultSubscriber";

    @Override
    public void onCompleted() {
        Log.d(TAG, "onCompleted: ");
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (e instanceof ResponseErrorException) {
            ResponseErrorException errorException = (ResponseErrorException) e;
            String errorMsg;
            // Codes are compared one at a time. For example, 2002 selects the device-offline text,
            // while an unlisted code such as 1004 falls through to the generic failure text.
            if (errorException.getCodeInt() == 1002) {
                errorMsg = "服务器请求异常";
            } else if (errorException.getCodeInt() == 1001) {
                errorMsg = "参数错误";
            } else if (errorException.getCodeInt() == 1003) {
                errorMsg = "AK SK异常";
            } else if (errorException.getCodeInt() == 1006) {
                errorMsg = "TOKEN异常";
            } else if (errorException.getCodeInt() == 2001) {
                errorMsg = "设备不存在";
            } else if (errorException.getCodeInt() == 2002) {
                errorMsg = "设备不在线";
            } else if (errorException.getCodeInt() == 2006) {
                errorMsg = "设备能力不支持";
            } else if (errorException.getCodeInt() == 2008) {
                errorMsg = "设备序列号错误";
            } else if (errorException.getCodeInt() == 2009) {
                errorMsg = "视频通道号不合法";
            } else {
                errorMsg = "请求失败";
            }
            Toast.makeText(Utils.getApp(), errorMsg, Toast.LENGTH_SHORT).show();
        }
        // Runs for every throwable, including ones that also raised a toast.
        Log.e(TAG, "onError: msg = " + e.getMessage());
    }
}
