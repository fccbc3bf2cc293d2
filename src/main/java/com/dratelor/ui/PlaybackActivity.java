/*
 * Plays a recorded time range of one device channel, either from the cloud or locally, on a
 * surface view. Intent extras are read into fields and a Channel before the layout is built. Once
 * the surface exists, playRecord asks the server for a play address and passes it to JniUtil for
 * the native window mWindowIndex. Native events come in through onNotify, are re-posted to handler
 * and are handled in onHandler, which draws new frames, reacts to connection states and pauses at
 * the end of the range. The flag isPaused is shared by the pause button, the lifecycle methods and
 * the position check, and every disconnect path also moves mWindowIndex on by one.
 */
package com.dratelor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dratelor.base.Consts;
import com.dratelor.base.bean.ResultBean;
import com.dratelor.basic.utils.DateUtil;
import com.dratelor.basic.utils.StatusBarUtil;
import com.dratelor.cloudss.bean.Channel;
import com.dratelor.cloudss.bean.CloudUrlJsonBean;
import com.dratelor.cloudss.bean.Device;
import com.dratelor.cloudss.bean.SDKTimeStamp;
import com.dratelor.cloudss.consts.DevGBType;
import com.dratelor.cloudss.middleware.callback.NativeCbTs;
import com.dratelor.cloudss.utils.AppFrontBackHelper;
import com.dratelor.cloudss.utils.JniUtil;
import com.dratelor.cloudss.utils.ToastUtils;
import com.dratelor.net.retrofit.impl.AppImpl;
import com.dratelor.net.retrofit.impl.ResponseListener;
import com.dormetia.jkvideo_player.R;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云录回放页面
 */
