/*
 * Stand-in for the two servers the app talks to (the shop service, MainApi, and the camera cloud,
 * Consts), which command door locks and recorders and are not here: one small HTTP server on
 * 127.0.0.1 that answers each path from the request and from the data file stubs/shop-data.json
 * (stores, their devices and channels, each channel's daily recording pattern, and the in-store
 * records). What the calls change is kept in memory.
 *
 * Run: java -cp <classes> shopserver.ShopServer [port] [data file]; the app reaches it with the
 * settings shop.url and cloud.url set to http://127.0.0.1:<port>/.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopServer {
    private static final String TIME = "yyyyMMddHHmmss";
    private static final long DAY = 24L * 3600 * 1000;
    private final JsonObject data;
    private final HttpServer server;
    private final Map<String, String> cloudStatus = new HashMap<>();
    private boolean doorLocked;

    public ShopServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                args.length > 1 ? args[1] : "stubs/shop-data.json");
        System.out.println("shop server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject reply;
        try {
            if (!path.startsWith("/api/v1/")) {
                reply = shop(path, form(body));
            } else {
                reply = cloud(path.substring(1), body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject());
            }
        } catch (MissingField e) {
            reply = !path.startsWith("/api/v1/") ? shopReply("1001", "缺少参数" + e.getMessage(), null) : cloudReply(1001, "缺少参数" + e.getMessage(), null);
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.has("status") ? reply.remove("status").getAsInt() : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject form(String body) {
        JsonObject fields = new JsonObject();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static final class MissingField extends RuntimeException {
        MissingField(String name) {
            super(name);
        }
    }

    private static String need(JsonObject request, String name) {
        JsonElement value = request.get(name);
        if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
            throw new MissingField(name);
        }
        return value.getAsString();
    }

    private static String optional(JsonObject request, String name, String fallback) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    // ---- the shop service: {"code":"SUCCESS","msg":...,"result":...}

    private static JsonObject shopReply(String code, String msg, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (result != null) {
            reply.add("result", result);
        }
        return reply;
    }

    private synchronized JsonObject shop(String path, JsonObject request) {
        switch (path) {
            case "/api/iot/device/list": {
                String type = need(request, "deviceType");
                JsonObject store = store(need(request, "superMerchantCode"), need(request, "merchantCode"));
                JsonArray devices = new JsonArray();
                if (store != null) {
                    for (JsonElement device : store.getAsJsonArray("devices")) {
                        if (type.equals(device.getAsJsonObject().get("deviceType").getAsString())) {
                            JsonObject item = new JsonObject();
                            item.add("deviceSn", device.getAsJsonObject().get("deviceSn"));
                            item.add("deviceType", device.getAsJsonObject().get("deviceType"));
                            devices.add(item);
                        }
                    }
                }
                return store == null ? shopReply("2001", "门店不存在", null) : shopReply("SUCCESS", "成功", devices);
            }
            case "/api/ym/door/open": {
                String merchant = need(request, "merchantCode");
                JsonArray records = data.getAsJsonArray("inOutRecords");
                JsonObject record = new JsonObject();
                record.addProperty("id", records.size() + 1);
                record.addProperty("merchantCode", merchant);
                record.addProperty("inTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                record.addProperty("isCheck", 0);
                record.addProperty("recordStatus", 0);
                record.add("orders", new JsonArray());
                records.add(record);
                operation(record, "开门", "门禁已打开");
                return shopReply("SUCCESS", "门已打开", null);
            }
            case "/api/ym/inOutRecord/checkInOutRecord": {
                JsonObject record = record(need(request, "id"));
                if (record == null) {
                    return shopReply("2001", "记录不存在", null);
                }
                record.addProperty("isCheck", 1);
                record.addProperty("reason", need(request, "reason"));
                record.addProperty("customerName", optional(request, "operatorId", ""));
                operation(record, "核查", record.get("reason").getAsString());
                return shopReply("SUCCESS", "已核查", null);
            }
            case "/api/ym/inOutRecord/endInOutRecord": {
                JsonObject record = record(need(request, "id"));
                if (record == null) {
                    return shopReply("2001", "记录不存在", null);
                }
                record.addProperty("recordStatus", Integer.parseInt(need(request, "status")));
                record.addProperty("outTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                operation(record, "结束任务", "进店记录已结束");
                return shopReply("SUCCESS", "已结束", null);
            }
            case "/api/ym/inOutRecord/getInOutRecordDetails": {
                JsonObject record = record(need(request, "id"));
                return record == null ? shopReply("2001", "记录不存在", null) : details(record);
            }
            case "/api/iot/device/getCloudSeeToken":
                need(request, "merchantCode");
                return shopReply("SUCCESS", "成功", new Gson().toJsonTree("token-" + request.get("merchantCode").getAsString() + "-" + System.currentTimeMillis() / 1000));
            case "/api/ym/device/doorLockOperation": {
                doorLocked = Integer.parseInt(need(request, "deviceStatus")) == 1;
                JsonObject record = record(optional(request, "id", "0"));
                if (record != null) {
                    operation(record, doorLocked ? "锁门" : "开锁", doorLocked ? "门已锁定" : "门已解锁");
                }
                return shopReply("SUCCESS", doorLocked ? "门已锁定" : "门已解锁", null);
            }
            default:
                JsonObject missing = shopReply("404", "没有这个接口", null);
                missing.addProperty("status", 404);
                return missing;
        }
    }

    private JsonObject store(String superMerchantCode, String merchantCode) {
        for (JsonElement element : data.getAsJsonArray("stores")) {
            JsonObject store = element.getAsJsonObject();
            if (store.get("superMerchantCode").getAsString().equals(superMerchantCode)
                    && store.get("merchantCode").getAsString().equals(merchantCode)) {
                return store;
            }
        }
        return null;
    }

    private JsonObject record(String id) {
        for (JsonElement element : data.getAsJsonArray("inOutRecords")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static void operation(JsonObject record, String name, String content) {
        if (!record.has("operations")) {
            record.add("operations", new JsonArray());
        }
        JsonObject operation = new JsonObject();
        operation.addProperty("id", record.getAsJsonArray("operations").size() + 1);
        operation.add("inOutRecordId", record.get("id"));
        operation.addProperty("operationName", name);
        operation.addProperty("operationContent", content);
        operation.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.getAsJsonArray("operations").add(operation);
    }

    /**
     * The record, its operation log and its orders, each order's goods as a JSON string.
     */
    private static JsonObject details(JsonObject record) {
        JsonObject inOutRecord = record.deepCopy();
        inOutRecord.remove("orders");
        inOutRecord.remove("operations");
        JsonArray orders = new JsonArray();
        int orderId = 0;
        for (JsonElement element : record.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject().deepCopy();
            JsonArray goods = order.remove("goods").getAsJsonArray();
            for (JsonElement item : goods) {
                JsonObject line = item.getAsJsonObject();
                line.addProperty("total", String.format("%.2f", line.get("price").getAsDouble() * line.get("quantity").getAsInt()));
            }
            order.addProperty("id", ++orderId);
            order.add("inOutRecordId", record.get("id"));
            order.addProperty("goodsDetail", goods.toString());
            orders.add(order);
        }
        JsonObject result = new JsonObject();
        result.add("inOutRecord", inOutRecord);
        result.add("operationRecords", record.has("operations") ? record.get("operations") : new JsonArray());
        result.add("orderDetails", orders);
        JsonObject reply = shopReply("SUCCESS", "成功", result);
        reply.addProperty("flag", true);
        return reply;
    }

    // ---- the camera cloud: {"code":1000,"msg":...,"data":...}

    private static JsonObject cloudReply(int code, String msg, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        if (result != null) {
            reply.add("data", result);
        }
        return reply;
    }

    private synchronized JsonObject cloud(String path, JsonObject request) {
        switch (path) {
            case "api/v1/token/gain": {
                JsonObject token = new JsonObject();
                token.addProperty("accessToken", "token-" + Long.toHexString(System.nanoTime()));
                token.addProperty("expireTime", 3600);
                return cloudReply(1000, "success", token);
            }
            case "api/v1/device/list": {
                JsonArray devices = new JsonArray();
                for (JsonElement store : data.getAsJsonArray("stores")) {
                    for (JsonElement device : store.getAsJsonObject().getAsJsonArray("devices")) {
                        devices.add(device.getAsJsonObject().get("deviceSn"));
                    }
                }
                JsonObject list = new JsonObject();
                list.add("devices", devices);
                return cloudReply(1000, "success", list);
            }
            case "api/v1/device/details": {
                JsonObject device = device(need(request, "deviceSn"));
                if (device == null) {
                    return cloudReply(2001, "设备不存在", null);
                }
                JsonObject details = new JsonObject();
                details.add("channelCount", device.get("channelCount"));
                details.add("streamCount", device.get("streamCount"));
                JsonArray channels = new JsonArray();
                for (JsonElement element : device.getAsJsonArray("channels")) {
                    JsonObject channel = element.getAsJsonObject().deepCopy();
                    channel.remove("recordings");
                    channel.add("deviceId", device.get("deviceSn"));
                    channels.add(channel);
                }
                details.add("videoChannels", channels);
                return cloudReply(1000, "success", details);
            }
            case "api/v1/record/list":
                return records(request);
            case "api/v1/play/realtime":
            case "api/v1/play/playback":
            case "api/v1/play/playback/cloud":
                return address(path, request);
            case "api/v1/device/gb/sip":
            case "api/v1/device/gb/add": {
                String sn = need(request, "deviceSn");
                JsonObject sip = new JsonObject();
                sip.addProperty("sipId", "34020000001320000" + Math.abs(sn.hashCode() % 1000));
                sip.addProperty("sipDomain", "3402000000");
                sip.addProperty("sipServer", "127.0.0.1:5060");
                if (path.endsWith("add")) {
                    addDevice(sn);
                }
                return cloudReply(1000, "success", sip);
            }
            case "api/v1/device/add":
                addDevice(need(request, "deviceSn"));
                return cloudReply(1000, "success", new JsonObject());
            case "api/v1/device/delete": {
                String sn = need(request, "deviceSn");
                for (JsonElement store : data.getAsJsonArray("stores")) {
                    JsonArray devices = store.getAsJsonObject().getAsJsonArray("devices");
                    for (int i = 0; i < devices.size(); i++) {
                        if (devices.get(i).getAsJsonObject().get("deviceSn").getAsString().equals(sn)) {
                            devices.remove(i);
                            return cloudReply(1000, "success", new JsonObject());
                        }
                    }
                }
                return cloudReply(2001, "设备不存在", null);
            }
            case "api/v1/cloud/status/get":
            case "api/v1/cloud/status/set":
            case "api/v1/cloud/open": {
                String sn = need(request, "deviceSn");
                if (device(sn) == null) {
                    return cloudReply(2001, "设备不存在", null);
                }
                if (path.endsWith("set")) {
                    cloudStatus.put(sn, need(request, "status"));
                } else if (path.endsWith("open")) {
                    cloudStatus.put(sn, "1");
                }
                JsonObject status = new JsonObject();
                status.addProperty("deviceSn", sn);
                status.addProperty("status", cloudStatus.getOrDefault(sn, "0"));
                return cloudReply(1000, "success", status);
            }
            case "api/v1/cloud/storage":
            case "api/v1/cloud/user": {
                JsonObject storage = new JsonObject();
                storage.addProperty("devices", cloudStatus.size());
                storage.addProperty("openDevices", Collections.frequency(new ArrayList<>(cloudStatus.values()), "1"));
                return cloudReply(1000, "success", storage);
            }
            default:
                JsonObject missing = cloudReply(404, "没有这个接口", null);
                missing.addProperty("status", 404);
                return missing;
        }
    }

    private JsonObject device(String sn) {
        for (JsonElement store : data.getAsJsonArray("stores")) {
            for (JsonElement device : store.getAsJsonObject().getAsJsonArray("devices")) {
                if (device.getAsJsonObject().get("deviceSn").getAsString().equals(sn)) {
                    return device.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Adds an NVR with no channels to the first store.
     */
    private void addDevice(String sn) {
        if (device(sn) == null) {
            JsonObject device = new JsonObject();
            device.addProperty("deviceSn", sn);
            device.addProperty("deviceType", "nvr");
            device.addProperty("channelCount", 0);
            device.addProperty("streamCount", 1);
            device.add("channels", new JsonArray());
            data.getAsJsonArray("stores").get(0).getAsJsonObject().getAsJsonArray("devices").add(device);
        }
    }

    private JsonObject channel(JsonObject device, String channelId) {
        for (JsonElement element : device.getAsJsonArray("channels")) {
            if (element.getAsJsonObject().get("channelId").getAsString().equals(channelId)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A channel records every day at the same times: one recording every everyMinutes from
     * midnight, lengthMinutes long; every alarmEvery-th one is an alarm.
     */
    private JsonObject records(JsonObject request) {
        JsonObject device = device(need(request, "deviceSn"));
        if (device == null) {
            return cloudReply(2001, "设备不存在", null);
        }
        JsonObject channel = channel(device, need(request, "channelId"));
        if (channel == null) {
            return cloudReply(2009, "视频通道号不合法", null);
        }
        long start;
        long end;
        try {
            start = new SimpleDateFormat(TIME).parse(need(request, "startTime")).getTime();
            end = new SimpleDateFormat(TIME).parse(need(request, "endTime")).getTime();
        } catch (ParseException e) {
            return cloudReply(1001, "时间格式错误", null);
        }
        String type = optional(request, "recordType", "");
        int page = Integer.parseInt(need(request, "pageStart"));
        int size = Integer.parseInt(need(request, "pageSize"));
        JsonObject pattern = channel.getAsJsonObject("recordings");
        long every = pattern.get("everyMinutes").getAsLong() * 60000;
        long length = pattern.get("lengthMinutes").getAsLong() * 60000;
        int alarmEvery = pattern.get("alarmEvery").getAsInt();

        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        List<JsonObject> found = new ArrayList<>();
        for (long midnight = day.getTimeInMillis(); midnight < end; midnight += DAY) {
            int index = 0;
            for (long from = midnight; from < midnight + DAY; from += every, index++) {
                String kind = index % alarmEvery == 0 ? "alarm" : "normal";
                if (from < end && from + length > start && (type.isEmpty() || type.equals(kind))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("recordType", kind);
                    item.addProperty("startTime", new SimpleDateFormat(TIME).format(new Date(from)));
                    item.addProperty("endTime", new SimpleDateFormat(TIME).format(new Date(from + length)));
                    item.addProperty("fileName", channel.get("channelId").getAsString() + "_" + item.get("startTime").getAsString() + ".mp4");
                    found.add(item);
                }
            }
        }
        if ("desc".equals(optional(request, "sortByTime", "asc"))) {
            Collections.reverse(found);
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < found.size() && i < page * size; i++) {
            items.add(found.get(i));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("total", found.size());
        pageInfo.addProperty("pageStart", page);
        pageInfo.addProperty("pageSize", size);
        JsonObject result = new JsonObject();
        result.add("page", pageInfo);
        result.add("items", items);
        return cloudReply(1000, "success", result);
    }

    /**
     * Addresses of the player's form, jvmp://127.0.0.1/<kind>?sn=...&channel=...
     */
    private JsonObject address(String path, JsonObject request) {
        String sn = need(request, "deviceSn");
        String channelId = need(request, "channelId");
        JsonObject device = device(sn);
        if (device == null) {
            return cloudReply(2001, "设备不存在", null);
        }
        JsonObject channel = channel(device, channelId);
        if (channel == null) {
            return cloudReply(2009, "视频通道号不合法", null);
        }
        if (!channel.get("online").getAsBoolean()) {
            return cloudReply(2002, "设备不在线", null);
        }
        String url = "jvmp://127.0.0.1/";
        if (path.endsWith("realtime")) {
            url += "live?sn=" + sn + "&channel=" + channelId + "&stream=" + optional(request, "streamId", "0");
        } else {
            url += (path.endsWith("cloud") ? "cloud" : "record") + "?sn=" + sn + "&channel=" + channelId
                    + "&start=" + need(request, "startTime") + "&end=" + need(request, "endTime");
        }
        JsonObject address = new JsonObject();
        address.addProperty("url", url);
        address.addProperty("jvmpUrl", url);
        return cloudReply(1000, "success", address);
    }
}
