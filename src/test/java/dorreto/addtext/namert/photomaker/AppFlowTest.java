/*
 * Robolectric tests that drive the app through its activities. They cover the splash handing over
 * to home, and the banner container with and without a network. They also cover promotion tiles
 * filled from a local HTTP server or left with their built-in store links, and native ads put into
 * the static MainActivity.adItems list. The rest cover the rate, more and share cards, and the
 * editor's back and exit handling. Helpers build the home screen with storage permissions granted
 * and read the data of the intent a click starts. Tests that fill adItems reset it in finally
 * blocks, because a static field carries over into later tests.
 */
package dorreto.addtext.namert.photomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import promotions.PromotionsServer;

/** Start, home screen, promotions, ads stand-in and the editor's back and exit. */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    /**
     * Grants both storage permissions, then builds MainActivity through its full lifecycle.
     * Clearing the intents started during setup means later getNextStartedActivity calls see only
     * what the test clicks.
     */
    private static Activity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    /**
     * Returns the data URI string of the next started intent. This throws NullPointerException if
     * the click started nothing.
     */
    private static String clickAndGetData(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /** Waits for the promotions response that Volley delivers on the main looper. */
    private static void awaitText(TextView view) throws InterruptedException {
        // The text before waiting counts as the placeholder, and polling stops at the first
        // change. Each pass sleeps 25 ms so the server thread can answer, then runs the tasks
        // queued on the main looper. After 200 passes (about 5 s) it gives up without failing, so
        // a timeout shows up as wrong text in the caller's assertion.
        String placeholder = view.getText().toString();
        for (int i = 0; i < 200 && view.getText().toString().equals(placeholder); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Idles 3900 ms to show nothing has started yet, then 100 ms more to reach the 4000 ms point.
     * There MainActivity must start, the splash must finish, and nativeAds must still be empty.
     */
    @Test
    public void splashGoesStraightOnToHomeAfterFourSecondsWhenNoInterstitialLoaded() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DorreToApp);
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(SplashScreen.nativeAds.isEmpty());
    }

    /**
     * With the default network, the AdView is the container's last child and the banner_text
     * placeholder stays visible. After the active network is set to null, a freshly built home
     * hides the whole container.
     */
    @Test
    public void bannerKeepsItsPlaceholderWithNetworkAndIsHiddenWithout() {
        Activity home = home();
        RelativeLayout container = home.findViewById(R.id.ad_view_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof AdView);
        assertEquals(View.VISIBLE, home.findViewById(R.id.banner_text).getVisibility());
        assertTrue(MainActivity.nativeAds.isEmpty() && MainActivity.adItems.isEmpty());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, home().findViewById(R.id.ad_view_container).getVisibility());
    }

    /**
     * The server starts before home(), so the request made during setup reaches it. The first tile
     * is read only after the third has changed. Stopping the server in finally frees its port even
     * when an assertion fails.
     */
    @Test
    public void homeTilesFillFromMainArrayAndOpenTheirLinks() throws Exception {
        HttpServer server = PromotionsServer.start(RuntimeEnvironment.getApplication().getString(R.string.promotional_ads_link));
        try {
            Activity home = home();
            TextView third = home.findViewById(R.id.ad3_name);
            awaitText(third);
            assertEquals("Photo Frames", ((TextView) home.findViewById(R.id.ad1_name)).getText().toString());
            assertEquals("Collage", third.getText().toString());
            assertEquals("market://details?id=com.example.promo.slideshow", clickAndGetData(home, R.id.promotion2));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Without a server, the tiles keep the store links they start with.
     */
    @Test
    public void homeTilesKeepTheirStoreLinksWithNoServer() {
        Activity home = home();
        assertEquals("market://details?id=birthday.photo.video.maker.music.examplestudio", clickAndGetData(home, R.id.promotion1));
        assertEquals("market://details?id=com.storymaker.photoframes.editor.maker", clickAndGetData(home, R.id.promotion3));
    }

    /**
     * Wraps an anonymous UnifiedNativeAd whose body and icon are null in a holder, and makes that
     * holder the only entry of a mutable adItems list. The exit-dialog test checks how those nulls
     * hide the description and image.
     */
    private static void loadOneNativeAd() {
        NativeAdHolder holder = new NativeAdHolder();
        holder.setNativeAd(new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return null; }
            public String getCallToAction() { return "Install"; }
            public NativeAd.Image getIcon() { return null; }
        });
        MainActivity.adItems = new ArrayList<>(Collections.singletonList(holder));
    }

    @Test
    public void shareScreenFillsTilesFromShareArrayAndShowsALoadedNativeAd() throws Exception {
        // Writes a 4x4 JPEG so SharingImageScreen has a real file at the path it is given.
        File image = new File(Environment.getExternalStorageDirectory(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        loadOneNativeAd();
        HttpServer server = PromotionsServer.start(RuntimeEnvironment.getApplication().getString(R.string.promotional_ads_link));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharingImageScreen.class).putExtra("path", image.getAbsolutePath());
            Activity share = Robolectric.buildActivity(SharingImageScreen.class, intent).setup().get();
            // The call to action must already be bound at setup, before any waiting.
            assertEquals("Install", ((TextView) share.findViewById(R.id.ad_action)).getText().toString());
            TextView third = share.findViewById(R.id.ad3_name);
            awaitText(third);
            assertEquals("Eraser", third.getText().toString());
            assertEquals("market://details?id=com.example.promo.stickers", clickAndGetData(share, R.id.promotion1));
        } finally {
            server.stop(0);
            // Cleared here so the loaded ad does not reach later tests.
            MainActivity.adItems = null;
        }
    }

    @Test
    public void exitDialogShowsALoadedNativeAd() {
        loadOneNativeAd();
        try {
            CroppingScreen.croppedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Back with no panel open shows the exit dialog. Its title comes from the headline;
            // the null body leaves the description INVISIBLE, and the null icon makes the image
            // GONE.
            Robolectric.buildActivity(Dorreto.class).setup().get().onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Headline", ((TextView) dialog.findViewById(R.id.ad_title)).getText().toString());
            assertEquals(View.INVISIBLE, dialog.findViewById(R.id.ad_description).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.ad_image).getVisibility());
        } finally {
            MainActivity.adItems = null;
        }
    }

    /**
     * Rate opens this package's store page. Share wraps an ACTION_SEND in a chooser, and that
     * intent's EXTRA_TEXT must end with the same store path.
     */
    @Test
    public void rateMoreAndShareCardsSendTheirIntents() {
        Activity home = home();
        assertEquals("market://details?id=" + home.getPackageName(), clickAndGetData(home, R.id.rate));
        assertEquals("market://search?q=pub:examplestudios", clickAndGetData(home, R.id.more));
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + home.getPackageName()));
    }

    /**
     * Back closes one panel per press. The text panel that addTextView left open goes first, while
     * the overlay panel stays. The overlay closes through its own back button. Only after that
     * does back open a dialog: cancel keeps the editor, and OK finishes it.
     */
    @Test
    public void backClosesPanelsInOrderThenAsksBeforeExit() {
        CroppingScreen.croppedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        Dorreto editor = Robolectric.buildActivity(Dorreto.class).setup().get();
        editor.addTextView("Hello");
        editor.findViewById(R.id.add_overlay).performClick();
        View textPanel = editor.findViewById(R.id.text_properties);
        View overlayPanel = editor.findViewById(R.id.overlay_layout);
        assertEquals(View.VISIBLE, textPanel.getVisibility());

        editor.onBackPressed();
        assertEquals(View.GONE, textPanel.getVisibility());
        assertEquals(View.VISIBLE, overlayPanel.getVisibility());
        editor.findViewById(R.id.goto_back_activity_btn).performClick();
        assertEquals(View.GONE, overlayPanel.getVisibility());
        // No dialog may appear while back is only closing panels.
        assertNull(ShadowDialog.getLatestDialog());

        editor.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.adding_text_dialog_cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        assertTrue(editor.isFinishing());
    }
}
