/*
 * Serves as both a runnable host, through run(), and a set of static helpers that other
 * Robolectric tests use. run() reads its system properties, starts the shop server, attaches the
 * three plug-ins to a messenger, an engine binding and a host activity, sends one method call and
 * prints the reply. It then pumps the main looper in a loop, launching each started activity,
 * answering its permission request, firing its surface callbacks and printing new toasts, until
 * two seconds pass with none of these happening or host.seconds runs out. Last it prints the
 * visible texts of the latest screen and detaches each plug-in from activity and engine.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dormetia.audio_player.AudioPlayerPlugin;
import com.dormetia.jkvideo_player.JkvideoPlayerPlugin;
import com.example.sunmiprint.SunmiprintPlugin;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import shopserver.ShopServer;

/**
 * The program's start: does the Flutter host's part on the Android that Robolectric gives. It
 * attaches the three plug-ins to an engine and a host activity, sends the one method call that
 * -Dhost.call="channel method json-arguments" names and prints the reply, launches each screen the
 * app starts (answering a permission request as -Dhost.permissions=grant|refuse says, creating the
 * screen's surface), prints the toasts until the app settles, then detaches the engine.
 * -Dhost.brand sets the device's brand (SUNMI for the POS); -Dhost.log=true prints Android's log.
 */
@RunWith(RobolectricTestRunner.class)
public class Host {
    /**
     * Static so one server outlives test instances and test classes within the same JVM; only set
     * by the call that creates it.
     */
    private static ShopServer server;

    /**
     * Brings up the server stand-in once and points both API settings at it.
     */
    public static synchronized void startServer(int port) throws Exception {
        // cloud.url doubles as the started marker: if an earlier call or -Dcloud.url on the
        // command line already set it, no server is built, the existing URLs stand, and the port
        // is ignored.
        if (System.getProperty("cloud.url") == null) {
            server = new ShopServer(port, "stubs/shop-data.json");
            System.setProperty("shop.url", server.url());
            System.setProperty("cloud.url", server.url());
        }
    }

