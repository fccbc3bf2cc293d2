/*
 * Stand-in for the native cloud player library (a renderer and the link to the store's
 * recorders, which are not here). It keeps one player a stream, opened on addresses of the form
 * jvmp://host/path?sn=...&channel=..., and calls the application's OnJavEvent back the way the
 * native code does through JNI: event type 0 with a connect result (1 connected, 2 disconnected,
 * 20 address refused), type 1 with a media event (0 stream info JSON, 1 new picture, 2 play
 * position JSON, 3 play over) and type 4 with an intercom result. A recording plays at 100 times
 * its speed; pictures are drawn as one solid colour a stream.
 */
package cloudplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class CloudPlayer {
    private static final String TIME = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";
    private static final long TICK_MS = 100;
    private static final long PLAYED_PER_TICK_MS = 10_000;

    private static final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "cloudplayer");
        thread.setDaemon(true);
        return thread;
    });
    private static final Map<Integer, Player> players = new ConcurrentHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static Object application;
    private static Method onEvent;
    private static String logPath;

    private static final class Player {
        final int id;
        final String address;
        final int stream;
        final boolean talk;
        long position;
        long end;
        boolean record;
        boolean paused;
        boolean connected;
        OutputStream recording;
        ScheduledFuture<?> ticker;

        Player(String address, int stream, boolean talk) {
            this.id = ids.incrementAndGet();
            this.address = address;
            this.stream = stream;
            this.talk = talk;
        }
    }

    public static void logConfig(String path, int level) {
        logPath = level > 0 ? path : null;
    }

    /**
     * Finds the callback OnJavEvent(int player, int type, int state, String json) on the
     * application, as native code finds a method id.
     */
    public static void init(Object app) {
        for (Class<?> type = app.getClass(); type != null && onEvent == null; type = type.getSuperclass()) {
            try {
                onEvent = type.getDeclaredMethod("OnJavEvent", int.class, int.class, int.class, String.class);
                onEvent.setAccessible(true);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        application = app;
    }

    public static void release() {
        for (Player player : players.values()) {
            close(player.id);
        }
    }

    public static int connect(String url, int channel, int stream) {
        return add(new Player(url, stream, false));
    }

    /**
     * @param reply the server's play-address reply, whose data names the recording's address
     */
    public static int playRecord(String reply, int channel, int stream, String start, String end) {
        Player player = new Player(dataAddress(reply), stream, false);
        player.record = true;
        player.position = parse(start);
        player.end = parse(end);
        return add(player);
    }

    public static int talk(String reply, int channel) {
        return add(new Player(dataAddress(reply), 0, true));
    }

    private static int add(Player player) {
        players.put(player.id, player);
        return player.id;
    }

    private static String dataAddress(String reply) {
        try {
            JSONObject data = new JSONObject(reply).getJSONObject("data");
            return data.optString("url", data.optString("jvmpUrl"));
        } catch (JSONException e) {
            return "";
        }
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat(TIME).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Opens the link; its events follow on the player's own thread.
     */
    public static void start(final int id) {
        clock.schedule(() -> {
            Player player = players.get(id);
            if (player == null) {
                return;
            }
            if (!player.address.startsWith("jvmp://") || !player.address.contains("sn=")) {
                event(player, player.talk ? 4 : 0, 20, "");
                return;
            }
            player.connected = true;
            if (player.talk) {
                event(player, 4, 1, "");
                return;
            }
            event(player, 0, 1, "");
            event(player, 1, 0, streamInfo(player));
            if (player.record) {
                event(player, 1, 1, "");
                player.ticker = clock.scheduleAtFixedRate(() -> tick(player), TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    private static String streamInfo(Player player) {
        boolean hd = player.stream == 0;
        return "{\"device_type\":0,\"is_jfh\":true,\"is05\":true,\"audio_type\":1,\"audio_bit\":16,\"audio_enc_type\":1,"
                + "\"video_encType\":1,\"width\":" + (hd ? 1920 : 640) + ",\"height\":" + (hd ? 1080 : 360) + "}";
    }

    private static synchronized void tick(Player player) {
        if (player.paused || !players.containsKey(player.id)) {
            return;
        }
        player.position = Math.min(player.end, player.position + PLAYED_PER_TICK_MS);
        event(player, 1, 2, "{\"result\":{\"time_pos\":\"" + new SimpleDateFormat(TIME).format(new Date(player.position)) + "\"}}");
        if (player.position >= player.end) {
            player.ticker.cancel(false);
            event(player, 1, 3, "");
        }
    }

    public static void close(int id) {
        Player player = players.remove(id);
        if (player != null) {
            if (player.ticker != null) {
                player.ticker.cancel(false);
            }
            stopRecord(id, player);
            event(player, player.talk ? 4 : 0, 2, "");
        }
    }

    public static void requestKeyFrame(int id) {
        final Player player = players.get(id);
        if (player != null && player.connected) {
            clock.execute(() -> event(player, 1, 1, ""));
        }
    }

    public static void render(int id, SurfaceHolder holder) {
        Player player = players.get(id);
        Canvas canvas = holder.lockCanvas();
        if (player != null && canvas != null) {
            canvas.drawColor(color(player));
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private static int color(Player player) {
        return player.record ? Color.rgb(40, 90, 40) : player.stream == 0 ? Color.rgb(30, 60, 120) : Color.rgb(90, 40, 110);
    }

    public static synchronized void seek(int id, String time) {
        Player player = players.get(id);
        if (player != null && player.record) {
            player.position = Math.min(player.end, parse(time));
        }
    }

    public static void pause(int id, boolean paused) {
        Player player = players.get(id);
        if (player != null) {
            player.paused = paused;
        }
    }

    /**
     * There is no audio to play here, so opening and closing the sound changes nothing.
     */
    public static void sound(int id, boolean on) {
    }

    public static boolean startRecord(int id, String path) {
        Player player = players.get(id);
        if (player == null || !player.connected) {
            return false;
        }
        try {
            player.recording = new FileOutputStream(path);
            player.recording.write(("recording of " + player.address + " from " + new Date() + "\n").getBytes());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void stopRecord(int id) {
        stopRecord(id, players.get(id));
    }

    private static void stopRecord(int id, Player player) {
        if (player != null && player.recording != null) {
            try {
                player.recording.write(("to " + new Date() + "\n").getBytes());
                player.recording.close();
            } catch (IOException e) {
                log("record " + id + ": " + e);
            }
            player.recording = null;
        }
    }

    public static boolean capture(int id, String path) {
        Player player = players.get(id);
        if (player == null || !player.connected) {
            return false;
        }
        Bitmap picture = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color(player));
        try (OutputStream out = new FileOutputStream(path)) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    private static void event(Player player, int type, int state, String json) {
        log("player " + player.id + " event " + type + "/" + state + " " + json);
        try {
            onEvent.invoke(application, player.id, type, state, json);
        } catch (ReflectiveOperationException e) {
            log("callback failed: " + e);
        }
    }

    private static synchronized void log(String line) {
        if (logPath == null) {
            return;
        }
        new java.io.File(logPath).mkdirs();
        try (FileWriter writer = new FileWriter(logPath + "player.log", true)) {
            writer.write(line + "\n");
        } catch (IOException e) {
            logPath = null;
        }
    }
}
