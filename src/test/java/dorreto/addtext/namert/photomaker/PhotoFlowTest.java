package dorreto.addtext.namert.photomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder under external storage where saving must write and where the saved list reads
     * from.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Brightlane/Text on photo");

    /**
     * After setup, 100 ms of main-looper time lets tasks posted during setup run before views are
     * read.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void pickCropEditSaveShareAndListSavedArt() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        ShadowActivity home = shadowOf(main);
        home.clearNextStartedActivities();
        main.findViewById(R.id.nameart).performClick();
        ShadowActivity.IntentForResult chooser = home.getNextStartedActivityForResult();
        assertEquals(123, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A 400x320 photo: red, with its lower right quarter blue
        Bitmap photo = Bitmap.createBitmap(400, 320, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) {
            for (int y = 160; y < 320; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        // PNG keeps every pixel exact, which the colour checks after cropping need.
        File png = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(png);
        // Returning the picked URI as the chooser's result must start CroppingScreen for request
        // 124, with that URI in the uri extra.
        home.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ShadowActivity.IntentForResult crop = home.getNextStartedActivityForResult();
        assertEquals(124, crop.requestCode);
        assertEquals(new ComponentName(app, CroppingScreen.class), crop.intent.getComponent());
        assertEquals(uri, crop.intent.getParcelableExtra("uri"));

        // The frame starts inset by an eighth; dragging it far down-right stops at the image edge
        CroppingScreen cropping = start(CroppingScreen.class, crop.intent);
        View frame = ((ViewGroup) cropping.findViewById(R.id.crop_container)).getChildAt(0);
        // Inset by an eighth, the frame is 300x240 image pixels starting at 50,40. The drag to
        // 2000,2000 stops it at the lower right edge, covering 100..399 by 80..319. So its first
        // pixel is red, and its last pixel lies in the blue quarter.
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, frame.getWidth() / 2f, frame.getHeight() / 2f, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 2000, 2000, 0));
        cropping.findViewById(R.id.crop_done).performClick();
        Bitmap cropped = CroppingScreen.croppedBitmap;
        assertEquals(300, cropped.getWidth());
        assertEquals(240, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.BLUE, cropped.getPixel(299, 239));
        assertTrue(cropping.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
        assertNotNull(shadowOf(cropping).getResultIntent());

        // The crop result goes back to home, which must start the editor.
        home.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropping).getResultIntent());
        Intent editorIntent = home.getNextStartedActivity();
        assertEquals(new ComponentName(app, Dorreto.class), editorIntent.getComponent());
        Dorreto editor = start(Dorreto.class, editorIntent);
        ImageView background = editor.findViewById(R.id.background_iv);
        // The editor must show this exact bitmap instance, with its canvas at the 300:240 ratio.
        // For example, a 1000-wide canvas is 800 high.
        assertSame(cropped, ((BitmapDrawable) background.getDrawable()).getBitmap());
        View canvas = editor.findViewById(R.id.main_layout);
        assertTrue(canvas.getWidth() > 0);
        assertEquals(canvas.getWidth() * 240 / 300, canvas.getHeight());

        // J15: save writes a JPEG of the canvas and opens the share screen with its path
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.goto_save_btn).performClick();
        Intent shareScreen = shadowOf(editor).getNextStartedActivity();
        assertEquals(new ComponentName(app, SharingImageScreen.class), shareScreen.getComponent());
        File saved = new File(shareScreen.getStringExtra("path"));
        // Comparing canonical paths ignores differences in how the storage path is spelled.
        assertEquals(folder.getCanonicalPath(), saved.getParentFile().getCanonicalPath());
        // inJustDecodeBounds reads only the header, giving type and size without decoding pixels.
        // The saved size must equal the canvas size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(new FileInputStream(saved), null, bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        assertEquals(canvas.getWidth(), bounds.outWidth);
        assertEquals(canvas.getHeight(), bounds.outHeight);

        // J16: one row per app taking an image/* SEND; a tap sends the FileProvider uri to it
        ComponentName other = new ComponentName("com.example.viewer", "com.example.viewer.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(other, filter);
        SharingImageScreen sharing = start(SharingImageScreen.class, shareScreen);
        assertEquals(1, list(sharing, R.id.image_sharing_apps_recyclerView).getAdapter().getItemCount());
        list(sharing, R.id.image_sharing_apps_recyclerView).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.app_icon_imageView).performClick();
        Intent send = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(other, send.getComponent());
        // The stream must be a FileProvider URI under this package's .fileprovider authority.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", saved),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // J17: saved arts newest first; a tap opens the share screen with that path
        File older = new File(folder, "older.jpg");
        try (FileOutputStream out = new FileOutputStream(older)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Putting older a minute before the saved file fixes the order, so row 0 must be the file
        // just saved.
        older.setLastModified(saved.lastModified() - 60000);
        SavedArtsScreen savedArts = start(SavedArtsScreen.class, new Intent(app, SavedArtsScreen.class));
        assertEquals(2, list(savedArts, R.id.saved_arts_recyclerView).getAdapter().getItemCount());
        assertEquals(View.GONE, savedArts.findViewById(R.id.no_saved_images).getVisibility());
        list(savedArts, R.id.saved_arts_recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(savedArts).getNextStartedActivity();
        assertEquals(new ComponentName(app, SharingImageScreen.class), opened.getComponent());
        assertEquals(saved.getAbsolutePath(), opened.getStringExtra("path"));
    }

    /**
     * Without storage permissions, new art opens this app's details page in Settings and shows a
     * toast instead of the chooser.
     */
    @Test
    public void newArtWithoutPermissionOpensAppSettings() {
        MainActivity main = start(MainActivity.class, new Intent(app, MainActivity.class));
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.nameart).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + app.getPackageName(), next.getDataString());
        assertEquals("Allow Permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreadableImageLeavesCropWithoutResult() {
        Intent intent = new Intent(app, CroppingScreen.class).putExtra("uri", Uri.fromFile(new File("/no/such.png")));
        // Only create() runs. The missing file must finish the activity there with RESULT_CANCELED
        // and show a toast.
        CroppingScreen cropping = Robolectric.buildActivity(CroppingScreen.class, intent).create().get();
        assertTrue(cropping.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cropping).getResultCode());
        assertNotNull(ShadowToast.getLatestToast());
    }

    /**
     * With nothing saved, the list is empty and the no_saved_images text shows.
     */
    @Test
    public void noSavedImagesSaysSo() {
        SavedArtsScreen savedArts = start(SavedArtsScreen.class, new Intent(app, SavedArtsScreen.class));
        TextView empty = savedArts.findViewById(R.id.no_saved_images);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No saved images", empty.getText().toString());
        assertEquals(0, list(savedArts, R.id.saved_arts_recyclerView).getAdapter().getItemCount());
    }
}