    /**
     * What a phone has that Robolectric leaves out: mounted storage, and sounds that play.
     */
    public static void device() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every data source reports a 120 ms duration and no preparation delay, so players can
        // prepare and complete.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(120, 0));
    }

    /**
     * Runs the main loop until done holds or the time runs out.
     */
    public static boolean runUntil(BooleanSupplier done, long millis) {
        // The deadline is wall-clock time; each pass advances the looper's clock by 20 ms, running
        // tasks due in that span, then checks done before the deadline, so a condition met on the
        // last pass still counts.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Real sleeping lets background threads such as the io scheduler and the server
                // make progress between looper passes; an interrupt ends the wait as a failure.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /**
     * What a device does once a screen's surface view is laid out.
     */
    public static void createSurface(SurfaceView view) {
        SurfaceHolder holder = view.getHolder();
        // The callback list is copied first, so a callback that adds or removes callbacks during
        // surfaceCreated cannot disturb the iteration.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(view).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Launches the activity the app last started, if any.
     */
    public static Activity launchNext(Application app) {
        // getNextStartedActivity consumes the intent, so each started screen is launched only
        // once; implicit intents without a component are skipped.
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            // A component naming no class on the classpath becomes an unchecked exception and
            // stops the run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("screen: " + type.getSimpleName() + " " + intent.getExtras());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts a screen as the device does, in the orientation its manifest entry asks for.
     */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        try {
            // The orientation is applied before setup so the activity is created in it; activities
            // absent from the manifest keep the default.
            controller.get().setRequestedOrientation(RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0).screenOrientation);
        } catch (PackageManager.NameNotFoundException e) {
            // not in the manifest: the host's own activity
        }
        return controller.setup().get();
    }

    /**
     * Answers the screen's last permission request as the user would.
     *
     * @return the permissions asked for, or null when none were
     */
    public static String[] answerPermissions(Activity screen, boolean grant) {
        if (shadowOf(screen).getLastRequestedPermission() == null) {
            return null;
        }
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Every permission in the request gets the same answer: asking for two and refusing yields
        // two DENIED results.
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            // Granting is also recorded on the application, so later permission checks by the app
            // see the grant; refusing records nothing.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked, results);
        return asked;
    }

    /**
     * Turns parsed JSON into plain Java arguments: objects become insertion-ordered maps, JSON
     * null becomes null.
     */
    static Object toArguments(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toArguments(entry.getValue()));
            }
            return map;
        }
        if (json.getAsJsonPrimitive().isNumber()) {
            double number = json.getAsDouble();
            // Whole numbers within int range become Integer, e.g. 3.0 gives 3; 2.5 and 3e10 stay
            // Double.
            return number == Math.rint(number) && Math.abs(number) <= Integer.MAX_VALUE ? (Object) (int) number : number;
        }
        // Any primitive that is neither number nor boolean is passed as its string.
        return json.getAsJsonPrimitive().isBoolean() ? json.getAsBoolean() : json.getAsString();
    }

    @Test
    public void run() throws Exception {
        // A split limit of 3 keeps spaces inside the JSON argument intact; the default arguments
        // "null" parse to JSON null and so to no arguments.
        String[] call = System.getProperty("host.call", "jkvideo_player getPlatformVersion null").split(" ", 3);
        // Any value other than "refuse" grants.
        boolean grant = !"refuse".equals(System.getProperty("host.permissions", "grant"));
        if (System.getProperty("host.brand") != null) {
            ShadowBuild.setBrand(System.getProperty("host.brand"));
        }
        device();
        if (Boolean.getBoolean("host.log")) {
            ShadowLog.stream = System.out;
        }
        // The default port 8765 only applies when no server URL is already set.
        startServer(Integer.parseInt(System.getProperty("host.port", "8765")));

        Application app = RuntimeEnvironment.getApplication();
        BinaryMessenger messenger = new BinaryMessenger();
        FlutterPlugin.FlutterPluginBinding engine = new FlutterPlugin.FlutterPluginBinding(app, messenger);
        Activity hostActivity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPluginBinding activityBinding = new ActivityPluginBinding(hostActivity);
        // Attach and detach both follow this order; activity-aware plug-ins get the activity right
        // after their engine attach.
        FlutterPlugin[] plugins = {new AudioPlayerPlugin(), new JkvideoPlayerPlugin(), new SunmiprintPlugin()};
        for (FlutterPlugin plugin : plugins) {
            plugin.onAttachedToEngine(engine);
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }

        Object arguments = toArguments(call.length > 2 ? JsonParser.parseString(call[2]) : null);
        System.out.println("call: " + call[0] + " " + call[1] + " " + arguments);
        boolean handled = messenger.send(call[0], new MethodCall(call[1], arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                System.out.println("reply: success " + result);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println("reply: error " + errorCode + " " + errorMessage + (errorDetails == null ? "" : " " + errorDetails));
            }

            @Override
            public void notImplemented() {
                System.out.println("reply: not implemented");
            }
        });
        // send returns false when no handler is registered under the channel name, and then no
        // reply is printed.
        if (!handled) {
            System.out.println("reply: no channel " + call[0]);
        }

        // quietSince restarts whenever the looper has work, a screen launches or a new toast
        // appears; e.g. a toast at 5 s keeps the loop going until at least 7 s, unless
        // host.seconds (default 20) ends it first.
        List<Toast> shown = new ArrayList<>();
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 1000L * Integer.parseInt(System.getProperty("host.seconds", "20"));
        Activity screen = null;
        while (System.currentTimeMillis() - quietSince < 2000 && System.currentTimeMillis() < end) {
            // Checked before the pass, so work already queued when the pass starts counts as
            // activity.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quietSince = System.currentTimeMillis();
            }
            // The condition is never true, so each pass runs the looper for the full 100 ms.
            runUntil(() -> false, 100);
            Activity next = launchNext(app);
            if (next != null) {
                quietSince = System.currentTimeMillis();
                // Only the most recently launched screen is reported at the end.
                screen = next;
                String[] asked = answerPermissions(next, grant);
                if (asked != null) {
                    System.out.println("permissions asked: " + String.join(", ", asked) + (grant ? " (granted)" : " (refused)"));
                }
                View surface = next.findViewById(com.dormetia.jkvideo_player.R.id.playsurface);
                if (surface instanceof SurfaceView) {
                    createSurface((SurfaceView) surface);
                }
            }
            // The shadow returns every toast ever shown, so the shown list keeps each from
            // printing twice.
            for (Toast toast : shadowOf(app).getShownToasts()) {
                if (!shown.contains(toast)) {
                    shown.add(toast);
                    quietSince = System.currentTimeMillis();
                    System.out.println("toast: " + toastText(toast));
                }
            }
        }
        if (screen != null) {
            // A finishing screen is reported as closed and its texts are not printed.
            System.out.println("screen " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " closed" : " shows:"));
            if (!screen.isFinishing()) {
                printTexts(screen.getWindow().getDecorView(), "  ");
            }
        }

        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            // Each plug-in leaves its activity before leaving the engine, the reverse of how it
            // was attached.
            plugin.onDetachedFromEngine(engine);
        }
        System.out.println("engine detached");
    }

    public static String toastText(Toast toast) {
        // The toast's text is read from a private field of its shadow by reflection.
        return ReflectionHelpers.getField(shadowOf(toast), "text");
    }

    private static void printTexts(View view, String indent) {
        // Returning here skips the whole subtree of any view that is not visible, so hidden
        // children are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and the indent never grows, so the output is a flat list in
        // layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
