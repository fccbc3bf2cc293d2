/*
 * Wraps a process-wide speech synthesizer singleton behind static methods. init must run first: it
 * stores the application context, picks a cache directory, copies the bundled voice model out of
 * assets there, and configures the synthesizer in mixed mode with that model and a listener. The
 * listener flips the shared volatile enableSpeak flag when speech starts and ends, and the
 * blocking speak() polls that flag. The other speak variants, pause, stop and release only forward
 * to the singleton.
 */
package com.dormetia.audio_player;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TTSUtil {

    private static final String APP_ID = "YOUR_APP_ID";

    private static final String API_KEY = "YOUR_API_KEY";

    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_common_speech_f7_mand_eng_high_am_mix.dat";

    private static final String SPEECH_MODEL_PATH = "baiduTTS";

    /**
     * Created once per init and registered with the synthesizer; its callbacks are what update
     * enableSpeak.
     */
    private static SpeechSynthesizerListener listener;

    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
        listener = new CustomSpeechSynthesizerListener();
        String tmpDir;
        // The internal cache is used only when external storage is both unmounted and removable;
        // in every other case the external cache directory is used.
        if (!isSdCardMounted() && Environment.isExternalStorageRemovable()) {
            tmpDir = mContext.getCacheDir().getPath();
        } else {
            tmpDir = mContext.getExternalCacheDir().getPath();
        }
        tmpDir += "/" + SPEECH_MODEL_PATH;
        File fd = new File(tmpDir);
        if (!fd.exists()) {
            fd.mkdirs();
        }

        // isCover is false, so a model file already present is kept and later inits skip the copy.
        // The file has to be in place before initTts points the synthesizer at it.
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, tmpDir + '/' + SPEECH_FEMALE_MODEL_NAME);
        initTts(tmpDir);
    }

    private static void initTts(String tmpDir) {
        SpeechSynthesizer speechSynthesizer = SpeechSynthesizer.getInstance();
        speechSynthesizer.setContext(mContext);
        // This path must match the copy destination built in init.
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, tmpDir
                + '/' + SPEECH_FEMALE_MODEL_NAME);

        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "9");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        speechSynthesizer.setAppId(APP_ID);
        speechSynthesizer.setApiKey(API_KEY, SECRET_KEY);

        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_HIGH_SPEED_NETWORK);
        speechSynthesizer.setStereoVolume(1.0f, 1.0f);

        speechSynthesizer.setSpeechSynthesizerListener(listener);

        // The engine is started last, after the model path, voice parameters, credentials and
        // listener are all set.
        speechSynthesizer.initTts(TtsMode.MIX);

        LoggerProxy.printable(true); // 日志打印在logcat中
    }

    /**
     * 将assets中的资源文件拷贝到SD卡中使用
     *
     * @param isCover 是否覆盖已存在的目标文件
     */
    private static void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // The copy runs when overwriting is requested or the target file does not exist yet.
        if (isCover || !file.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = mContext.getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // bytes actually read, at most 1024.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A partial copy is removed so that the next init copies the model again.
                file.delete();
            } finally {
                // The two streams are closed in separate try blocks so a failure closing one still
                // closes the other.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * False between onSpeechStart and onSpeechFinish or onError; speak() polls it to block until
     * playback ends.
     */
    private static volatile boolean enableSpeak = true;

    /**
     * 同步tts播放
     */
    public synchronized static void speak(final String content) {
        // A false flag means speech is still playing, so this call returns at once without
        // speaking.
        if (!enableSpeak) {
            return;
        }
        SpeechSynthesizer.getInstance().stop();
        // Up to five attempts; a return of 0 means the engine accepted the text and the loop
        // stops.
        for (int i = 0; i < 5; i++) {
            int result = SpeechSynthesizer.getInstance().speak(content);
            if (result == 0) {
                Log.d("TTSUtil", "res : " + result + ":" + content);
                break;
            } else {
                if (i == 4) {
                    enableSpeak = true;
                }
            }
        }

        // Blocks the caller in 300 ms steps until onSpeechFinish or onError sets the flag back to
        // true. The flag is cleared only by onSpeechStart, so if that has not fired yet the loop
        // exits immediately. Interrupts are logged and polling continues.
        while (!enableSpeak) {
            try {
                Thread.sleep(300);
                Log.d("TTSUtil", "count");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步tts播放
     */
    public static void speakAsync(final String content) {
        // Unlike speak, there is no flag check and no waiting; current playback is stopped before
        // the new text is sent.
        SpeechSynthesizer.getInstance().stop();
        for (int i = 0; i < 5; i++) {
            int result = SpeechSynthesizer.getInstance().speak(content);
            if (result == 0) {
                Log.d("TTSUtil", "res : " + result + ":" + content);
                break;
            }
        }
    }

    /**
     * 全流程添加tts播放
     */
    public static void speakAsyncFlow(final String content) {
        // Same retry loop as speakAsync, but current playback is not stopped first.
        for (int i = 0; i < 5; i++) {
            int result = SpeechSynthesizer.getInstance().speak(content);
            if (result == 0) {
                Log.d("TTSUtil", "res : " + result + ":" + content);
                break;
            }
        }
    }

    public static void pause() {
        SpeechSynthesizer.getInstance().pause();
    }

    public static void stop() {
        SpeechSynthesizer.getInstance().stop();
    }

    public static void release() {
        SpeechSynthesizer.getInstance().release();
    }

    /**
     * Only the speech start, finish and error callbacks act; the synthesis callbacks are left
     * empty.
     */
    public static class CustomSpeechSynthesizerListener implements SpeechSynthesizerListener {

        @Override
        public void onSynthesizeStart(String s) {

        }

        @Override
        public void onSynthesizeDataArrived(String s, byte[] bytes, int i, int i1) {

        }

        @Override
        public void onSynthesizeFinish(String s) {

        }

        @Override
        public void onSpeechStart(String s) {
            Log.d("TTSUtil", "onSpeechStart");
            enableSpeak = false;
        }

        @Override
        public void onSpeechProgressChanged(String s, int i) {

        }

        @Override
        public void onSpeechFinish(String s) {
            Log.d("TTSUtil", "onSpeechFinish");
            enableSpeak = true;
        }

        @Override
        public void onError(String s, SpeechError speechError) {
            Log.d("TTSUtil", "onError" + speechError.toString());
            // Resetting the flag on error lets a blocked speak() return instead of polling
            // forever.
            enableSpeak = true;
        }
    }
}
