/*
 * Shows a dialog with a title, a message and one row of buttons built from a JSON array. Each
 * button closes the dialog and then runs its own command through Pdu.cmd, with this activity as
 * the context.
 */
package cn.net.eldatia.dratelix.futures.pdu.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.net.dratelix.pdu.Pdu;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 确认框：btns 为 [{"text", "cmd_click": {"cmdType", "param"}}]，每项一个按钮，点击后关闭并执行其指令。
 */
public class Confirm {
    public static void open(final Activity activity, String title, String text, String btns) {
        LinearLayout row = new LinearLayout(activity);
        // The row is attached as the dialog's view before the buttons are added, and all buttons
        // are in place by the time show runs.
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(text).setView(row).create();
        JSONArray array = JSON.parseArray(btns);
        for (int i = 0; i < array.size(); i++) {
            final JSONObject cmd = array.getJSONObject(i).getJSONObject("cmd_click");
            Button button = new Button(activity);
            button.setText(array.getJSONObject(i).getString("text"));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the command runs, so a command that opens or
                    // finishes a screen starts with the dialog already gone.
                    dialog.dismiss();
                    Pdu.cmd.run(activity, cmd.getString("cmdType"), cmd.getString("param"));
                }
            });
            // Width 0 with weight 1 gives each button an equal share, e.g. three buttons take a
            // third of the row each.
            row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        dialog.show();
    }
}
