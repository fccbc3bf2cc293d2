/*
 * Plays one glass live in two steps. connect asks the cloud for the channel's real-time address.
 * On a reply with code 1000, it hands data.url to the native player under the glass number.
 * disconnect marks the glass as manually disconnected before closing the native session, so a late
 * reply is dropped. Errors only show a toast or print a stack trace, and this class never calls
 * setConnectState.
 */
package com.dratelor.cloudss.live.play.player;

import android.content.Context;
import android.view.SurfaceView;

import com.dratelor.base.Consts;
import com.dratelor.cloudss.bean.Channel;
import com.dratelor.cloudss.live.play.bean.Glass;
import com.dratelor.cloudss.utils.JniUtil;
import com.dratelor.cloudss.utils.ToastUtils;
import com.dratelor.net.retrofit.impl.AppImpl;
import com.dratelor.net.retrofit.impl.ResponseListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays a channel live: fetches its real-time address from the cloud, then opens the stream in
 * the glass's window.
 */
public class C2PlayHelper extends BasePlayHelper {

    public C2PlayHelper(Context context, SurfaceView surfaceView, Glass glass, OnStateChangeListener listener) {
        super(context, surfaceView, glass, listener);
    }

    @Override
    public void connect() {
        final Channel channel = glass.getChannel();
        // Cleared before the request, so its reply is used unless disconnect runs while the
        // request is pending.
        glass.setManualDisconnect(false);
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("deviceSn", channel.getParent().getSn());
        paramMap.put("channelId", channel.getChannel_id());
        paramMap.put("streamId", String.valueOf(channel.getStreamTag()));
        AppImpl.getInstance(context).getPlay(Consts.getRealTime, paramMap, new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // Any code other than 1000 is a refusal: its msg is shown, and the native
                    // player is left alone.
                    if (reply.getInt("code") != 1000) {
                        ToastUtils.show(context, reply.getString("msg"));
                    } else if (!glass.isManualDisconnect()) {
                        JniUtil.cloudPlayerConnect(reply.getJSONObject("data").getString("url"), glass.getNo(), channel.getChannel(), channel.getStreamTag());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                // On a failed request only a toast is shown; manualDisconnect stays false as
                // connect left it.
                ToastUtils.show(context, throwable.getMessage());
            }
        });
    }

    @Override
    public void disconnect() {
        glass.setManualDisconnect(true);
        glass.getChannel().setPlaying(false);
        JniUtil.disConnect(glass.getNo());
    }

    /**
     * Reconnects with the channel's current stream tag.
     */
    @Override
    public void switchStream() {
        // disconnect sets manualDisconnect true and connect clears it at once, so the new
        // request's reply is used.
        disconnect();
        connect();
    }

    @Override
    public void sendFullFrame() {
        JniUtil.requestFullFrame(glass.getNo());
    }
}
