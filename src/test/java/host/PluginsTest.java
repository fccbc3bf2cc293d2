/*
 * Drives the audio, video and print plug-ins the way a Flutter host would. Each plug-in is
 * attached to an engine binding built on one shared messenger and, if it is ActivityAware, also to
 * a binding over a Robolectric activity. Each test then sends method calls through that messenger.
 * call() turns a JSON argument into channel arguments through Host.toArguments and records the
 * reply as text, so assertions compare strings such as "success null" or "error 102". attach runs
 * before each test and detach after it, restoring System.out and detaching every plug-in.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dormetia.audio_player.AudioPlayerPlugin;
import com.dormetia.jkvideo_player.JkvideoPlayerPlugin;
import com.dratelor.ui.VideoPlayActivity;
import com.dratelor.ui.WelcomeActivity;
import com.example.sunmiprint.SunmiprintPlugin;
import com.example.sunmiprint.printUtils.SunMiPos;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.gson.JsonParser;
import com.igexin.push.core.tasks.ClearTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.robolectric.Shadows.shadowOf;

/**
 * The plug-ins as the Flutter host joins them: attached to an engine and a host activity, called
 * over their channels.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {
    /**
     * The same messenger goes into the engine binding and carries every call(), so a call reaches
     * whatever a plug-in set up on it while attaching.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Filled by the Result passed in call(). It is cleared before each send, and only its first
     * entry is returned.
     */
    private final List<String> replies = new ArrayList<>();
    /**
     * attach and detach walk this array in the same order; only the ActivityAware entries also
     * receive the activity binding.
     */
    private final FlutterPlugin[] plugins = {new AudioPlayerPlugin(), new JkvideoPlayerPlugin(), new SunmiprintPlugin()};
    private FlutterPlugin.FlutterPluginBinding engine;
    private ActivityPluginBinding activity;
    /**
     * Keeps the original System.out so detach can restore it after the print test redirects output
     * into printed.
     */
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void attach() throws Exception {
        Host.startServer(0);
        Host.device();
        Application app = RuntimeEnvironment.getApplication();
        engine = new FlutterPlugin.FlutterPluginBinding(app, messenger);
        // setup() drives the Robolectric activity through create, start and resume, so the
        // plug-ins are handed a running activity.
        activity = new ActivityPluginBinding(Robolectric.buildActivity(Activity.class).setup().get());
        for (FlutterPlugin plugin : plugins) {
            plugin.onAttachedToEngine(engine);
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activity);
            }
        }
    }

    @After
    public void detach() {
        // System.out is restored before the detach loop, so output is back on the console even if
        // a plug-in throws while detaching.
        System.setOut(console);
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(engine);
        }
    }

    private String call(String channel, String method, String json) {
        replies.clear();
        // A null json sends null arguments. Otherwise Gson parses the text first, so a quoted
        // literal such as the one in the audio test arrives as a JSON string holding just the
        // text.
        messenger.send(channel, new MethodCall(method, Host.toArguments(json == null ? null : JsonParser.parseString(json))), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                replies.add("success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                replies.add("error " + errorCode);
            }

            @Override
            public void notImplemented() {
                replies.add("not implemented");
            }
        });
        // Only replies given before send returns are seen. With none the result is null, and any
        // reply after the first is ignored.
        return replies.isEmpty() ? null : replies.get(0);
    }

    @Test
    public void eachChannelTellsItsPlatformVersionAndRefusesAnUnknownMethod() {
        // Every channel must give the same version string and must answer an unknown method with
        // notImplemented rather than an error.
        for (String channel : new String[]{"audio_player", "jkvideo_player", "sunmiprint"}) {
            assertEquals("success Android 15", call(channel, "getPlatformVersion", null));
            assertEquals("not implemented", call(channel, "noSuchMethod", null));
        }
    }

    @Test
    public void audioPlaySpeaksTheTextAndPauseAndStopEndIt() {
        assertEquals("success {\"code\":0,\"msg\":\"success\"}", call("audio_player", "audioPlay", "\"欢迎光临\""));
        // The newest TextToSpeech instance is the one created for the plug-in's speech, so its
        // shadow shows what was last spoken.
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        assertEquals("欢迎光临", speech.getLastSpokenText());
        assertEquals("success {\"code\":0,\"msg\":\"success\"}", call("audio_player", "audioPause", null));
        // Pause counts as a stop here, since SpeechSynthesizer maps pause onto stopping Android's
        // speech.
        assertTrue(speech.isStopped());
        // The same shadow is checked again, so this relies on the second play reusing the first
        // TextToSpeech instance.
        call("audio_player", "audioPlay", "\"再见\"");
        assertEquals("success {\"code\":0,\"msg\":\"success\"}", call("audio_player", "audioStop", null));
        assertTrue(speech.isStopped());
    }

    @Test
    public void printOnASunmiDevicePrintsTheReceipt() throws Exception {
        ShadowBuild.setBrand("SUNMI");
        // With autoflush on, each println lands in printed at once, so the polling below sees text
        // as it is written.
        System.setOut(new PrintStream(printed, true));
        // Tea costs 4.5 × 2 = 9.0 and Rice 0.1 × 3. The regex below insists that the Rice line
        // ends in exactly ￥0.3, so a raw double product (0.30000000000000004) would fail.
        String bill = "{\"tableNo\":\"8\",\"orderType\":1,\"businessType\":\"1\",\"goodsList\":[{\"goodsName\":\"Tea\",\"goodsPrice\":\"4.5\",\"count\":2},"
                + "{\"goodsName\":\"Rice\",\"goodsPrice\":\"0.1\",\"count\":3}],\"allPrice\":\"9.30\",\"payType\":\"Cash\",\"orderNo\":\"A0001\"}";
        // Gson turns the bill into a quoted, escaped JSON string, so data holds the whole bill as
        // text. The reply comes back before the receipt is complete, hence the wait below.
        assertEquals("success null", call("sunmiprint", "print", "{\"data\":" + new com.google.gson.Gson().toJson(bill) + "}"));
        // Waits, with a limit of 5000, until the marker appears; the checks below then read the
        // whole output captured so far.
        assertTrue(Host.runUntil(() -> printed.toString().contains("单号 ORDER"), 5000));
        String receipt = printed.toString();
        // 8桌 comes from tableNo 8, and orderNo A0001 must appear exactly as given.
        assertTrue(receipt.contains("8桌"));
        assertTrue(receipt.contains("A0001"));
        assertTrue(receipt.contains("TeaX2"));
        assertTrue(receipt.contains("￥9.0"));
        // (?s) lets .* cross line breaks, which is needed because matches must cover the whole
        // output; any run of spaces may separate name and price.
        assertTrue(receipt, receipt.matches("(?s).*RiceX3 +￥0\\.3\n.*"));

        // Round trip: the 250 × 250 code is read back row by row (stride 250) into ARGB pixels and
        // decoded by ZXing, which must return the same text.
        Bitmap qrCode = SunMiPos.getInstance().createQRCode("单号 A0001", 250, 250);
        int[] pixels = new int[250 * 250];
        qrCode.getPixels(pixels, 0, 250, 0, 0, 250, 250);
        assertEquals("单号 A0001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(250, 250, pixels)))).getText());
    }

    @Test
    public void printRefusesOtherDevicesEmptyDataAndBadJson() {
        // With brand OTHER even well-formed data is refused with 100. With a Sunmi brand, given
        // here in lower case, empty or missing data gives 102 and text that is not JSON gives 101.
        ShadowBuild.setBrand("OTHER");
        assertEquals("error 100", call("sunmiprint", "print", "{\"data\":\"{}\"}"));
        ShadowBuild.setBrand("sunmi");
        assertEquals("error 102", call("sunmiprint", "print", "{\"data\":\"\"}"));
        assertEquals("error 102", call("sunmiprint", "print", "{}"));
        assertEquals("error 101", call("sunmiprint", "print", "{\"data\":\"{not json\"}"));
    }

    @Test
    public void startVideoOpensTheWelcomeScreenAndOnGrantTheVideoScreen() {
        // operatorId is sent as the number 7 but is read back below as the string extra "7".
        assertEquals("success null", call("jkvideo_player", "startVideo", "{\"appId\":\"SM001\",\"merchantCode\":\"M1001\",\"operatorId\":7}"));
        // Host.launchNext yields the next activity the application started, or null when there is
        // none, as the refusal tests expect.
        Activity welcome = Host.launchNext(RuntimeEnvironment.getApplication());
        assertTrue(welcome instanceof WelcomeActivity);
        // Granting must give a non-null answer. Idling the main looper then lets work queued on it
        // run before the next launch is looked up.
        assertNotNull(Host.answerPermissions(welcome, true));
        shadowOf(Looper.getMainLooper()).idle();
        Activity video = Host.launchNext(RuntimeEnvironment.getApplication());
        assertTrue(video instanceof VideoPlayActivity);
        assertEquals("SM001", video.getIntent().getStringExtra("appId"));
        assertEquals("M1001", video.getIntent().getStringExtra("merchantCode"));
        assertEquals("7", video.getIntent().getStringExtra("operatorId"));
        // The welcome screen finishes once it has handed over to the video screen.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void startVideoClosesTheWelcomeScreenWhenRefused() {
        call("jkvideo_player", "startVideo", "{\"appId\":\"SM001\",\"merchantCode\":\"M1001\",\"operatorId\":7}");
        Activity welcome = Host.launchNext(RuntimeEnvironment.getApplication());
        // A refusal finishes the welcome screen without starting anything else.
        Host.answerPermissions(welcome, false);
        assertTrue(welcome.isFinishing());
        assertEquals(null, Host.launchNext(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theVideoPluginLeavesAnotherRequestsPermissionResultToOthers() {
        // With every permission already granted, a result under request code 7 is one the video
        // plug-in did not ask for. The binding must report it unhandled (false), and no screen may
        // start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO);
        call("jkvideo_player", "getPlatformVersion", null);
        assertFalse(activity.onRequestPermissionsResult(7, new String[0], new int[0]));
        assertEquals(null, Host.launchNext(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void theClearTaskHandsItsDataToTheTaskManager() throws Exception {
        // ClearTask is built with null and its data field is set by reflection. execute must then
        // log, under the TaskManager tag that ShadowLog collects, a message carrying that data.
        ClearTask task = new ClearTask(null);
        ReflectionHelpers.setField(task, "data", "clear-all");
        task.execute();
        assertTrue(ShadowLog.getLogsForTag("TaskManager").get(0).msg.contains("clear-all"));
    }
}
