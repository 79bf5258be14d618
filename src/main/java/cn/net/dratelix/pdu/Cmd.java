/*
 * Runs a command named by a type string with a JSON text parameter, as sent by Confirm buttons or
 * the server. open_unit looks up the unit's screen class in the data pool under u.<key>.page and
 * starts it, passing the unit key, construct parameter and bundle values as extras. close_unit
 * finishes the current activity. class_method creates an instance of a named class and calls a
 * named method on it with the activity. Reflection failures come back as IllegalStateException.
 */
package cn.net.dratelix.pdu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 按钮与服务器下发的指令：open_unit 打开单位，close_unit 关闭当前单位，class_method 调用类方法。
 */
public class Cmd {

    public void run(Context context, String cmdType, String param) {
        // An empty or null type does nothing, and an unknown type falls through to default and
        // also does nothing.
        if (TextUtils.isEmpty(cmdType)) {
            return;
        }
        try {
            switch (cmdType) {
                case "open_unit":
                    openUnit(context, JSON.parseObject(param));
                    break;
                case "close_unit":
                    ((Activity) context).finish();
                    break;
                case "class_method":
                    JSONObject p = JSON.parseObject(param);
                    // The class needs an accessible no-argument constructor and the method exactly
                    // one Activity parameter, e.g. {"class":"a.B","method":"go"} calls new
                    // a.B().go(activity).
                    Object target = Class.forName(p.getString("class")).newInstance();
                    target.getClass().getMethod(p.getString("method"), Activity.class).invoke(target, (Activity) context);
                    break;
                default:
                    break;
            }
        } catch (ReflectiveOperationException e) {
            // Also takes ClassNotFoundException from openUnit; the message keeps the type and raw
            // parameter.
            throw new IllegalStateException(cmdType + " " + param, e);
        }
    }

    private void openUnit(Context context, JSONObject param) throws ClassNotFoundException {
        String key = param.getString("key");
        // The pool stores the unit's screen as a fully qualified activity class name.
        String page = Pdu.dp.get("u." + key + ".page");
        if (TextUtils.isEmpty(page)) {
            //这一部分程序中没有该单位的屏幕
            Log.e("skb", "no screen for unit " + key);
            return;
        }
        JSONObject options = param.getJSONObject("options");
        JSONObject constructParam = options == null ? null : options.getJSONObject("constructParam");
        Intent intent = new Intent(context, Class.forName(page));
        intent.putExtra("unitKey", key);
        // Always put, as "" when options or constructParam is missing, so the opened screen gets a
        // string either way.
        intent.putExtra("constructParam", constructParam == null ? "" : constructParam.toJSONString());
        JSONObject bundle = options == null ? null : options.getJSONObject("bundle");
        if (bundle != null) {
            for (Map.Entry<String, Object> e : bundle.entrySet()) {
                Object v = e.getValue();
                // String values go in unchanged and anything else as JSON text, so a value 3
                // arrives as "3": every extra here is a string.
                intent.putExtra(e.getKey(), v instanceof String ? (String) v : JSON.toJSONString(v));
            }
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context such as the application needs a new
            // task flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
