/*
 * Bridges a Flutter method channel named "audio_player" to the static speech helper TTSUtil.
 * Attaching to the engine registers this handler and initializes the speech engine with the
 * application context. Detaching clears the handler and releases the engine. Play, pause and stop
 * each forward to the helper and reply with a JSON string built by getCallResult; any other method
 * name gets notImplemented.
 */
package com.dormetia.audio_player;

import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioPlayerPlugin implements FlutterPlugin, MethodCallHandler {
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "audio_player");
        channel.setMethodCallHandler(this);
        // Initialization runs here, before any channel call can arrive, because play, pause and
        // stop all act on the synthesizer singleton that init configures.
        TTSUtil.init(flutterPluginBinding.getApplicationContext());
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + android.os.Build.VERSION.RELEASE);
                break;
            case "audioPlay":
                // The argument is taken as a String, so a non-string argument throws
                // ClassCastException.
                String text = call.arguments();
                // speakAsync returns without waiting for playback and ignores whether the engine
                // accepted the text, so the reply below carries code 0 even when all five speak
                // attempts were refused.
                TTSUtil.speakAsync(text);
                try {
                    // A failure to build the reply is answered with code 1 and the exception
                    // message; if that also fails, no reply is sent.
                    result.success(getCallResult(0, "success"));
                } catch (JSONException e) {
                    try {
                        result.success(getCallResult(1, e.getMessage()));
                    } catch (JSONException e1) {
                    }
                }
                break;
            case "audioPause":
                TTSUtil.pause();
                try {
                    result.success(getCallResult(0, "success"));
                } catch (JSONException e) {
                    try {
                        result.success(getCallResult(1, e.getMessage()));
                    } catch (JSONException e1) {
                    }
                }
                break;
            case "audioStop":
                TTSUtil.stop();
                try {
                    result.success(getCallResult(0, "success"));
                } catch (JSONException e) {
                    try {
                        result.success(getCallResult(1, e.getMessage()));
                    } catch (JSONException e1) {
                    }
                }
                break;
            default:
                result.notImplemented();
                break;

        }

    }
    /**
     * Builds the reply payload; for example, code 0 with "success" gives
     * {"code":0,"msg":"success"}.
     */
    private String getCallResult(int code, String msg) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("msg", msg);
        return obj.toString();
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        // Releases the shared synthesizer, so a later attach must run init again before speech
        // works.
        TTSUtil.release();
    }
}
