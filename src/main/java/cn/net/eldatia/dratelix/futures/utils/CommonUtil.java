package cn.net.eldatia.dratelix.futures.utils;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class CommonUtil {
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 把assets中的图标按指定颜色着色后显示。
     *
     * @param path  图标的assets路径，见 Style.icon
     * @param color 着色
     */
    public static void bindImgWithColor(String path, int color, ImageView imageView) {
        try (InputStream in = SkbApp.getmContext().getAssets().open(path)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            imageView.setColorFilter(color);
        } catch (IOException e) {
            LogUtil.e("icon " + path + ": " + e);
        }
    }

    /**
     * @return 是否为大陆手机号：1开头，第二位3到9，共11位数字
     */
    public static boolean isChinaPhoneLegal(String mobile) {
        return CHINA_MOBILE.matcher(mobile).matches();
    }

    /**
     * @param text 单位数据中列表为空时的提示
     * @return 显示该提示的空列表视图
     */
    public static View getEmptyView(String text) {
        TextView view = (TextView) LayoutInflater.from(SkbApp.getmContext()).inflate(R.layout.layout_empty, null);
        view.setText(text);
        return view;
    }
}
