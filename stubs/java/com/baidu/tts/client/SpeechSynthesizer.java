/*
 * Stand-in for the text-to-speech SDK (not served by the registries here): it hands the text to
 * Android's TextToSpeech and reports start, finish and errors to the listener.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_VOLUME = "volume";
    public static final String PARAM_SPEED = "speed";
    public static final String PARAM_PITCH = "pitch";
    public static final String PARAM_SPEAKER = "speaker";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_HIGH_SPEED_NETWORK = "HIGH_SPEED_NETWORK";

    private static final SpeechSynthesizer instance = new SpeechSynthesizer();
    private final Map<String, String> params = new HashMap<>();
    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private float volume = 1.0f;
    private int utterances;

    public static SpeechSynthesizer getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int setParam(String key, String value) {
        params.put(key, value);
        return 0;
    }

    /**
     * The credentials are ignored and 0 is returned, whereas the real SDK uses them to authorize
     * the engine.
     */
    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setStereoVolume(float left, float right) {
        volume = Math.max(left, right);
        return 0;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    /**
     * @return 0, or -1 when the speech model file named in the parameters is missing
     */
    public int initTts(TtsMode mode) {
        String model = params.get(PARAM_TTS_SPEECH_MODEL_FILE);
        if (model == null || !new File(model).isFile()) {
            return -1;
        }
        tts = new TextToSpeech(context, null);
        tts.setSpeechRate(scale(PARAM_SPEED));
        tts.setPitch(scale(PARAM_PITCH));
        // Only start, finish and error reach the listener. onSynthesizeDataArrived and
        // onSpeechProgressChanged are never called, unlike the real SDK, which reports audio data
        // and progress through them.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onSynthesizeStart(utteranceId);
                listener.onSpeechStart(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onSynthesizeFinish(utteranceId);
                listener.onSpeechFinish(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                listener.onError(utteranceId, new SpeechError(-1, "speech failed"));
            }
        });
        return 0;
    }

    /**
     * The SDK's speed and pitch run from 0 to 15 with 5 as normal.
     */
    private float scale(String key) {
        String value = params.get(key);
        return value == null ? 1.0f : Integer.parseInt(value) / 5.0f;
    }

    /**
     * @return 0 when the text was queued
     */
    public int speak(String text) {
        if (tts == null || text == null) {
            return -1;
        }
        Bundle bundle = new Bundle();
        String value = params.get(PARAM_VOLUME);
        bundle.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume * (value == null ? 1.0f : Integer.parseInt(value) / 15.0f));
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, bundle, String.valueOf(++utterances)) == TextToSpeech.SUCCESS ? 0 : -1;
    }

    /**
     * Android's speech cannot pause, so a pause ends the current text.
     */
    public int pause() {
        return stop();
    }

    public int stop() {
        return tts == null ? -1 : tts.stop();
    }

    public void release() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
    }
}