public class PlaybackActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PlaybackActivity";
    /**
     * Values of the "playback_type" extra; cloud picks the cloud endpoint and cloud URL parsing in
     * playRecord, and any other value counts as local.
     */
    public static final int PLAY_BACK_TYPE_LOCAL = 1;
    public static final int PLAY_BACK_TYPE_CLOUD = 2;
    private SurfaceHolder surfaceHolder;
    private SurfaceView playSurface;

    private ImageButton pauseBtn;
    private SeekBar progressBar;
    private TextView linkState;
    private TextView homeBack;

    /**
     * Raw times from the intent, sent unchanged to the server and parsed with DATE_BACKSTAGE when
     * seeking.
     */
    private String startTime;
    private String endTime;

    /**
     * The same times after DateUtil.formatCloudRecordTime, used for P2P record play; the end time
     * also yields endTimeStamp.
     */
    private String recordStartTime;
    private String recordEndTime;

    private Channel connectChannel;
    /**
     * Range end in milliseconds, read from recordEndTime as RFC3339; WHAT_PLAY_POSITION compares
     * against it.
     */
    private long endTimeStamp = 0;
    private String connectGbChannelId;
    private Device connectDevice;
    private int connectType = DevGBType.CLOUDSEE;
    private int playbackType = PLAY_BACK_TYPE_LOCAL;
    private String deviceId;
    private String nickName;
    private int mChannelIndex = 0;
    /**
     * Identifies the native player window in every JniUtil call; each disconnect is followed by an
     * increment, so later calls use a fresh index.
     */
    private int mWindowIndex = 0;
    /**
     * Must match the seek bar maximum of 100 set in initUi, because a seek position is computed as
     * progress / totalProgress of the range.
     */
    private int totalProgress = 100;
    private int currentProgress = 0;
    /**
     * Last value reported by onProgressChanged, applied only when the user lifts the finger.
     */
    private int seekProgress;
    private boolean isPaused = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.hideStatusBar(PlaybackActivity.this);
        // initSettings must run before initUi, because the surface callback set up there uses
        // mWindowIndex, the times and connectChannel.
        initSettings();
        initUi();
    }

    //获取视频地址和初始化相关参数
    protected void initSettings() {
        Intent intent = getIntent();
        if (intent != null) {
            startTime = intent.getStringExtra("start_time");
            endTime = intent.getStringExtra("end_time");

            recordStartTime = DateUtil.formatCloudRecordTime(PlaybackActivity.this, startTime);
            recordEndTime = DateUtil.formatCloudRecordTime(PlaybackActivity.this, endTime);
            endTimeStamp = DateUtil.toTimeStamp(recordEndTime,DateUtil.DATE_RFC3339);
            Log.d(TAG, "startTime == " + startTime + " endTime == " + endTime);
            Log.d(TAG, "recordStartTime == " + recordStartTime + " recordEndTime == " + recordEndTime);
            playbackType = intent.getIntExtra("playback_type", PLAY_BACK_TYPE_LOCAL);
            deviceId = intent.getStringExtra("device_id");
            nickName = intent.getStringExtra("nick_name");
            mChannelIndex = intent.getIntExtra("channel_id", 0);
            // Falls back to window 10000 when the caller passes no index.
            mWindowIndex = intent.getIntExtra("window_index", 10000);
            connectType = intent.getIntExtra("connect_type", DevGBType.CLOUDSEE);
            connectGbChannelId = intent.getStringExtra("gb_channel_id");
        }
        // Built even when there is no intent, in which case the serial and channel id stay null.
        connectDevice = new Device();
        connectDevice.setSn(deviceId);
        connectDevice.setConnect_type(connectType);
        connectChannel = new Channel(connectDevice, mWindowIndex, mChannelIndex, nickName);
        connectChannel.setChannel_id(connectGbChannelId);

    }

    protected void initUi() {
        setContentView(R.layout.activity_playback);
        playSurface = findViewById(R.id.playsurface);
        linkState = findViewById(R.id.linkstate);
        homeBack = findViewById(R.id.tv_back);
        progressBar = findViewById(R.id.playback_seekbar);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        pauseBtn = findViewById(R.id.playback_pause);
        pauseBtn.setOnClickListener(this);
        surfaceHolder = playSurface.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Playback is requested only once a surface exists, because frames are drawn onto
                // surfaceHolder. A surface made again while the window is still connected, as on
                // returning to the app, goes on with that connection.
                if (!JniUtil.windowPlayerIdMap.containsKey(mWindowIndex)) {
                    playRecord(startTime, endTime, playbackType == PLAY_BACK_TYPE_CLOUD);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        homeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Example: progress 25 over a one-hour range adds 25 * 3600000 / 100 = 900000 ms, so
            // playback skips to fifteen minutes past startTime.
            currentProgress = seekProgress;
            long startTimestamp = DateUtil.toTimeStamp(startTime,DateUtil.DATE_BACKSTAGE);
            long totalTimestamp = 0;
            // Multiplying before dividing keeps integer precision; at progress 0 the offset stays
            // 0 and playback skips to the range start.
            if (currentProgress > 0) {
                totalTimestamp = DateUtil.getTimeSpan(startTime,endTime,DateUtil.DATE_BACKSTAGE) * currentProgress / totalProgress;
            }
            long playTimestamp = startTimestamp + totalTimestamp;
            Date playTime = new Date(playTimestamp);
            // The native skip takes the target time as a string formatted the same way as
            // recordStartTime.
            String time = DateUtil.formatCloudRecordTime(PlaybackActivity.this,playTime);
            JniUtil.cloudPlayerSkip(mWindowIndex, time);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Records every change, including ones not made by the user; only the value present at
            // onStopTrackingTouch is used.
            seekProgress = progress;
        }
    };

    /**
     * Fetches the play address from the server, then starts playback through JniUtil. Cloud
     * playback and a GB connect type read a URL from the JSON data field. Other local playback
     * passes the whole response string as the address and uses P2P record play with the formatted
     * record times.
     */
    private void playRecord(String startTime, String endTime, boolean isCloud) {
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    // 1000 is the only code treated as success; for any other code the server's
                    // "msg" is shown as a toast.
                    if (code == 1000) {
                        // The whole response is kept on the channel before the branch-specific URL
                        // is taken from it.
                        connectChannel.setMts(response);
                        if (isCloud) {
                            CloudUrlJsonBean bean = new Gson().fromJson(response, CloudUrlJsonBean.class);
                            connectChannel.setJvmpUrl(bean.getData().getUrl());
                            // connectGbChannelId must hold an integer string; parseInt throws
                            // NumberFormatException otherwise, and the catch below handles only
                            // JSONException.
                            JniUtil.cloudPlayerConnect(connectChannel.getJvmpUrl(), mWindowIndex, Integer.parseInt(connectGbChannelId), 0);
                        } else {
                            if (connectType != DevGBType.GB) {
                                connectChannel.setJvmpUrl(response);
                                JniUtil.cloudPlayerPlayRecordByP2p(mWindowIndex, connectChannel.getJvmpUrl(), Integer.parseInt(connectGbChannelId), 0, recordStartTime, recordEndTime);
                            } else {
                                ResultBean bean = new Gson().fromJson(response, ResultBean.class);
                                connectChannel.setJvmpUrl(bean.getData().getJvmpUrl());
                                JniUtil.cloudPlayerConnect(connectChannel.getJvmpUrl(), mWindowIndex, Integer.parseInt(connectGbChannelId), 0);
                            }
                        }
                    } else {
                        ToastUtils.show(PlaybackActivity.this, jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(PlaybackActivity.this, e.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable t) {
                ToastUtils.show(PlaybackActivity.this, t.getMessage());
            }
        };
        // Request parameters: device serial, channel id and the raw start and end times from the
        // intent.
        HashMap<String, Object> map = new HashMap<>();
        map.put("deviceSn", connectChannel.getParent().getSn());
        map.put("channelId", connectChannel.getChannel_id());
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        // Cloud and local playback use different endpoints; the result arrives asynchronously in
        // listener.
        AppImpl.getInstance(PlaybackActivity.this).getPlay(isCloud ? Consts.getPlayBackUrlCloud : Consts.getPlayBackUrl, map, listener);
    }


    /**
     * Toggles on the current isPaused value; resumeVideo and pauseVideo update the flag, the
     * native player and the button icon together.
     */
    private void goonOrPause() {
        if (isPaused) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    private void resumeVideo() {
        Log.d(TAG, "resumeVideo");
        isPaused = false;
        JniUtil.cloudPlayerResume(mWindowIndex);
        pauseBtn.setImageResource(R.drawable.ic_video_playing);
    }

    private void pauseVideo() {
        Log.d(TAG, "pauseVideo");
        isPaused = true;
        JniUtil.cloudPlayerPause(mWindowIndex);
        pauseBtn.setImageResource(R.drawable.ic_video_pause);
    }

    @Override
    public void onNotify(int whatMethod, int windowIndex, int resultCode, Object obj) {
        // Wraps the four callback values in one message so they reach onHandler through handler
        // rather than being handled here.
        handler.sendMessage(handler.obtainMessage(whatMethod, windowIndex, resultCode, obj));
    }

    @Override
    public void onHandler(int whatMethod, int windowIndex, int resultCode, Object obj) {
        Log.e(TAG, "onNotify { whatMethod = " + whatMethod + " ; windowIndex = " + windowIndex + " ; resultCode = " + resultCode + " ; obj = " + ((obj == null) ? "null" : obj.toString()) + " }");
        switch (whatMethod) {
            case NativeCbTs.WHAT_NORMAL_DATA:
                Log.e(TAG, "onHandler : WHAT_NORMAL_DATA ");
                break;
            // Logged as remote play data; the inner switch only logs which frame type resultCode
            // stands for.
            case 167: {
                Log.e(TAG, "onHandler : WHAT_REMOTE_PLAY_DATA " + " resultCode == " + resultCode);
                switch (resultCode) {
                    case 1:
                        Log.e(TAG, "--IFrame = ");
                        break;
                    case 3:
                        Log.e(TAG, "--PFrame = ");
                        break;
                    case 2:
                        Log.e(TAG, "--BFrame = ");
                        break;
                    case 8:
                        Log.e(TAG, "--OFrame = ");
                        break;
                }
            }
            break;
            case NativeCbTs.WHAT_NEW_PICTURE:
                Log.e(TAG, "onHandler : WHAT_NEW_PICTURE ");
                // Each new picture is rendered for the current window onto the surface created in
                // initUi.
                JniUtil.show(mWindowIndex, surfaceHolder);
                break;
            case NativeCbTs.WHAT_CONNECT_STATE: {
                // connection state changes of the current window only
                if (mWindowIndex != windowIndex) {
                    return;
                }
                switch (resultCode) {
                    // These states, like 2 and 56 below, are ignored; codes without a case fall to
                    // default and disconnect.
                    case -3:
                    case 8:
                        break;
                    case 101:
                    case 1:
                        // For cloud playback and for local playback on a GB connect type, a
                        // connected state needs no further action here.
                        if ((playbackType == PLAY_BACK_TYPE_LOCAL && connectType == DevGBType.GB) || playbackType == PLAY_BACK_TYPE_CLOUD) {
                            Log.e(TAG, "(playBackType == PLAY_BACK_TYPE_LOCAL && connectType == 2) || playBackType == PLAY_BACK_TYPE_CLOUD ");
                            return;
                        }
                        // A connection completed while the app is in the background is dropped
                        // right away, and the window index moves on.
                        if (!AppFrontBackHelper.isAppOnForeground(mActivity)) {
                            JniUtil.disConnect(mWindowIndex);
                            mWindowIndex = mWindowIndex + 1;
                        }
                        break;
                    case 2:
                        break;
                    case 3:
                    case 4:
                    case 5:
                        // Disconnecting and moving to index + 1 means a later surfaceCreated
                        // requests playback again, unless windowPlayerIdMap already holds the new
                        // index.
                        JniUtil.disConnect(mWindowIndex);
                        mWindowIndex = mWindowIndex + 1;
                        break;
                    case 56:
                        break;
                    default:
                        JniUtil.disConnect(mWindowIndex);
                        mWindowIndex = mWindowIndex + 1;
                        break;
                }
            }
            break;

            case NativeCbTs.WHAT_PLAY_POSITION: {
                // stop at the end of the requested record range
                if (obj != null && !isPaused) {
                    // obj carries JSON whose result.time_pos is an RFC3339 time, parsed to
                    // milliseconds for comparison with endTimeStamp.
                    long positionTimeStamp = DateUtil.toTimeStamp(new Gson().fromJson(obj.toString(), SDKTimeStamp.class).getResult().getTime_pos(),DateUtil.DATE_RFC3339);
                    if (positionTimeStamp >= endTimeStamp) {
                        // Setting isPaused here keeps later position reports from firing the toast
                        // again until playback is resumed.
                        pauseVideo();
                        ToastUtils.show(PlaybackActivity.this, getString(R.string.record_play_over));
                    }
                }
            }
            break;
            case NativeCbTs.WHAT_PLAY_OVER:
                Log.e(TAG, "onHandler : ARG2_REMOTE_PLAY_OVER ");
                // When the player reports the end of playback, the window is disconnected and the
                // index moves on.
                JniUtil.disConnect(mWindowIndex);
                mWindowIndex = mWindowIndex + 1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The window is disconnected after the activity starts finishing.
        JniUtil.disConnect(mWindowIndex);
        mWindowIndex = mWindowIndex + 1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because onPause always pauses, this resumes playback on every return, even one the user
        // had paused before leaving.
        if (isPaused) {
            resumeVideo();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses native playback whenever the activity leaves the foreground and marks it paused
        // for onResume.
        pauseVideo();
    }

    @Override
    public void onClick(View view) {
        if (R.id.playback_pause == view.getId()) {
            goonOrPause();
        }
    }

}
