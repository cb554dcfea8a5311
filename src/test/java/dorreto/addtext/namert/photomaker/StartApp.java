/*
 * Takes the app from launch to its home screen and saves a PNG of each screen under target/start.
 * A local promotions server is started on the host and port of the app's promotional_ads_link
 * string and is stopped in finally, even when an assertion fails. The splash is built and saved
 * first, then four seconds of main-looper time are advanced so that it starts its next screen. The
 * home screen is built from that intent, and the test waits in real time for the first promotion
 * tile to fill before saving it.
 */
package dorreto.addtext.namert.photomaker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import promotions.PromotionsServer;

/** The README's start: the app from its manifest, splash into the home screen, a PNG of each. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started before any screen is built, so requests the app makes to that link
        // during the test find it.
        HttpServer server = PromotionsServer.start(RuntimeEnvironment.getApplication().getString(R.string.promotional_ads_link));
        try {
            Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            File dir = new File("target/start");
            dir.mkdirs();
            snapshot(splash, new File(dir, "splash.png"));
            // On the paused looper this runs every task due within four seconds of fake time; the
            // splash's start of the next screen must be among them for the assertion below to
            // pass.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            Activity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            TextView firstTile = home.findViewById(R.id.ad1_name);
            String placeholder = firstTile.getText().toString();
            // Polls up to 100 times with 50 ms sleeps, about 5 seconds of real time, and stops as
            // soon as the tile text is no longer the placeholder. The sleep lets work on other
            // threads finish, and idle() runs the UI updates they post.
            for (int i = 0; i < 100 && firstTile.getText().toString().equals(placeholder); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // About another second of the same cycle lets later loads, such as images, settle
            // before the snapshot.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            snapshot(home, new File(dir, "home.png"));
            System.out.println("Wrote " + new File(dir, "splash.png") + " and " + new File(dir, "home.png"));
        } finally {
            server.stop(0);
        }
    }

    static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Uses the display's own pixel size; with w360dp-h640dp at xhdpi's density of 2 that is
        // 720 by 1280.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
