/*
 * Builds two anchored popups on top of CustomPopupWindow and sends their requests. The check popup
 * keeps a character counter and posts the typed reason. The more popup offers three actions: lock
 * the door, end the in/out record, or refresh. Every network action goes through report. report
 * runs the request on the io scheduler and handles the response on the main thread. On a "SUCCESS"
 * code it dismisses the popup and passes that code to the callback. The params map belongs to the
 * caller and is changed in place by put, so the added keys stay in it after the call.
 */
package com.dratelor.view;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetia.jkvideo_player.R;
import com.dratelor.network.base.BaseObserver;
import com.dratelor.network.base.RetrofitFactory;
import com.dratelor.network.response.BaseResponse;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomPopupUtil {

    private static final String TAG = CustomPopupUtil.class.getSimpleName();

    /**
     * 核查弹出框
     */
    public static void showCheckPopupWindow(final Activity context, View parent, final Map<String, Object> params, final CustomPopupWindow.OnPopupWindowCallback callback) {
        // The arguments true and false allow dismissal on outside touch and place the popup at the
        // position computed from the anchor, with no offset, rather than as a drop-down.
        final CustomPopupWindow popupWindow = new CustomPopupWindow(context, R.layout.popup_check, parent, true, false);
        EditText edtCheck = (EditText) popupWindow.getView(R.id.edt_check);
        TextView tvCheckCount = (TextView) popupWindow.getView(R.id.tv_checkCount);
        Button btnCheck = (Button) popupWindow.getView(R.id.btn_check);
        // Updates the counter after every edit of the field.
        edtCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the length over a fixed 200: twelve typed characters show
                // "12/200", and a null Editable shows "0/200".
                if (editable == null) {
                    popupWindow.setText(R.id.tv_checkCount, "0/" + 200);
                } else {
                    popupWindow.setText(R.id.tv_checkCount, "" + editable.length() + "/" + 200);
                }
            }
        });
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast. Otherwise the text is stored under "reason" in
                // params and sent as the check request.
                if (TextUtils.isEmpty(popupWindow.getText(R.id.edt_check))) {
                    Toast.makeText(context, "请输入核查内容", Toast.LENGTH_SHORT).show();
                } else {
                    // put replaces any earlier reason, so a retry after a failed request sends the
                    // latest text.
                    params.put("reason", popupWindow.getText(R.id.edt_check));
                    report(context, RetrofitFactory.getMainApi().checkInoutRecord(params), popupWindow, callback);
                }
            }
        });
    }

    /**
     * 更多弹出框
     */
    public static void showMorePopupWindow(final Activity context, View parent, final Map<String, Object> params, final CustomPopupWindow.OnPopupWindowCallback callback) {
        // One listener covers all three items. Refresh dismisses the popup and reports "SUCCESS"
        // at once; the other two do so when their request succeeds.
        final CustomPopupWindow popupWindow = new CustomPopupWindow(context, R.layout.popup_more, parent, true, false);
        // The three ids listed after the listener all arrive here, and the clicked view's id picks
        // the action.
        popupWindow.setOnMultiClickListener(new CustomPopupWindow.OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (view.getId() == R.id.tv_lockDoor) {
                    lockDoor(context, popupWindow, params, callback);
                } else if (view.getId() == R.id.tv_stopTask) {
                    endInoutRecord(context, popupWindow, params, callback);
                } else if (view.getId() == R.id.tv_refresh) {
                    // Refresh sends no request and gives the caller the same "SUCCESS" result that
                    // a successful request would.
                    popupWindow.dismiss();
                    if (callback != null) {
                        callback.onPositive("SUCCESS");
                    }
                }
            }
        }, R.id.tv_lockDoor, R.id.tv_stopTask, R.id.tv_refresh);
    }

    /**
     * 锁门
     */
    private static void lockDoor(final Activity context, final CustomPopupWindow popupWindow, final Map<String, Object> params, final CustomPopupWindow.OnPopupWindowCallback callback) {
        // Sets deviceStatus to 1 in the caller's map and sends it as the lock request.
        params.put("deviceStatus", 1);
        report(context, RetrofitFactory.getMainApi().lockDoor(params), popupWindow, callback);
    }

    /**
     * 结束出入记录
     */
    private static void endInoutRecord(final Activity context, final CustomPopupWindow popupWindow, final Map<String, Object> params, final CustomPopupWindow.OnPopupWindowCallback callback) {
        // Sets status to 1 in the caller's map and sends it as the end request.
        params.put("status", 1);
        // The map stays changed, so later requests built from the same map also carry status.
        report(context, RetrofitFactory.getMainApi().endInoutRecord(params), popupWindow, callback);
    }

    /**
     * A success dismisses the popup and reports its code, as refresh does; a failure shows its
     * message and leaves the popup open.
     */
    private static void report(final Activity context, Observable<BaseResponse> request, final CustomPopupWindow popupWindow, final CustomPopupWindow.OnPopupWindowCallback callback) {
        // Subscribes on the io scheduler and observes on the main thread, so the dismiss and the
        // toasts below run on the UI thread.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>(new BaseObserver.OnCallback<BaseResponse>() {
                    @Override
                    public void onCall(BaseResponse response) {
                        // Comparing from the literal sends a null code to the toast branch instead
                        // of throwing.
                        if ("SUCCESS".equals(response.getCode())) {
                            popupWindow.dismiss();
                            if (callback != null) {
                                callback.onPositive(response.getCode());
                            }
                        } else {
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Errors that BaseObserver reports only show msg, and neither callback
                        // method runs.
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
