package cn.net.eldatia.dratelix.futures;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.net.dratelix.pdu.AppConfig;
import cn.net.dratelix.pdu.Pdu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;

import standin.StandInServer;

/**
 * The start command (see README): starts the stand-in server at AppConfig.apiUrl, applies
 * -Ddp=<{"dp":[…]}> to the pool, opens -Dunit=<unitKey> with -Doptions=<open_unit options>, prints
 * the texts the screen shows and writes target/screens/<unitKey>.png. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        AppConfig.apiUrl = System.getProperty("apiUrl", AppConfig.apiUrl);
        StandInServer server = new StandInServer(URI.create(AppConfig.apiUrl).getPort());
        try {
            if (System.getProperty("dp") != null) {
                Pdu.dp.update(System.getProperty("dp"));
            }
            String unit = System.getProperty("unit", "home");
            Activity activity = Screens.open(unit, System.getProperty("options", "{}"));
            // Idles the main looper every 20 ms for 2 s, so replies and posted work finish before
            // the dump.
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + unit + " (" + activity.getClass().getSimpleName() + ")");
            print(root);
            // 720 x 1280 px is the 360 x 640 dp of the Config qualifiers at xhdpi's density of 2.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens/" + unit + ".png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getPath());
        } finally {
            server.stop();
        }
    }

    private static void print(View view) {
        // A view that is not visible hides its whole subtree, so the subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            if (tv.length() > 0) {
                System.out.println(tv.getText());
            } else if (view instanceof EditText && tv.getHint() != null) {
                System.out.println("[" + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
