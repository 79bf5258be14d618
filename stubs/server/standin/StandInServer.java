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
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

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

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api", this::api);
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

    private JSONObject handle(String unitKey, String action, JSONObject param, String userMobile) {
        switch (action) {
            case "construct":
                return rt(true, null);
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
