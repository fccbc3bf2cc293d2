/*
 * Shows live video from one NVR's channels on a single SurfaceView and lists that channel's stored
 * recordings underneath. When the surface is created, the activity asks for the store's NVRs,
 * loads the first one's channels into parallel lists and builds one Glass per channel, then
 * connects a cached C2PlayHelper for the selected channel. Native player callbacks arrive through
 * onNotify, are posted to handler and handled in onHandler, which updates the connect state and,
 * on the first picture in portrait, starts a record-list refresh. mSelectedGlassNo is one index
 * that is used in mPlayList, mGlassList and mPlayHelperMap alike. onPause stops audio, recording
 * and intercom and drops the selected helper.
 */
package com.dratelor.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dratelor.adapter.IpcListAdapter;
import com.dratelor.adapter.RecordListAdapter;
import com.dratelor.base.Consts;
import com.dratelor.base.bean.DeviceDetailBean;
import com.dratelor.base.bean.PlayBean;
import com.dratelor.base.bean.RecordListBean;
import com.dratelor.basic.consts.AppConsts;
import com.dratelor.basic.utils.DateUtil;
import com.dratelor.basic.utils.StatusBarUtil;
import com.dratelor.cloudss.bean.Channel;
import com.dratelor.cloudss.bean.Device;
import com.dratelor.cloudss.commons.DevType;
import com.dratelor.cloudss.consts.DevGBType;
import com.dratelor.cloudss.live.play.bean.Glass;
import com.dratelor.cloudss.live.play.player.BasePlayHelper;
import com.dratelor.cloudss.live.play.player.C2PlayHelper;
import com.dratelor.cloudss.live.playback.bean.RemoteRecord;
import com.dratelor.cloudss.middleware.callback.NativeCbTs;
import com.dratelor.cloudss.utils.FileManager;
import com.dratelor.cloudss.utils.JniUtil;
import com.dratelor.cloudss.utils.ListTool;
import com.dratelor.cloudss.utils.ToastUtils;
import com.dratelor.net.retrofit.impl.AppImpl;
import com.dratelor.net.retrofit.impl.ResponseListener;
import com.dratelor.net.retrofit.request.ResponseData;
import com.dratelor.net.retrofit.subscriber.DefaultSubscriber;
import com.dratelor.network.base.BaseObserver;
import com.dratelor.network.base.RetrofitFactory;
import com.dratelor.network.response.DeviceListResponse;
import com.dratelor.view.RecycleViewDivider;
import com.dratelor.view.SegmentView;
import com.dormetia.jkvideo_player.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as the click listener for the three record tabs and as the state listener handed to every
 * C2PlayHelper it creates.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener, BasePlayHelper.OnStateChangeListener {

    private static final String TAG = "VideoPlayActivity";

    private SurfaceView surfaceView;
    private TextView linkState;
    private ImageButton ibtnStream, ibtnStart, ibtnSound, ibtnCall;
    private Button btnOpen;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private RecyclerView recordRecyclerView, ipcRecyclerView;
    private TimePickerView timePickerView;
    private TextView timeSubmit, timeTitle;
    private TextView homeBack;
    private IpcListAdapter ipcListAdapter;
    private RecordListAdapter recordListAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based page of the record list: reset to 1 on refresh and advanced by load-more.
     */
    private int currentPage = 1;

    /**
     * The current selection, set together by selectClass. All three stay null until channels load,
     * and the play, audio, record and stream controls return early while mChannel is null.
     */
    private Glass mGlass;
    private Device mDevice;
    private Channel mChannel;

    private int mSelectedGlassNo;//选中的窗口号
    /**
     * Built from mPlayList by initGlassList with one Glass per channel, so a glass number equals
     * its list index.
     */
    private List<Glass> mGlassList = new ArrayList<>();
    private List<PlayBean> mPlayList = new ArrayList<>();
    /**
     * Helpers cached by glass number so that choosing a channel again reuses its helper instead of
     * building a new one. uninstallGlass removes an entry.
     */
    private Map<Integer, C2PlayHelper> mPlayHelperMap = new HashMap<>();
    //协议栈连接状态
    protected String[] mConnectStateArray;

    /**
     * Backing list shared with ipcListAdapter. getDeviceDetails refills it in the same order as
     * mPlayList.
     */
    private List<DeviceDetailBean.VideoChannelsBean> videoChannelList;
    /**
     * Backing list shared with recordListAdapter. manageRecord clears it on refresh and appends to
     * it on load-more.
     */
    private List<RemoteRecord> remoteRecordList;

    /**
     * Format for the two on-screen time labels only. Requests use DateUtil.DATE_BACKSTAGE instead.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtil.DATE_SIMPLE);
    private Date startDate, endDate;
    /**
     * Tells the shared picker callback whether the value it returns is the start time or the end
     * time.
     */
    private boolean selectDateStart = true;

    //云端数据
    private String appId;
    private String merchantCode;
    private String operatorId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait gets a black status bar. Landscape, entered through fullscreen, hides the
        // status bar.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            StatusBarUtil.setStatusBarColor(this, R.color.colorBlack);
        } else {
            StatusBarUtil.hideStatusBar(this);
        }

        mConnectStateArray = getResources().getStringArray(R.array.c2_connect_state);
        // Restores the chosen window when the activity is recreated. The key matches the one
        // written in onSaveInstanceState, and a fresh start falls back to window 0.
        mSelectedGlassNo = savedInstanceState != null ? savedInstanceState.getInt("glassNo", 0) : 0;
        Log.d(TAG, "onCreate mSelectedGlassNo == " + mSelectedGlassNo);

        // The intent extras are read first because queryDeviceList, started from the surface
        // callback, sends them to the server.
        initSettings();
        initUi();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState mSelectedGlassNo == " + mSelectedGlassNo);
        // Saved under the same "glassNo" key that onCreate reads.
        outState.putInt("glassNo", mSelectedGlassNo);
        super.onSaveInstanceState(outState);
    }

    protected void initSettings() {
        // All three values come from the launching intent and are null if the caller did not
        // supply them.
        appId = getIntent().getStringExtra("appId");
        merchantCode = getIntent().getStringExtra("merchantCode");
        operatorId = getIntent().getStringExtra("operatorId");
    }

    /**
     * 获取NVR列表
     */
    private void queryDeviceList() {
        Map<String, Object> param = new HashMap<>();
        // The appId extra is sent as superMerchantCode, and only devices of type "nvr" are asked
        // for.
        param.put("superMerchantCode", appId);
        param.put("merchantCode", merchantCode);
        param.put("deviceType", "nvr");
        RetrofitFactory.getMainApi()
                .getDeviceList(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver(new BaseObserver.OnCallback<DeviceListResponse>() {
                    @Override
                    public void onCall(DeviceListResponse deviceListResponse) {
                        if (deviceListResponse.getCode().equals("SUCCESS")) {
                            if (ListTool.isEmpty(deviceListResponse.getResult())) {
                                ToastUtils.show(getApplicationContext(), "当前门店没有绑定NVR");
                            } else {
                                // Only the first NVR returned is used. Any further devices in the
                                // result are ignored.
                                DeviceListResponse.Device device = deviceListResponse.getResult().get(0);
                                getDeviceDetails(device.getDeviceSn());
                            }
                        } else {
                            ToastUtils.show(getApplicationContext(), deviceListResponse.getMsg());
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Network or server errors are only toasted, so no channels load and
                        // nothing plays.
                        ToastUtils.show(getApplicationContext(), errorMsg);
                    }
                }));
    }

    /**
     * 获取NVR的通道列表
     *
     * @param deviceSn
     */
    private void getDeviceDetails(String deviceSn) {
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("deviceSn", deviceSn);
        AppImpl.getInstance(this).getDeviceDetails(paramMap)
                .subscribe(new DefaultSubscriber<ResponseData<DeviceDetailBean>>() {
                    @Override
                    public void onNext(ResponseData<DeviceDetailBean> deviceDetailBeanResponseData) {
                        // Both lists are cleared before filling, so a repeated surface creation
                        // does not duplicate channels. Index i in videoChannelList, mPlayList and
                        // the glass list always describes the same channel.
                        videoChannelList.clear();
                        mPlayList.clear();
                        for (DeviceDetailBean.VideoChannelsBean item : deviceDetailBeanResponseData.getData().getVideoChannels()) {
                            // Channel and stream counts are device-wide values and are copied onto
                            // every channel item.
                            item.setChannelCount(deviceDetailBeanResponseData.getData().getChannelCount());
                            item.setStreamCount(deviceDetailBeanResponseData.getData().getStreamCount());
                            videoChannelList.add(item);

                            // The item's online boolean becomes an int status: 1 online, 0
                            // offline.
                            PlayBean playBean = new PlayBean(DevGBType.CLOUDSEE, item.getDeviceId(), item.getChannelId(), item.getChannelName(), item.getChannelCount(), item.getStreamCount(),
                                    item.getChannelAbility(), item.isOnline() ? 1 : 0);
                            // Every channel starts on connect stream type 0. initGlassList copies
                            // this onto its Channel.
                            playBean.setConnectStreamType(0);
                            mPlayList.add(playBean);
                        }
                        ipcListAdapter.notifyDataSetChanged();
                        //初始化通道列表
                        initGlassList();

                        //播放选中的通道
                        selectIpc(mSelectedGlassNo);
                    }
                });
    }

    /**
     * 初始化通道列表
     */
    private void initGlassList() {
        mGlassList.clear();
        try {
            // Each PlayBean becomes a Channel, a parent Device and a Glass that holds both.
            int itemSum = mPlayList.size();
            for (int i = 0; i < itemSum; i++) {
                Glass glass = new Glass(17);
                //视频对象
                Channel channel = new Channel();
                channel.setChannel(mPlayList.get(i).getChannelId());
                channel.setChannel_id(String.valueOf(mPlayList.get(i).getChannelId()));
                channel.setDevType(mPlayList.get(i).getType());
                channel.setDevGbType(mPlayList.get(i).getConnect_type());
                // Talk and PTZ support are found by substring search in the ability string. A null
                // ability means neither is supported.
                channel.setSupportCall(mPlayList.get(i).getDevice_ability() != null && mPlayList.get(i).getDevice_ability().contains("talk"));
                // NVR intercom support depends only on the device type, not on the ability string.
                channel.setSupportNvrCall(channel.getDevType() == DevType.NVR);
                channel.setSupportPtz(mPlayList.get(i).getDevice_ability() != null && mPlayList.get(i).getDevice_ability().contains("ptz"));
                channel.setShared(mPlayList.get(i).isShared());
                channel.setNickName(mPlayList.get(i).getNickName());
                channel.setConnectStreamType(mPlayList.get(i).getConnectStreamType());
                channel.setIpc_device_channel_id(mPlayList.get(i).getIpc_device_channel_id());
                channel.setOnlineStatus(mPlayList.get(i).getOnlineStatus());
                // 横屏时使用码流0
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // In portrait the stream tag is 1 when the channel reports any streams and 0
                    // otherwise. For example, a stream count of 2 gives min(2, 1) = 1, and a count
                    // of 0 gives 0.
                    channel.setStreamTag(mPlayList.get(i).getStreamCount() > 0 ? Math.min(mPlayList.get(i).getStreamCount(), 1) : 0);
                } else {
                    channel.setStreamTag(0);
                }

                Device device = new Device();
                device.setConnect_type(mPlayList.get(i).getConnect_type());
                device.setSn(mPlayList.get(i).getDeviceId());
                // The Device keeps the serial and connect type. mDevice is later reached through
                // this parent link.
                channel.setParent(device);

                //Glass的Channel对象
                glass.setChannel(channel);
                // Glass number and window number are both the list index. getGlassByNo and
                // mPlayHelperMap depend on that.
                glass.setNo(i);
                //设备窗口号码
                glass.setWindowNo(i);
                mGlassList.add(glass);
            }
        } catch (Exception e) {
            // An exception here ends the loop, leaving only the glasses built before it.
            e.printStackTrace();
        }
    }

    private void selectClass(int glassNo) {
        // Resolves glass, then channel, then device. A missing link sets everything after it to
        // null.
        mGlass = getGlassByNo(glassNo);
        if (mGlass != null) {
            mChannel = mGlass.getChannel();
        } else {
            mChannel = null;
        }

        if (mChannel != null) {
            mDevice = mChannel.getParent();
        } else {
            mDevice = null;
        }
    }

    public Glass getGlassByNo(int glassNo) {
        // Linear search by glass number. It returns null for an empty list or a number with no
        // match.
        if (mGlassList == null || mGlassList.size() == 0) {
            return null;
        }
        for (Glass glass : mGlassList) {
            if (glass.getNo() == glassNo) {
                return glass;
            }
        }
        return null;
    }

    /**
     * 初始化播放对象params参数
     */
    private void installGlass(int gNo) {
        //播放视频之前,先停止播放
        if (mPlayHelperMap != null && mPlayHelperMap.size() > 0) {
            for (Integer key : mPlayHelperMap.keySet()) {
                mPlayHelperMap.get(key).disconnect();
            }
        }
        // Reuses the cached helper but binds it to the surface and listener again before
        // reconnecting. mGlass must already be the glass for gNo, set by selectClass.
        if (mPlayHelperMap.containsKey(gNo) && mPlayHelperMap.get(gNo) != null) {
            C2PlayHelper helper = mPlayHelperMap.get(gNo);
            helper.initSurfaceViewAndListener(surfaceView, this);
            mGlass.setPlayHelper(helper);
            helper.connect();
            mGlass.setInstalled(true);
        } else {
            // The first time a window is opened it gets a new helper, which is then cached under
            // gNo.
            C2PlayHelper helper = new C2PlayHelper(this, surfaceView, mGlass, this);
            mGlass.setPlayHelper(helper);
            helper.connect();
            mGlass.setInstalled(true);
            mPlayHelperMap.put(gNo, helper);
        }

        // The sound icon shows closed after every new connection.
        ibtnSound.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_close));
    }

    /**
     * 清空C2播放对象
     *
     * @param gNo
     */
    private void uninstallGlass(int gNo) {
        // Negative numbers are ignored. The helper is disconnected and removed, so the next
        // install builds a new one.
        if (gNo >= 0) {
            if (mPlayHelperMap.get(gNo) != null) {
                mPlayHelperMap.get(gNo).disconnect();
                mPlayHelperMap.remove(gNo);
            }
        }
    }

    protected void initUi() {
        Log.d(TAG, "initUi ... ");
        // The layout is set here rather than in onCreate, so every view lookup below depends on
        // this call coming first.
        setContentView(R.layout.activity_video_play);
        surfaceView = findViewById(R.id.playsurface);
        linkState = findViewById(R.id.linkstate);
        ibtnStream = findViewById(R.id.ibtn_stream);
        ibtnStart = findViewById(R.id.iv_playVideo);
        ibtnSound = findViewById(R.id.iv_sound);
        ibtnCall = findViewById(R.id.ibtn_call);
        btnOpen = findViewById(R.id.btn_open);
        tvTimeStart = findViewById(R.id.tv_time_start);
        tvTimeEnd = findViewById(R.id.tv_time_end);
        homeBack = findViewById(R.id.tv_back);

        //设备列表
        videoChannelList = new ArrayList<>();
        remoteRecordList = new ArrayList<>();

        //摄像头列表
        ipcRecyclerView = findViewById(R.id.recycler_ipc);
        //加载布局管理器
        ipcRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //加载适配器
        ipcListAdapter = new IpcListAdapter(this, videoChannelList);
        ipcRecyclerView.setAdapter(ipcListAdapter);
        ipcListAdapter.setOnItemClickListener(new IpcListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, DeviceDetailBean.VideoChannelsBean item) {
                // A list position is also a glass number, because the adapter and the glass list
                // share one order.
                selectIpc(position);
            }
        });

        //视频列表
        recordRecyclerView = findViewById(R.id.recycler_video);
        //加载布局管理器
        recordRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //设置item之间的间隔
        recordRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 1, getResources().getColor(R.color.colorLine)));
        //加载适配器
        recordListAdapter = new RecordListAdapter(this, remoteRecordList);
        recordRecyclerView.setAdapter(recordListAdapter);
        //添加点击事件
        recordListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // A tapped record always opens local playback, never cloud playback.
                gotoPlaybackPage(false, remoteRecordList.get(position));
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // currentPage advances before the request and goes back if that page fails.
                currentPage++;
                searchRemoteRecord(false, currentPage);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                searchRemoteRecord(true, currentPage);
            }
        });

        homeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back closes the page in portrait. In landscape it only returns to portrait.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) finish();
                else fullscreen(null);
            }
        });

        segmentView = findViewById(R.id.sv_history_sort);
        segmentView.setOnSegmentViewClickListener(new SegmentView.onSegmentViewClickListener() {
            @Override
            public void onSegmentViewClick(View v, boolean sort) {
                // The left segment (降序) reports true and sorts newest first.
                if (sort) {
                    recordSortType = "desc";
                } else {
                    recordSortType = "asc";
                }
                // A new sort order clears the list and requests page 1 again through onRefresh.
                refreshLayout.autoRefresh();
            }
        });

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d(TAG, "surfaceCreated ... mSelectedGlassNo == " + mSelectedGlassNo);
                // The device list is fetched each time the surface is created, so connecting
                // always happens once a surface exists.
                queryDeviceList();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

        tv_recordTips = findViewById(R.id.tv_recordTips);
        llt_all = findViewById(R.id.llt_operate);
        llt_move = findViewById(R.id.llt_check);
        llt_normal = findViewById(R.id.llt_order);
        llt_all.setOnClickListener(this);
        llt_move.setOnClickListener(this);
        llt_normal.setOnClickListener(this);
        tv_all = findViewById(R.id.tv_operate);
        tv_move = findViewById(R.id.tv_check);
        tv_normal = findViewById(R.id.tv_order);
        line_all = findViewById(R.id.line_operate);
        line_move = findViewById(R.id.line_check);
        line_normal = findViewById(R.id.line_order);
        // Texts and underline views are added in tab order 0, 1, 2, matching the positions that
        // onClick passes to selectedTab.
        llt_texts = new ArrayList<>();
        llt_texts.add(tv_all);
        llt_texts.add(tv_move);
        llt_texts.add(tv_normal);
        llt_lines = new ArrayList<>();
        llt_lines.add(line_all);
        llt_lines.add(line_move);
        llt_lines.add(line_normal);

        //录像查询时间
        initDateTime();
    }

    /**
     * 选择设备
     *
     * @param index
     */
    private void selectIpc(int index) {
        // Ignores indexes outside mPlayList. For example, a restored window 3 with only two
        // channels changes nothing.
        if (index >= 0 && mPlayList.size() > index) {
            ipcListAdapter.selectIndex(index);
            mSelectedGlassNo = index;

            selectClass(index);
            installGlass(index);
        }
    }

    @Override
    public void onNotify(int whatMethod, int glassNo, int resultCode, Object obj) {
        // The four callback values are packed into a Message as what, arg1, arg2 and obj, and
        // handed to handler instead of being handled on the calling thread.
        handler.sendMessage(handler.obtainMessage(whatMethod, glassNo, resultCode, obj));
    }

    @Override
    public void onHandler(int whatMethod, int glassNo, int resultCode, Object obj) {
        Log.e(TAG, "onNotify { whatMethod = " + whatMethod + " ; glassNo = " + glassNo + " ; resultCode = " + resultCode + " ; obj = " + (obj == null ? "null" : obj.toString()) + " }");
        // The helper is looked up by the callback's glass number, while mGlass, mChannel and
        // mDevice describe the current selection.
        C2PlayHelper helper = mPlayHelperMap.get(glassNo);
        try {
            switch (whatMethod) {
                case NativeCbTs.WHAT_CONNECT_STATE:
                    if (resultCode == 1) {//连接成功
                        Log.e(TAG, "1 -- 连接成功");
                        // State 33 is shown as connected (see updateUi).
                        helper.setConnectState(33);
                        updateUi(33, 0);
                        return;
                    } else if (resultCode == 2 || resultCode == -3) {//断开连接成功
                        Log.e(TAG, "2 -- 断开连接成功");
                        // A disconnect the user asked for changes no text. Any other disconnect
                        // shows entry 1 of the connect-state strings.
                        if (!mGlass.isManualDisconnect()) {
                            //连接断开
                            updateUi(36, mConnectStateArray[1]);
                        }
                        return;
                    } else if (resultCode == 56) {
                        mChannel.setTurn(true);
                        return;
                    } else if (resultCode == 6) {
                        if (!mGlass.isManualDisconnect()) {
                            updateUi(36, mConnectStateArray[1]);
                        }
                        // The state becomes 36 even when no text is shown.
                        helper.setConnectState(36);
                        return;
                    } else if (resultCode == 25) {
                        helper.setConnectState(36);
                        updateUi(36, mConnectStateArray[resultCode - 16]);
                        helper.disconnect();
                        return;
                    }
                    // Other codes show the state string at index resultCode - 16 and drop the
                    // connection. For example, code 20 shows entry 4.
                    helper.setConnectState(36);
                    updateUi(36, mConnectStateArray[resultCode - 16]);
                    helper.disconnect();
                    return;

                case NativeCbTs.WHAT_NORMAL_DATA:
                    Log.e(TAG, "o帧");
                    // First media data: state 34 is shown as loading, and a full frame is
                    // requested from the helper.
                    helper.setConnectState(34);
                    updateUi(34, 0);

                    helper.sendFullFrame();

                    if (!TextUtils.isEmpty(obj.toString())) {
                        JSONObject streamInfo = new JSONObject(obj.toString());
                        // device_type falls back to 0 when absent. The getBoolean and getInt calls
                        // throw if a key is missing, and that skips the later fields.
                        mDevice.setType(streamInfo.optInt("device_type"));
                        mDevice.setJFH(streamInfo.getBoolean("is_jfh"));
                        mDevice.set05(streamInfo.getBoolean("is05"));
                        mChannel.setAudioType(streamInfo.getInt("audio_type"));
                        mChannel.setAudioByte(streamInfo.getInt("audio_bit"));
                        mChannel.setAudioEncType(streamInfo.getInt("audio_enc_type"));
                        mChannel.setVideoEncType(streamInfo.getInt("video_encType"));
                        mChannel.setWidth(streamInfo.getInt("width"));
                        mChannel.setHeight(streamInfo.getInt("height"));
                    }
                    return;

                case NativeCbTs.WHAT_NEW_PICTURE:
                    Log.e(TAG, "I帧");
                    // A new picture is drawn to the surface for this glass, and the channel is
                    // marked playing, which is what playVideo checks.
                    JniUtil.show(glassNo, surfaceView.getHolder());
                    helper.setConnectState(35);
                    mChannel.setPlaying(true);
                    updateUi(35, 0);

                    // In portrait the record list is loaded only after playback has produced a
                    // picture. Landscape starts no refresh here.
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        refreshLayout.autoRefresh();
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            // Any exception from handling, such as a JSON error, is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Expects position 0 to 2. It greys every tab, highlights the chosen one, shows only its
     * underline and refreshes the list.
     */
    public void selectedTab(int position) {
        for (TextView textView : llt_texts) {
            textView.setTextColor(getResources().getColor(R.color.colorGray));
        }
        llt_texts.get(position).setTextColor(getResources().getColor(R.color.colorPrimary));

        for (View view : llt_lines) {
            view.setVisibility(View.INVISIBLE);
        }
        llt_lines.get(position).setVisibility(View.VISIBLE);

        //刷新列表
        refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        if (R.id.llt_operate == v.getId()) {
            selectedTab(0);
            // Tab 0 sends an empty recordType, tab 1 "alarm" and tab 2 "normal".
            recordType = "";
        } else if (R.id.llt_check == v.getId()) {
            selectedTab(1);
            recordType = "alarm";
        } else if (R.id.llt_order == v.getId()) {
            selectedTab(2);
            recordType = "normal";
        }
    }

    //初始化时间
    public void initDateTime() {
        Calendar calendar = Calendar.getInstance();
        // Start is today at 00:00:00 local time and end is now. For example, opening at 14:30
        // searches from 00:00 to 14:30 of the same day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        startDate = calendar.getTime();
        endDate = new Date();
        tvTimeStart.setText(dateFormat.format(startDate));
        tvTimeEnd.setText(dateFormat.format(endDate));
    }

    //选择开始时间
    public void timeStartClick(View view) {
        // Start selection comes first. Confirming it opens the end picker through the submit
        // handler below.
        selectDateStart = true;
        selectDate();
    }

    //选择结束时间
    public void timeEndClick(View view) {
        selectDateStart = false;
        selectDate();
    }

    public void selectDate() {
        //时间选择器
        Calendar startCalendar = Calendar.getInstance();
        //重新设置时间范围 年月日
        startCalendar.set(2020, 0, 1);
        Calendar endCalendar = Calendar.getInstance();
        Calendar selectCalendar = Calendar.getInstance();
        // The picker opens on the value being edited. A null date leaves it on the current time.
        if (selectDateStart) {
            if (null != startDate) {
                selectCalendar.setTimeInMillis(startDate.getTime());
            }
        } else {
            if (null != endDate) {
                selectCalendar.setTimeInMillis(endDate.getTime());
            }
        }
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Date oldStartDate = startDate, oldEndDate = endDate;
                // A new start time is taken without checks and starts no search. The end picker
                // that follows does both.
                if (selectDateStart) {
                    startDate = date;
                    endDate = oldEndDate;
                } else {
                    // The end must be later than the start, and at most 259200000 ms (3 × 24 ×
                    // 3600 × 1000) after it. For example, start 1 Jan 00:00 with end 4 Jan 00:00
                    // is accepted, but 4 Jan 00:00:01 is rejected.
                    if (date.getTime() <= oldStartDate.getTime()) {
                        ToastUtils.show(VideoPlayActivity.this, "结束时间不能小于等于开始时间");
                        return;
                    }
                    if (date.getTime() - oldStartDate.getTime() > 259200000) {
                        ToastUtils.show(VideoPlayActivity.this, "时间间隔不能超过3天");
                        return;
                    } else {
                        startDate = oldStartDate;
                        endDate = date;
                        // Only a valid end selection refreshes the record list.
                        refreshLayout.autoRefresh();
                    }
                }
                // Both labels are rewritten on each accepted pick. A rejected end time returns
                // before this and leaves them unchanged.
                tvTimeStart.setText(dateFormat.format(startDate));
                tvTimeEnd.setText(dateFormat.format(endDate));
            }
        }).setDate(selectCalendar)//设置默认日期选中
                .setRangDate(startCalendar, endCalendar)//设置可选的日期范围
                .setType(new boolean[]{true, true, true, true, true, true})//显示"年月日时分秒"的模式
                .setLabel("年", "月", "日", "时", "分", "秒")//添加后缀
                .isCenterLabel(true)//文字显示格式
                .setDividerColor(Color.RED)//设置分割线的颜色
                .setContentTextSize(16)//设置选项的文字大小
                .setLineSpacingMultiplier(2.0f)//设置两横线之间的间隔倍数
                .isCyclic(false)//是否循环滚动
                .setTextXOffset(20, 0, 0, 0, 0, 0)//设置X轴倾斜角度[ -90 , 90°]
                .setLayoutRes(R.layout.time_select, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // These view fields are assigned only when the builder inflates the custom
                        // layout, so the code after build() relies on build() having run.
                        timeSubmit = v.findViewById(R.id.btnSubmit);
                        timeTitle = v.findViewById(R.id.tvTitle);
                        TextView btnCancel = v.findViewById(R.id.btnCancel);
                        //确定
                        timeSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the wheel value to onTimeSelect above. Once a
                                // start time is confirmed, the end picker opens next.
                                timePickerView.returnData();
                                timePickerView.dismiss();
                                if (selectDateStart) {
                                    timeEndClick(null);
                                }
                            }
                        });
                        //取消
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePickerView.dismiss();
                            }
                        });
                    }
                })
                .build();
        // The button reads 下一步 while picking the start, because the end picker follows. It reads
        // 确认 for the end.
        timeSubmit.setText(selectDateStart ? "下一步" : "确认");
        timeTitle.setText(selectDateStart ? "开始时间" : "结束时间");
        timePickerView.show();
    }

    /**
     * Null until a tab is clicked. It is sent to the server as it stands.
     */
    private String recordType;
    private String recordSortType = "desc";     //录像排序方式

    public void searchRemoteRecord(final boolean pullToRefresh, final int pageStart) {
        // Before the channels load, or with no NVR, there is nothing to search.
        if (mDevice == null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            return;
        }
        searchRecord(pullToRefresh, pageStart);
    }

    private void searchRecord(final boolean pullToRefresh, final int pageStart) {
        // Request times use the backstage format, not the display format in the dateFormat field.
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateUtil.DATE_BACKSTAGE);
        String startTime = dateFormat.format(startDate);
        String endTime = dateFormat.format(endDate);

        // The device and channel come from the selected index in mPlayList. mDevice being set
        // ensures that list was filled.
        String deviceSn = mPlayList.get(mSelectedGlassNo).getDeviceId();
        int channelId = mPlayList.get(mSelectedGlassNo).getChannelId();

        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("deviceSn", deviceSn);
        paramMap.put("channelId", channelId);
        paramMap.put("startTime", startTime);
        paramMap.put("endTime", endTime);
        paramMap.put("sortByTime", recordSortType);
        paramMap.put("recordType", recordType);
        paramMap.put("pageStart", pageStart);
        // Pages hold 10 records each. pageStart is the 1-based page from currentPage.
        paramMap.put("pageSize", 10);

        AppImpl.getInstance(this).getRecordList(paramMap, Consts.getRecordList).subscribe(new DefaultSubscriber<ResponseData<RecordListBean>>() {
            @Override
            public void onNext(ResponseData<RecordListBean> recordListBeanResponseData) {
                manageRecord(pullToRefresh, recordListBeanResponseData.getData());
            }

            @Override
            public void onError(Throwable e) {
                // On failure, both refresh and load-more are finished so the spinner stops. The
                // current list is kept, and a failed load-more page is asked for again next time.
                if (!pullToRefresh) {
                    currentPage--;
                }
                recordListAdapter.notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 处理录像查询结果
     */
    @SuppressLint("StringFormatMatches")
    private void manageRecord(boolean pullToRefresh, RecordListBean result) {
        // Becomes false once the list has as many records as the server total. That is how
        // load-more learns there are no more records.
        boolean hasRecord = true;
        if (pullToRefresh) {
            // A refresh replaces the list, and load-more appends to it.
            remoteRecordList.clear();
        }

        if (result != null && result.getPage() != null) {
            int totalCount = result.getPage().getTotal();
            tv_recordTips.setText(getString(R.string.record_total_num, "" + totalCount));
        }

        // A null result or an empty page ends both refresh and load-more with no more data, and
        // the list is left as it is.
        if (result == null || ListTool.isEmpty(result.getItems())) {
            recordListAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        for (int i = 0; i < result.getItems().size(); i++) {
            // Checked before each item, so the list never grows past the total. For example, with
            // total 15 and 10 already shown, a 10-item page adds 5 and then stops.
            if (result.getPage().getTotal() <= remoteRecordList.size()) {
                hasRecord = false;
                break;
            }
            RecordListBean.RecordItemBean recordInfo = result.getItems().get(i);

            RemoteRecord ipcRecord = new RemoteRecord();
            // Alarm records get type 65, and every other record type gets 78.
            ipcRecord.setRecordType(recordInfo.getRecordType().equals("alarm") ? 65 : 78);
            ipcRecord.setFileName(recordInfo.getFileName());

            long startTime = DateUtil.toTimeStamp(recordInfo.getStartTime(), DateUtil.DATE_BACKSTAGE);
            long endTime = DateUtil.toTimeStamp(recordInfo.getEndTime(), DateUtil.DATE_BACKSTAGE);
            // Duration is the difference of the two DateUtil timestamps, cast to int.
            ipcRecord.setFileDuration((int) (endTime - startTime));
            ipcRecord.setStartTime(recordInfo.getStartTime());
            ipcRecord.setEndTime(recordInfo.getEndTime());
            remoteRecordList.add(ipcRecord);
        }
        recordListAdapter.notifyDataSetChanged();

        if (!hasRecord) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            // With more records possible, only the spinner that is running is finished.
            if (pullToRefresh) refreshLayout.finishRefresh();
            else refreshLayout.finishLoadMore();
        }
    }

    //远程播放
    private void gotoPlaybackPage(boolean isCloudPlayback, RemoteRecord record) {
        // Audio, recording and intercom are stopped before handing off to the playback screen.
        stopAllFunc();

        Intent it = new Intent();
        String deviceSn = mPlayList.get(mSelectedGlassNo).getDeviceId();
        int channelId = mPlayList.get(mSelectedGlassNo).getChannelId();
        String nickName = mPlayList.get(mSelectedGlassNo).getNickName();
        String devName = TextUtils.isEmpty(nickName) ? deviceSn : nickName;
        it.putExtra("start_time", record.getStartTime());
        it.putExtra("end_time", record.getEndTime());
        it.putExtra("device_id", deviceSn);
        it.putExtra("channel_id", channelId);
        it.putExtra("connected", false);
        it.putExtra("nick_name", devName);
        // Needs mDevice and mChannel. A record can only be tapped after a channel was selected, so
        // both are set by then.
        it.putExtra("connect_type", mDevice.getConnect_type());
        it.putExtra("gb_channel_id", mChannel.getChannel_id());

        // playback_type is cloud for cloud playback and local otherwise.
        if (isCloudPlayback) {
            it.putExtra("playback_type", PlaybackActivity.PLAY_BACK_TYPE_CLOUD);
        } else {
            it.putExtra("playback_type", PlaybackActivity.PLAY_BACK_TYPE_LOCAL);
        }
        it.setClass(this, PlaybackActivity.class);
        startActivity(it);
    }

    public void fullscreen(View target) {
        // Flips the requested orientation. initGlassList and onHandler read this orientation to
        // pick a stream and to decide whether to refresh records.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    public void playVideo(View v) {
        if (mChannel == null) {
            return;
        }
        // Uses the channel's playing flag, which startVideo and a new picture set to true and
        // stopVideo sets to false.
        if (mChannel.isPlaying()) {
            stopVideo();
        } else {
            startVideo();
        }
    }

    private void startVideo() {
        // Starting reinstalls the selected glass, which disconnects every helper and reconnects
        // this one.
        installGlass(mSelectedGlassNo);
        mChannel.setPlaying(true);

        ibtnStart.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_playing));
        ToastUtils.show(this, R.string.open_video);
    }

    private void stopVideo() {
        // Stopping removes the helper from the cache, so the next start builds a new one.
        uninstallGlass(mSelectedGlassNo);
        mChannel.setPlaying(false);

        ibtnStart.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_pause));
        ToastUtils.show(this, R.string.close_video);
    }

    public void playAudio(View v) {
        if (mChannel == null) {
            return;
        }
        // Listening cannot be toggled during a voice call. stopIntercom turns sound off when the
        // call ends.
        if (mChannel.isVoiceCall()) {
            return;
        }
        if (mChannel.isListening()) {
            stopAudio();
        } else {
            startAudio();
        }
    }

    private void startAudio() {
        // Sound is opened and closed in the native player by glass number.
        JniUtil.cloudPlayerOpenSound(mSelectedGlassNo);
        mChannel.setListening(true);

        ibtnSound.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_open));
        ToastUtils.show(this, R.string.open_sound);
    }

    private void stopAudio() {
        JniUtil.cloudPlayerCloseSound(mSelectedGlassNo);
        mChannel.setListening(false);

        ibtnSound.setImageDrawable(getResources().getDrawable(R.drawable.ic_sound_close));
        ToastUtils.show(this, R.string.close_sound);
    }

    public void doubleCall(View v) {
        if (mChannel == null) {
            return;
        }
        if (mChannel.isVoiceCall()) {
            stopIntercom();
        } else {
            // The intercom starts only after the real-time play request succeeds, using the
            // returned data. A failure is toasted.
            ResponseListener responseListener = new ResponseListener() {
                @Override
                public void onSuccess(String resultData) {
                    // The intercom is started for the glass with the server's result data and the
                    // channel number.
                    JniUtil.javPlayerIntercomStart(mGlass.getNo(), resultData, mChannel.getChannel());
                    mChannel.setVoiceCall(true);
                    ibtnCall.setImageDrawable(getResources().getDrawable(R.drawable.ic_call));
                }

                @Override
                public void onFailed(Throwable t) {
                    ToastUtils.show(VideoPlayActivity.this, t.getMessage());
                }
            };
            HashMap<String, Object> paramMap = new HashMap<>();
            // The request uses the parent device serial, the channel id string and stream "1".
            paramMap.put("deviceSn", mChannel.getParent().getSn());
            paramMap.put("channelId", mChannel.getChannel_id());
            paramMap.put("streamId", "1");
            AppImpl.getInstance(this).getPlay(Consts.getRealTime, paramMap, responseListener);
        }
    }

    private void stopIntercom() {
        // The call flag is cleared, native intercom is stopped, and listening is then turned off
        // as well.
        mChannel.setVoiceCall(false);

        JniUtil.javPlayerIntercomStop(mGlass.getNo());
        stopAudio();
        ibtnCall.setImageDrawable(getResources().getDrawable(R.drawable.ic_call_close));
    }

    private String recordFileName;

    public void record(View v) {
        if (mChannel == null) {
            return;
        }
        if (mChannel.isRecording()) {
            stopRecord();
            // The file name returned when recording started is passed to the gallery scan and
            // shown in the toast.
            FileManager.getInstance().notifySystemGallery(recordFileName);
            String prompt = getResources().getString(R.string.record_video_path, recordFileName);
            ToastUtils.show(this, prompt);
        } else {
            startRecord();
            ToastUtils.show(this, R.string.start_record);
        }
    }

    private void startRecord() {
        Log.e(TAG, "video: mChannel.isRecording()=" + mChannel.isRecording());
        mChannel.setRecording(true);
        // The native recorder returns the output file name, which is kept for the stop message in
        // record.
        recordFileName = JniUtil.startRecordByDev(mSelectedGlassNo, mChannel.getNickName());
    }

    private void stopRecord() {
        Log.e(TAG, "stopRecord: " + mSelectedGlassNo);
        // Does nothing unless recording. Otherwise it stops the native recorder and resets the
        // channel's record time to 0.
        if (mChannel != null && mChannel.isRecording()) {
            JniUtil.stopRecord(mSelectedGlassNo);
            mChannel.setRecording(false);
            mChannel.setRecordTime(0);
        }
    }

    public void changeStream(View v) {
        if (mChannel == null) {
            return;
        }
        // An active recording is stopped before the stream changes.
        if (mChannel.isRecording()) {
            stopRecord();
        }
        // Toggles the stream tag between 0 and 1, updates the icon and toast, then tells the
        // installed helper to switch. mGlass must already hold a helper.
        if (mChannel.getStreamTag() == 0) {
            mChannel.setStreamTag(1);
            ibtnStream.setImageDrawable(getResources().getDrawable(R.drawable.ic_videohigh));
            ToastUtils.show(this, getResources().getString(R.string.change_to_hd));
        } else {
            mChannel.setStreamTag(0);
            ibtnStream.setImageDrawable(getResources().getDrawable(R.drawable.ic_videosuper));
            ToastUtils.show(this, getResources().getString(R.string.change_to_fhd));
        }
        mGlass.getPlayHelper().switchStream();
    }

    public void capture(View v) {
        if (mChannel == null) {
            return;
        }
        // Capture runs only when hasSDCard allows it. A blank path from the native call counts as
        // failure.
        if (hasSDCard(5, true)) {
            String capturePath = JniUtil.captureWithDev(mSelectedGlassNo, mChannel.getNickName());
            Log.d(TAG, "capturePath == " + capturePath);
            if (!TextUtils.isEmpty(capturePath)) {
                try {
                    AssetFileDescriptor fd = getAssets().openFd(AppConsts.CAPTURE_SOUND_FILE);
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    mediaPlayer.reset();
                    // The shutter sound is read from an asset, and the player frees itself on
                    // completion.
                    mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                    fd.close();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                } catch (IOException e) {
                    // A sound error is only printed, and the success toast is still shown.
                    e.printStackTrace();
                }

                ToastUtils.show(this, R.string.capture_success);
            } else {
                ToastUtils.show(this, R.string.capture_failed);
            }
        }
    }

    protected void stopAllFunc() {
        if (mChannel != null) {
            Log.d(TAG, "stopAllFunc { isListening = " + mChannel.isListening() + " ; isRecording = " + mChannel.isRecording() + " }");
            // Clears the channel's text-data flag, then stops listening, recording and intercom in
            // that order, each only if active.
            mChannel.setAgreeTextData(false);

            if (mChannel.isListening()) {
                stopAudio();
            }
            if (mChannel.isRecording()) {
                stopRecord();
            }
            if (mChannel != null && mChannel.isVoiceCall()) {
                stopIntercom();
            }
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause ...");
        super.onPause();
        // Only the selected glass is uninstalled. Other cached helpers were already disconnected
        // by installGlass.
        stopAllFunc();
        uninstallGlass(mSelectedGlassNo);
    }

    @Override
    public void onUpdate(int state, Object data) {

    }

    @Override
    public void onGesture(int glassNo, int gesture, int distance, Point move, Point point) {

    }

    /**
     * Shows the connect state in linkstate: 33 connected, 34 loading, 35 playing (no text), 36
     * the reason in obj.
     */
    public void updateUi(int state, Object obj) {
        // Any state other than 33, 35 and 36 also shows 加载中.
        linkState.setText(state == 36 ? String.valueOf(obj) : state == 35 ? "" : state == 33 ? "已连接" : "加载中");
    }

    /**
     * Tab and sort views are found in initUi. llt_texts and llt_lines hold tabs 0 to 2 in order
     * for selectedTab.
     */
    private SegmentView segmentView;
    private TextView tv_all, tv_move, tv_normal, tv_recordTips;
    private View line_all, line_move, line_normal;
    private ArrayList<TextView> llt_texts;
    private ArrayList<View> llt_lines;
    private LinearLayout llt_all, llt_move, llt_normal;
}
