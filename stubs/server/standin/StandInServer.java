/*
 * Answers POSTs to /api, whose JSON body names a unitKey, an action, a param object and a token;
 * the token is mapped to the user's mobile, and handle() picks the work by action. Every answer is
 * the envelope rt() builds, {rt:{s, d:{msg}}}, which closeUnit() extends with a close_unit command
 * and to which dp() lists attach key/value pairs, such as the token and user info after login. A
 * request that throws a runtime exception still gets HTTP 200, with s false. Users, codes, tokens
 * and orders live in concurrent maps shared by the pool's handler threads, and /files/ serves
 * generated bytes or catalogue pages.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which cannot be had here: a small in-memory server on
 * 127.0.0.1 that does the work of each unit action from the request. The SMS gateway is a line
 * "SMS <mobile> <code>" on standard output; tests read the code with {@link #code(String)}.
 * Payment (submit_pay) keeps an order per user and item and answers unpaid: no payment channel is
 * behind it, so an order becomes paid only through a test's own {@link #markPaid} call.
 */
public class StandInServer {
    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    /** mobile -> the last code sent to it */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** mobile -> user {nickname, mobile, password} */
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    /** token -> mobile */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** "<mobile>/<qs_id>" -> order {qs_id, pay_type, amount, status} */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    /**
     * The course catalogue: videos (id, name, seconds long, look_time saved for the user in seconds,
     * number of learners, download allowed) before and in chapters.
     */
    private final JSONObject course = JSON.parseObject("{'name':'期货基础知识','is_cache':'1','list':["
            + "{'id':1,'name':'导学：怎样学好期货基础','seconds':300,'look_time':0,'number':2310,'download':'1'},"
            + "{'name':'第一章 期货市场概述','child':["
            + "{'id':2,'name':'第一节 期货市场的形成','seconds':600,'look_time':120,'number':1286,'download':'1'},"
            + "{'id':3,'name':'第二节 期货市场的功能','seconds':480,'look_time':480,'number':1102,'download':'1'}]},"
            + "{'name':'第二章 期货合约与交易制度','child':["
            + "{'id':4,'name':'第一节 期货合约','seconds':540,'look_time':0,'number':954,'download':'0'},"
            + "{'id':5,'name':'第二节 交易制度','seconds':720,'look_time':30,'number':871,'download':'1'}]}]}");

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::api);
        http.createContext("/files/", this::file);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/api";
    }

    public void stop() {
        http.stop(0);
    }

    /** The code the stand-in SMS gateway last sent to this mobile, or null. */
    public String code(String mobile) {
        return codes.get(mobile);
    }

    public JSONObject user(String mobile) {
        return users.get(mobile);
    }

    /** Creates a user and returns its token. */
    public String addUser(String nickname, String mobile, String password) {
        JSONObject user = new JSONObject();
        user.put("nickname", nickname);
        user.put("mobile", mobile);
        user.put("password", password);
        users.put(mobile, user);
        return newToken(mobile);
    }

    /** The user's order for this question set, or null. */
    public JSONObject order(String mobile, String qsId) {
        return orders.get(mobile + "/" + qsId);
    }

    /** Test only: what a payment channel would report once the user has paid. */
    public void markPaid(String mobile, String qsId) {
        order(mobile, qsId).put("status", "paid");
    }

    /** The catalogue's video with this id (tests may change its look_time), or null. */
    public JSONObject video(String id) {
        for (Object item : course.getJSONArray("list")) {
            JSONArray child = ((JSONObject) item).getJSONArray("child");
            for (Object v : child == null ? Collections.singletonList(item) : child) {
                if (id.equals(((JSONObject) v).getString("id"))) {
                    return (JSONObject) v;
                }
            }
        }
        return null;
    }

    private String newToken(String mobile) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        return token;
    }

    private void api(HttpExchange ex) throws IOException {
        JSONObject answer;
        try {
            JSONObject req = JSON.parseObject(read(ex.getRequestBody()));
            JSONObject param = JSON.parseObject(req.getString("param"));
            answer = handle(req.getString("unitKey"), req.getString("action"), param == null ? new JSONObject() : param,
                    tokens.get(String.valueOf(req.getString("token"))));
        } catch (RuntimeException e) {
            answer = rt(false, "请求有误：" + e.getMessage());
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * GET /files/<name>[?size=<bytes>] (4 MB if no size): generated bytes, byte i being
     * (name.hashCode() + i), paced at about 800 KB/s like a real network so a download can be watched
     * and paused; "Range: bytes=<from>-" gets the rest from there (206).
     */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        if (name.endsWith(".m3u8") || name.endsWith(".html")) {
            catalogueFile(ex, name);
            return;
        }
        String query = ex.getRequestURI().getQuery();
        long size = query != null && query.startsWith("size=") ? Long.parseLong(query.substring(5)) : 4 << 20;
        String range = ex.getRequestHeaders().getFirst("Range");
        long from = range == null ? 0 : Long.parseLong(range.substring("bytes=".length(), range.indexOf('-')));
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, size - from);
        byte[] chunk = new byte[16384];
        try (OutputStream out = ex.getResponseBody()) {
            for (long i = from; i < size; i += chunk.length) {
                int n = (int) Math.min(chunk.length, size - i);
                for (int k = 0; k < n; k++) {
                    chunk[k] = (byte) (name.hashCode() + i + k);
                }
                out.write(chunk, 0, n);
                out.flush();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * GET /files/<id>.m3u8: the video's HLS playlist, one segment <id>.ts as long as the video;
     * GET /files/<id>.html: its handouts page. 404 for an id not in the catalogue.
     */
    private void catalogueFile(HttpExchange ex, String name) throws IOException {
        JSONObject video = video(name.substring(0, name.lastIndexOf('.')));
        String id = video == null ? null : video.getString("id");
        byte[] body = video == null ? new byte[0] : (name.endsWith(".m3u8")
                ? "#EXTM3U\n#EXT-X-TARGETDURATION:" + video.getIntValue("seconds") + "\n#EXTINF:" + video.getIntValue("seconds")
                + ",\n" + files() + id + ".ts\n#EXT-X-ENDLIST\n"
                : "<html><body><h3>" + video.getString("name") + "</h3><p>讲义</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".html") ? "text/html; charset=utf-8" : "application/vnd.apple.mpegurl");
        ex.sendResponseHeaders(video == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String files() {
        return url().replace("/api", "/files/");
    }

    /** construct: the course (user_course) and one video with its handouts and the course list (user_course_vod). */
    private JSONObject construct(String unitKey, JSONObject param) {
        if ("user_course".equals(unitKey)) {
            JSONObject answer = rt(true, null);
            JSONObject data = new JSONObject();
            data.put("name", course.getString("name"));
            data.put("is_cache", course.getString("is_cache"));
            data.put("list", courseList());
            answer.getJSONObject("rt").getJSONObject("d").put("data", data);
            return answer;
        }
        if (!"user_course_vod".equals(unitKey)) {
            return rt(true, null);
        }
        JSONObject v = param.getString("id") == null ? null : video(param.getString("id"));
        if (v == null) {
            return rt(false, "没有这个视频");
        }
        JSONObject video = new JSONObject();
        video.put("name", v.getString("name"));
        video.put("url", files() + v.getString("id") + ".m3u8");
        video.put("sd_url", "");
        video.put("look_time", v.getIntValue("look_time"));
        video.put("times", time(v));
        video.put("number", v.getString("number"));
        video.put("download", v.getString("download"));
        JSONArray list = course.getJSONArray("list");
        for (int i = 0; i < list.size(); i++) {
            JSONArray child = list.getJSONObject(i).getJSONArray("child");
            if (list.get(i) == v || child != null && child.contains(v)) {
                video.put("c_no", String.valueOf(i));
            }
        }
        JSONObject handouts = handouts(v);
        handouts.put("name", "讲义");
        handouts.put("wv", handouts.getJSONObject("data"));
        JSONObject courseList = new JSONObject();
        courseList.put("name", "目录");
        courseList.put("type", "list");
        courseList.put("data", courseList());
        JSONObject data = new JSONObject();
        data.put("video", video);
        data.put("label", new JSONArray().fluentAdd(handouts));
        data.put("list", courseList);
        JSONObject answer = rt(true, null);
        answer.getJSONObject("rt").getJSONObject("d").put("data", data);
        return answer;
    }

    /** The course's chapters (type 0, with number_text and child) and videos (type 1) as the lists show them. */
    private JSONArray courseList() {
        JSONArray rows = new JSONArray();
        for (Object item : course.getJSONArray("list")) {
            JSONArray child = ((JSONObject) item).getJSONArray("child");
            if (child == null) {
                JSONObject row = videoRow((JSONObject) item);
                row.put("type", 1);
                rows.add(row);
            } else {
                JSONObject chapter = new JSONObject();
                chapter.put("type", 0);
                chapter.put("name", ((JSONObject) item).getString("name"));
                chapter.put("number_text", child.size() + "个视频");
                JSONArray videos = new JSONArray();
                for (Object v : child) {
                    videos.add(videoRow((JSONObject) v));
                }
                chapter.put("child", videos);
                rows.add(chapter);
            }
        }
        return rows;
    }

    private JSONObject videoRow(JSONObject v) {
        JSONObject row = new JSONObject();
        row.put("id", v.getIntValue("id"));
        row.put("name", v.getString("name"));
        row.put("folder", "course1/" + v.getString("id"));
        row.put("time", time(v));
        row.put("process", Math.min(100, v.getIntValue("look_time") * 100 / v.getIntValue("seconds")));
        JSONObject video = new JSONObject();
        video.put("name", v.getString("name"));
        video.put("url", files() + v.getString("id") + ".m3u8");
        video.put("look_time", v.getIntValue("look_time"));
        row.put("video", video);
        row.put("label", new JSONArray().fluentAdd(handouts(v)));
        return row;
    }

    private JSONObject handouts(JSONObject v) {
        JSONObject url = new JSONObject();
        url.put("url", files() + v.getString("id") + ".html");
        JSONObject label = new JSONObject();
        label.put("type", "handouts");
        label.put("data", url);
        return label;
    }

    private static String time(JSONObject v) {
        int seconds = v.getIntValue("seconds");
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private JSONObject handle(String unitKey, String action, JSONObject param, String userMobile) {
        switch (action) {
            case "construct":
                return construct(unitKey, param);
            case "submit_1":
                return sendCode(param.getString("mobile"));
            case "submit_2":
                if (!param.containsKey("authcode")) {
                    return sendCode(param.getString("mobile"));
                }
                return param.containsKey("nickname") ? register(param) : resetPassword(param);
            case "submit_userinfo":
                return changeUserInfo(param.getJSONObject("data"), userMobile);
            case "reset_data":
                return resetPoint(param.getString("point"));
            case "submit_pay":
                return pay(param, userMobile);
            default:
                return rt(false, "未知的动作：" + unitKey + "/" + action);
        }
    }

    private JSONObject sendCode(String mobile) {
        if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
            return rt(false, "手机号不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS " + mobile + " " + code);
        return rt(true, "验证码已发送");
    }

    /** Checks the code last sent to this mobile and uses it up. */
    private boolean takeCode(String mobile, String code) {
        return code != null && mobile != null && codes.remove(mobile, code);
    }

    private JSONObject register(JSONObject p) {
        String mobile = p.getString("mobile");
        if (users.containsKey(mobile)) {
            return rt(false, "该手机号已注册");
        }
        if (!takeCode(mobile, p.getString("authcode"))) {
            return rt(false, "验证码错误");
        }
        return loggedIn(addUser(p.getString("nickname"), mobile, p.getString("password")), "注册成功");
    }

    private JSONObject resetPassword(JSONObject p) {
        String mobile = p.getString("mobile");
        if (!users.containsKey(mobile)) {
            return rt(false, "该手机号未注册");
        }
        if (!takeCode(mobile, p.getString("authcode"))) {
            return rt(false, "验证码错误");
        }
        users.get(mobile).put("password", p.getString("password"));
        return loggedIn(newToken(mobile), "密码已重置");
    }

    private JSONObject changeUserInfo(JSONObject data, String userMobile) {
        if (userMobile == null) {
            return rt(false, "请先登录");
        }
        JSONObject user = users.get(userMobile);
        JSONObject mobile = data.getJSONObject("mobile");
        JSONObject password = data.getJSONObject("password");
        if (mobile != null) {
            String newMobile = mobile.getString("v");
            if (users.containsKey(newMobile) || !takeCode(newMobile, mobile.getString("vc"))) {
                return rt(false, users.containsKey(newMobile) ? "该手机号已注册" : "验证码错误");
            }
            users.remove(userMobile);
            user.put("mobile", newMobile);
            users.put(newMobile, user);
            tokens.replaceAll((t, m) -> m.equals(userMobile) ? newMobile : m);
        } else if (password != null && takeCode(userMobile, password.getString("vc"))) {
            user.put("password", password.getString("v"));
        } else {
            return rt(false, "验证码错误");
        }
        JSONObject answer = closeUnit(rt(true, "修改成功"));
        answer.put("dp", dp("p.user.info", info(user)));
        return answer;
    }

    /** Chapter practice: zeroes the progress of one point. */
    private static JSONObject resetPoint(String point) {
        if (point == null || point.isEmpty()) {
            return rt(false, "未选择知识点");
        }
        JSONObject zero = new JSONObject();
        zero.put("done", 0);
        zero.put("consolidate", 0);
        zero.put("wrong", 0);
        JSONObject answer = rt(true, "练习数据已清空");
        answer.put("dp", dp("p.user.process.exercise.chapter.point." + point, zero));
        return answer;
    }

    private JSONObject pay(JSONObject p, String userMobile) {
        if (userMobile == null) {
            return rt(false, "请先登录");
        }
        JSONObject order = orders.computeIfAbsent(userMobile + "/" + p.getString("qs_id"), k -> new JSONObject());
        if ("paid".equals(order.getString("status"))) {
            return closeUnit(rt(true, "支付成功"));
        }
        order.put("qs_id", p.getString("qs_id"));
        order.put("pay_type", p.getString("pay_type"));
        order.put("amount", p.getString("amount"));
        order.put("status", "unpaid");
        return rt(false, "订单未支付：未收到" + ("wxpay".equals(p.getString("pay_type")) ? "微信" : "支付宝") + "的付款");
    }

    private JSONObject loggedIn(String token, String msg) {
        JSONObject answer = closeUnit(rt(true, msg));
        JSONArray dp = dp("p.user.token", token);
        dp.addAll(dp("p.user.info", info(users.get(tokens.get(token)))));
        answer.put("dp", dp);
        return answer;
    }

    private static JSONObject info(JSONObject user) {
        JSONObject info = new JSONObject();
        info.put("nickname", user.getString("nickname"));
        info.put("mobile", user.getString("mobile"));
        return info;
    }

    private static JSONObject closeUnit(JSONObject answer) {
        JSONObject next = new JSONObject();
        next.put("cmdType", "close_unit");
        next.put("param", new JSONObject());
        answer.getJSONObject("rt").getJSONObject("d").put("cmd_next", next);
        return answer;
    }

    static JSONArray dp(String key, Object value) {
        JSONObject item = new JSONObject();
        item.put("k", key);
        item.put("v", value);
        JSONArray dp = new JSONArray();
        dp.add(item);
        return dp;
    }

    static JSONObject rt(boolean s, String msg) {
        JSONObject d = new JSONObject();
        if (msg != null) {
            d.put("msg", msg);
        }
        JSONObject rt = new JSONObject();
        rt.put("s", s);
        rt.put("d", d);
        JSONObject answer = new JSONObject();
        answer.put("rt", rt);
        return answer;
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
