/*
 * Sets up process-wide state when the app starts and routes native player events to one current
 * notifier. onCreate stores the instance and context in static fields, then runs initALL (utility
 * setup, a .nomedia marker file, a foreground listener) and then initPlayer (native logging and
 * player init, clearing the id maps). OnJavEvent turns a player id into a window index through two
 * id maps and hands the result to NativeCbTs.transmit; other event types go straight to the
 * notifier. The notifier is held weakly and replaced by setCurrentNotifier; the background handler
 * forwards its messages to it as well.
 */
package com.dratelor.ui;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dratelor.basic.consts.AppConsts;
import com.dratelor.basic.play.IHandlerLikeNotify;
import com.dratelor.basic.utils.FileUtil;
import com.dratelor.basic.utils.MySharedPreference;
import com.dratelor.basic.utils.ScreenUtils;
import com.dratelor.cloudss.live.play.event.MsgEvent;
import com.dratelor.cloudss.middleware.callback.NativeCbTs;
import com.dratelor.cloudss.utils.AppFrontBackHelper;
import com.dratelor.cloudss.utils.BackgroundHandler;
import com.dratelor.cloudss.utils.ErrorUtil;
import com.dratelor.cloudss.utils.FileManager;
import com.dratelor.cloudss.utils.JniUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class BaseApplication extends Application {

    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String APP_SECRET = "YOUR_APP_SECRET";

    private static final String TAG = "BaseApplication";

    /**
     * Set in onCreate, so getInstance and getContext return null until the application has been
     * created.
     */
    private static BaseApplication mAppInstance;
    private static Context mContext;
    private AppFrontBackHelper mAppHelper;

    /**
     * 在后台线程里处理消息，转发给当前通知者
     */
    private static Handler mHandler = new Handler(BackgroundHandler.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the BackgroundHandler looper and reads the notifier when the message is
            // delivered, so a message that arrives after the notifier has been collected is logged
            // and dropped.
            IHandlerLikeNotify notifier = mAppInstance.getCurrentNotifier();
            if (notifier == null) {
                Log.e(TAG, "null notifier");
                return;
            }
            // The message's what, arg1, arg2 and obj are passed through unchanged.
            notifier.onNotify(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    public static BaseApplication getInstance() {
        return mAppInstance;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before initPlayer, which reaches this object through getInstance().
        mAppInstance = this;
        mContext = getApplicationContext();
        initALL();
        initPlayer();
    }

    private void initPlayer() {
        Log.d(TAG, "initPlayer ...");

        // Native logging is configured before the player is initialised, so output from init goes
        // to LOG_PATH.
        JniUtil.cloudPlayerLogConfig(AppConsts.LOG_PATH, 1);
        JniUtil.cloudPlayerInit(BaseApplication.getInstance());
        // Clears both this map and the JniUtil map, so after init no player id resolves to a
        // window until it is mapped again.
        BaseApplication.getInstance().playerIdWindowMap.clear();

        JniUtil.windowPlayerIdMap.clear();
    }

    private void initALL() {
        MultiDex.install(this);

        MySharedPreference.init(this);
        ScreenUtils.init(this);
        ErrorUtil.getInstance().init(this);
        FileManager.getInstance().init(this);

        initMediaIgnore();

        mAppHelper = new AppFrontBackHelper();
        mAppHelper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                // On each return to the foreground, posts a MsgEvent with tag 12 and the
                // attachment {"refresh":true} to the default EventBus.
                MsgEvent event = new MsgEvent();
                event.setMsgTag(12);
                JSONObject object = new JSONObject();
                try {
                    object.put("refresh", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                event.setAttachment(object.toString());
                EventBus.getDefault().post(event);
            }

            @Override
            public void onBack() {

            }
        });
    }

    /**
     * Description：添加.nomedia文件，使图片不出现在相册中
     */
    private void initMediaIgnore() {
        // The directory is created first so createNewFile can succeed; the path is joined by plain
        // concatenation, so APP_PATH must end with a separator.
        FileUtil.createDirectory(AppConsts.APP_PATH);

        final File mediaIgnoreFile = new File(AppConsts.APP_PATH + ".nomedia");
        if (!mediaIgnoreFile.exists() || !mediaIgnoreFile.isFile()) {
            try {
                // A failure is only printed; startup carries on without the marker file.
                mediaIgnoreFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Removes the listener registered in initALL.
        mAppHelper.unRegister(this);
    }

    /**
     * Held weakly so this object does not keep a notifier alive; once it is collected,
     * getCurrentNotifier returns null and events are logged and dropped.
     */
    private WeakReference<IHandlerLikeNotify> mNotifyWeakReference;

    public IHandlerLikeNotify getCurrentNotifier() {
        if (mNotifyWeakReference == null) {
            return null;
        }
        return mNotifyWeakReference.get();
    }

    public void setCurrentNotifier(IHandlerLikeNotify currentOptNotifier) {
        // The argument must be non-null, since getClass() is called on it before it is stored.
        Log.e(TAG, "setCurrentNotifier: " + currentOptNotifier.getClass().getName());
        mNotifyWeakReference = new WeakReference<IHandlerLikeNotify>(currentOptNotifier);
    }

    /**
     * Maps a player id to a window index for OnJavEvent. Both maps are public and can be replaced
     * through their setters.
     */
    public HashMap<Integer, Integer> playerIdWindowMap = new HashMap<Integer, Integer>();
    public HashMap<Integer, Integer> playerIdTalkMap = new HashMap<Integer, Integer>();

    public HashMap<Integer, Integer> getPlayerIdWindowMap() {
        return playerIdWindowMap;
    }

    public void setPlayerIdWindowMap(HashMap<Integer, Integer> playerIdWindowMap) {
        this.playerIdWindowMap = playerIdWindowMap;
    }

    public HashMap<Integer, Integer> getPlayerIdTalkMap() {
        return playerIdTalkMap;
    }

    public void setPlayerIdTalkMap(HashMap<Integer, Integer> playerIdTalkMap) {
        this.playerIdTalkMap = playerIdTalkMap;
    }

    /**
     * Routes a player event to the current notifier. Connect and media events are resolved to a
     * window through the window map, falling back to the talk map; talk events use the talk map
     * only.
     */
    void OnJavEvent(int player_id, int event_type, int event_state, String json_data) {
        Log.e(TAG, "OnJavEvent { player_id = " + player_id + " ; event_type = " + event_type + " ; event_state = " + event_state + " ; json_data = " + json_data + " }");
        // -1 marks that no window was found; it stays -1 when the map is empty.
        int window = -1;
        switch (event_type) {
            case NativeCbTs.TYPE_CONNECT:
            case NativeCbTs.TYPE_MEDIA:
                // If the window map is empty, no lookup is done and the event goes out with window
                // -1; only a non-empty map with no usable entry causes an early return.
                if (null != playerIdWindowMap && playerIdWindowMap.size() > 0) {
                    try {
                        // A missing key makes get return null, and unboxing it throws, which is
                        // caught so window stays -1. Example: window map {3→0}, talk map {5→1},
                        // player 5 gives window 1 through the talk map.
                        window = playerIdWindowMap.get(player_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (window == -1) {
                        try {
                            window = playerIdTalkMap.get(player_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Events for a player found in neither map are dropped.
                    if (window == -1) {
                        return;
                    }
                }
                if (null != getCurrentNotifier()) {
                    Log.e(TAG, "window ==" + window);
                    NativeCbTs.transmit(getCurrentNotifier(), event_type, window, event_state, json_data);
                } else {
                    Log.e(TAG, "currentNotify is null!");
                }
                break;
            case NativeCbTs.TYPE_TALK: //语音对讲
                // Talk events are resolved through the talk map alone.
                if (null != playerIdTalkMap && playerIdTalkMap.size() > 0) {
                    try {
                        window = playerIdTalkMap.get(player_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (window == -1) {
                        try {
                            window = playerIdTalkMap.get(player_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (window == -1) {
                        return;
                    }
                }
                if (null != getCurrentNotifier()) {
                    Log.e(TAG, "talk window ==" + window);
                    NativeCbTs.transmit(getCurrentNotifier(), event_type, window, event_state, json_data);
                } else {
                    Log.e(TAG, "currentNotify is null!");
                }
                break;
            default:
                // Other event types skip the window lookup. The raw player_id goes in the arg1
                // position and json_data goes in as the object.
                IHandlerLikeNotify notifier = getCurrentNotifier();
                if (null != notifier) {
                    notifier.onNotify(event_type, player_id, event_state, json_data);
                } else {
                    Log.e(TAG, "currentNotify is null!");
                }
                break;
        }
    }
}
