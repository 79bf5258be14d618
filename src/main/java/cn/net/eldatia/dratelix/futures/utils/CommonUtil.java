/*
 * Static helpers shared by the unit pages. They load and tint icons from assets, check phone
 * numbers, and find the selected subject in the data store. They also toggle visibility, read the
 * device ID, inflate an empty-list view and widen tab spacing through reflection. The icon and
 * empty-view helpers use the application context from SkbApp.
 */
package cn.net.eldatia.dratelix.futures.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.dratelix.pdu.Pdu;
import cn.net.eldatia.dratelix.futures.R;
import cn.net.eldatia.dratelix.futures.SkbApp;
import cn.net.eldatia.dratelix.futures.model.SubjectBean;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.regex.Pattern;

public class CommonUtil {
    /**
     * Requires 11 digits in total, a leading 1 and a second digit from 3 to 9. A number starting
     * 12, or one with only 10 digits, fails.
     */
    private static final Pattern CHINA_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 把assets中的图标按指定颜色着色后显示。
     *
     * @param path  图标的assets路径，见 Style.icon
     * @param color 着色
     */
    public static void bindImgWithColor(String path, int color, ImageView imageView) {
        // The stream is closed by try-with-resources. A failed open or read is only logged, and
        // the ImageView keeps its previous image.
        try (InputStream in = SkbApp.getmContext().getAssets().open(path)) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
            // The tint is applied as a colour filter over the whole decoded bitmap.
            imageView.setColorFilter(color);
        } catch (IOException e) {
            LogUtil.e("icon " + path + ": " + e);
        }
    }

    /**
     * @return 是否为大陆手机号：1开头，第二位3到9，共11位数字
     */
    public static boolean isChinaPhoneLegal(String mobile) {
        // mobile must not be null, since Pattern.matcher throws on null input.
        return CHINA_MOBILE.matcher(mobile).matches();
    }

    /**
     * @return 用户所选科目（p.user.setting.subject）在 p.subject 中的一项，没有时为null
     */
    public static SubjectBean getSubject() {
        // When no subject has been chosen, no entry can match and the method returns null.
        String key = Pdu.dp.get("p.user.setting.subject");
        // Null when p.subject is empty; the loop is then skipped.
        List<SubjectBean> subjects = JsonUtil.toJSONArray(Pdu.dp.get("p.subject"), SubjectBean.class);
        if (subjects != null) {
            for (SubjectBean subject : subjects) {
                // The first entry with the chosen key wins if keys repeat.
                if (subject.key.equals(key)) {
                    return subject;
                }
            }
        }
        return null;
    }

    /**
     * 有内容时显示，否则隐藏（不占位）。
     */
    public static void setRvVisibility(boolean visible, View view) {
        // GONE frees the view's space, unlike INVISIBLE.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @return 本设备的客户端标识（ANDROID_ID）
     */
    public static String getclientcode(Context context) {
        // Reads the system ANDROID_ID string for this device through the given context's content
        // resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @param text 单位数据中列表为空时的提示
     * @return 显示该提示的空列表视图
     */
    public static View getEmptyView(String text) {
        // With a null parent, layout attributes on the root of layout_empty are not applied. The
        // cast requires that root to be a TextView.
        TextView view = (TextView) LayoutInflater.from(SkbApp.getmContext()).inflate(R.layout.layout_empty, null);
        view.setText(text);
        return view;
    }

    /**
     * 通过反射取得 TabLayout 的标签条，让每个标签只有其文字宽（指示线随之与文字等宽），标签间留出间距。
     */
    public static void reflex(TabLayout tabLayout) {
        try {
            // Reads the private mTabStrip field. If it does not exist, the exception is caught
            // below and the tabs stay unchanged.
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout strip = (LinearLayout) field.get(tabLayout);
            // 16dp on each side, so neighbouring tabs end up 32dp apart.
            int margin = DensityUtil.dp2px(tabLayout.getContext(), 16);
            // Only tabs present at call time are changed; tabs added later keep their default
            // layout.
            for (int i = 0; i < strip.getChildCount(); i++) {
                View tab = strip.getChildAt(i);
                // Clearing padding together with WRAP_CONTENT and weight 0 makes each tab exactly
                // as wide as its content instead of sharing the strip width.
                tab.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                params.weight = 0;
                params.leftMargin = margin;
                params.rightMargin = margin;
                tab.setLayoutParams(params);
            }
        } catch (ReflectiveOperationException e) {
            LogUtil.e("reflex: " + e);
        }
    }
}
