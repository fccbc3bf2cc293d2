/*
 * Base screen that registers itself with BaseApplication as the current notifier on every resume,
 * so events go to whichever screen resumed last. onNotify may be called from any thread. It packs
 * the event into a Message on a main-looper handler, and handleMessage unpacks it into onHandler,
 * which does nothing until a subclass overrides it. The class also offers a storage check for
 * screens that save files.
 */
package com.dratelor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dratelor.basic.play.IHandlerLikeNotify;
import com.dratelor.cloudss.utils.ToastUtils;

/**
 * The screens' base: the showing screen receives the player's events, and handler brings them to
 * onHandler on the main thread.
 */
public class BaseActivity extends Activity implements IHandlerLikeNotify {

    protected Activity mActivity;

    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandler(msg.what, msg.arg1, msg.arg2, msg.obj);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstance().setCurrentNotifier(this);
    }

    @Override
    public void onNotify(int whatMethod, int arg1, int arg2, Object obj) {
        // obtainMessage takes a pooled Message, and what, arg1, arg2 and obj reach onHandler
        // unchanged in the same order.
        handler.sendMessage(handler.obtainMessage(whatMethod, arg1, arg2, obj));
    }

    public void onHandler(int whatMethod, int arg1, int arg2, Object obj) {
    }

    /**
     * True when external storage is mounted with at least minMb megabytes free.
     */
    protected boolean hasSDCard(int minMb, boolean showTip) {
        // minMb is multiplied by long constants, so the product is a long: 3000 MB gives
        // 3,145,728,000 bytes, which is past int range but does not overflow.
        boolean usable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().getUsableSpace() >= minMb * 1024L * 1024L;
        if (!usable && showTip) {
            ToastUtils.show(this, "存储卡不可用或空间不足");
        }
        return usable;
    }
}
