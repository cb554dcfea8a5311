/*
 * Robolectric tests that drive the Dorreto editor through its pickers. Overlays and frames are
 * lists shown inside the editor. Quotes and stickers open a picker activity for a result: open()
 * starts the picker from the intent the editor recorded, a row is clicked, and deliver() checks
 * that the picker finished and passes its result back to the editor. stickers() then looks for the
 * new views in the editor's sticker layout. setUp seeds the static CroppingScreen.croppedBitmap
 * before the editor is built, and tearDown empties the static MainActivity.nativeAds list so that
 * an ad added by one test does not reach the next.
 */
package dorreto.addtext.namert.photomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import dorreto.addtext.namert.photomaker.g.StickerView;
import dorreto.addtext.namert.photomaker.g.TextStickerView;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Built again by setUp for each test, so no selection or sticker carries over between tests.
     */
    private Dorreto editor;

    @Before
    public void setUp() {
        // This field is static, so every setUp overwrites the bitmap left by the previous test
        // with a fresh 40x30 one.
        CroppingScreen.croppedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(Dorreto.class).setup().get();
    }

    @After
    public void tearDown() {
        // nativeAds is shared static state, and only nativeAdsMixIntoStickerGrid fills it;
        // resetting it keeps pickSticker's row positions free of ad rows.
        MainActivity.nativeAds = new ArrayList<>();
    }

    private static void idle() {
        // Runs every task queued on the paused main looper, such as adapter updates and fragment
        // transactions, so views are current before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int i) {
        idle();
        // A RecyclerView creates view holders only for the rows it lays out, so it is measured and
        // laid out at an exact 2000x4000 px first; a row that still falls outside that area has no
        // holder, and itemView would then throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static int resId(ImageView view) {
        // Compares an image with the int arrays in AppUtils through the resource id its drawable
        // was loaded from, and gives 0 when the view shows nothing.
        return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Taps the editor button, opens the screen it asked for and returns the request. */
    private <T extends Activity> T open(int button, Class<T> screen, int request) {
        editor.findViewById(button).performClick();
        // Takes the request the tap recorded and checks its request code and target class before
        // anything is built from it.
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(request, asked.requestCode);
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        // The picker is built with the recorded intent, so any extras the editor put on it reach
        // the picker.
        T activity = Robolectric.buildActivity(screen, asked.intent).setup().get();
        idle();
        return activity;
    }

    /** Checks the picker finished with RESULT_OK and hands its result to the editor. */
    private Intent deliver(Activity picker, int request) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // Robolectric matches this intent, ignoring extras, against the editor's earlier
        // startActivityForResult calls to find the request code, so it is rebuilt with only the
        // editor and the picker's class; the editor's onActivityResult then sees RESULT_OK and the
        // picker's data.
        shadowOf(editor).receiveResult(new Intent(editor, picker.getClass()), Activity.RESULT_OK, result);
        return result;
    }

    private Fragment page(AppCompatActivity activity, int position) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their "position" argument; a page that was never created
            // yields null, and its caller's getView() then throws.
            if (f.getArguments().getInt("position") == position) return f;
        }
        return null;
    }

    private ArrayList<View> stickers(Class<?> type) {
        ArrayList<View> found = new ArrayList<>();
        // Added stickers become children of this layout, and they are returned in child order, so
        // the last match is the newest one.
        ViewGroup layout = editor.findViewById(R.id.text_sticker_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (type.isInstance(layout.getChildAt(i))) found.add(layout.getChildAt(i));
        }
        return found;
    }

    /**
     * entries needs at least three items. Every row must show its entry's image. Tapping row 2
     * then puts entries[2] on the target, and tapping row 0 clears the target, so the first entry
     * works as "none".
     */
    private void checkRows(int button, int listId, int imageId, int[] entries) {
        editor.findViewById(button).performClick();
        RecyclerView list = editor.findViewById(listId);
        ImageView target = editor.findViewById(imageId);
        assertEquals(entries.length, list.getAdapter().getItemCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], resId(row(list, i).findViewById(R.id.imageView)));
        }
        // For overlays, row 2 sets overlay_iv to AppUtils.overlays[2] and row 0 then leaves it
        // with no drawable.
        row(list, 2).findViewById(R.id.image_card).performClick();
        assertEquals(entries[2], resId(target));
        row(list, 0).findViewById(R.id.image_card).performClick();
        assertNull(target.getDrawable());
    }

    @Test
    public void overlaysAndFrames() {
        checkRows(R.id.add_overlay, R.id.overlay_recyclerview, R.id.overlay_iv, AppUtils.overlays);
        // The font list is expected to hold one row per AppUtils.fonts entry while the overlay
        // panel is open.
        RecyclerView fonts = editor.findViewById(R.id.text_recyclerview);
        assertEquals(AppUtils.fonts.length, fonts.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.overlay_layout).getVisibility());
        ImageView overlay = editor.findViewById(R.id.overlay_iv);
        // The overlay is set to entry 1 so that the frames step below can show that it survives.
        // The opacity bar's progress of 80 is then expected to become an image alpha of exactly
        // 80.
        row(editor.findViewById(R.id.overlay_recyclerview), 1).findViewById(R.id.image_card).performClick();
        ((SeekBar) editor.findViewById(R.id.seekBar_overlay)).setProgress(80);
        assertEquals(80, overlay.getImageAlpha());
        checkRows(R.id.add_frames, R.id.frames_recyclerview, R.id.frames_iv, AppUtils.frames);
        // Opening frames hides the overlay panel but keeps the chosen overlay image.
        assertEquals(View.GONE, editor.findViewById(R.id.overlay_layout).getVisibility());
        assertEquals(AppUtils.overlays[1], resId(overlay));
    }

    @Test
    public void quoteBecomesTextSticker() {
        // Request code 100 opens QuotesScreen, which shows one tab per category.
        QuotesScreen quotes = open(R.id.add_quotes, QuotesScreen.class, 100);
        TabLayout tabs = quotes.findViewById(R.id.tablayout);
        assertEquals(AppUtils.categories.length, tabs.getTabCount());
        ListView list = page(quotes, 1).getView().findViewById(R.id.quotes_list);
        String quote = (String) list.getAdapter().getItem(2);
        ListView first = page(quotes, 0).getView().findViewById(R.id.quotes_list);
        // Item 2 differs between page 0 and page 1, which shows that each page lists its own
        // category's quotes.
        assertNotEquals(quote, first.getAdapter().getItem(2));
        // The item view is null and both the position and the id are 2, so the picker's click
        // handler has to pick the quote by position.
        list.performItemClick(null, 2, 2);
        assertEquals(quote, deliver(quotes, 100).getStringExtra("quote"));
        // Delivering the quote must add exactly one text sticker, carrying the clicked text.
        ArrayList<View> texts = stickers(TextStickerView.class);
        assertEquals(1, texts.size());
        assertEquals(quote, ((TextStickerView) texts.get(0)).getTextInfo().getText());
    }

    private StickerView pickSticker(int button, Class<? extends AppCompatActivity> screen, int request, int position) {
        AppCompatActivity picker = open(button, screen, request);
        // The grid's count is asserted to equal the first sticker set's size, so this helper works
        // only while no native ad rows are mixed in.
        int[] ids = AppUtils.getStickerIds(AppUtils.stickerSets[0]);
        RecyclerView grid = page(picker, 0).getView().findViewById(R.id.recyclerview_stickers);
        assertEquals(ids.length, grid.getAdapter().getItemCount());
        row(grid, position).findViewById(R.id.imageview).performClick();
        assertEquals(ids[position], deliver(picker, request).getIntExtra("Sticker", 0));
        ArrayList<View> all = stickers(StickerView.class);
        // The newest StickerView is the sticker just added, even when an earlier call has already
        // added one.
        return (StickerView) all.get(all.size() - 1);
    }

    @Test
    public void stickerIsNormal() {
        // Plain stickers use request 303. The new sticker is selected with its border showing, its
        // colour type is "Normal", and the colour properties bar stays hidden.
        StickerView sticker = pickSticker(R.id.add_sticker, StickersScreen.class, 303, 1);
        assertEquals("Normal", sticker.getComponentInfo().getColorType());
        assertTrue(sticker.getBorderVisibility());
        assertNotEquals(View.VISIBLE, editor.findViewById(R.id.sticker_properties).getVisibility());
    }

    @Test
    public void textStickerBarsActOnSelectedOnly() {
        // Text stickers use request 304 and get the colour type "Color", which shows the
        // properties bar.
        StickerView first = pickSticker(R.id.add_textsticker, TextStickersScreen.class, 304, 0);
        assertEquals("Color", first.getComponentInfo().getColorType());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.sticker_properties).getVisibility());
        StickerView second = pickSticker(R.id.add_textsticker, TextStickersScreen.class, 304, 3);
        // Adding the second sticker deselects the first, so the bars below must leave the first
        // sticker alone.
        assertFalse(first.getBorderVisibility());
        View hue = editor.findViewById(R.id.colorSeekBar);
        // The bar needs a size before a touch can map to a position. Taking a density of 1, the
        // bar height is 5 px, so x=200 gives round((200-5)*100/390) = 50, which lies halfway from
        // green to cyan.
        hue.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        hue.layout(0, 0, 400, 40);
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN is enough, because the bar reports a colour on every touch event it
        // gets.
        hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 20, 0));
        ((SeekBar) editor.findViewById(R.id.seekBar_stickeropacity)).setProgress(90);
        assertNotEquals(0, second.getComponentInfo().getHue());
        assertEquals(90, second.getComponentInfo().getOpacity());
        // The deselected first sticker keeps hue 0 and opacity 255.
        assertEquals(0, first.getComponentInfo().getHue());
        assertEquals(255, first.getComponentInfo().getOpacity());
    }

    @Test
    public void nativeAdsMixIntoStickerGrid() {
        MainActivity.nativeAds = new ArrayList<>();
        // The ad loaders never deliver an ad, so a fixed ad with text and no icon is put straight
        // into the shared list.
        MainActivity.nativeAds.add(new UnifiedNativeAd() {
            public String getHeadline() { return "Ad title"; }
            public String getBody() { return "Ad body"; }
            public String getCallToAction() { return "Open"; }
            public NativeAd.Image getIcon() { return null; }
        });
        StickersScreen picker = open(R.id.add_sticker, StickersScreen.class, 303);
        StickersFragment page = (StickersFragment) page(picker, 0);
        RecyclerView grid = page.getView().findViewById(R.id.recyclerview_stickers);
        int[] ids = AppUtils.getStickerIds(AppUtils.stickerSets[0]);
        // 7 stickers, leading ad dropped: stickers 0..5, an ad, then sticker 6 on.
        assertEquals(ids.length + 1, grid.getAdapter().getItemCount());
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        // Only row 6 is an ad, with view type 1 and a span of 2. Every other row is type 0 with a
        // span of 1.
        for (int i = 0; i <= 7; i++) {
            assertEquals(i == 6 ? 1 : 0, grid.getAdapter().getItemViewType(i));
            assertEquals(i == 6 ? 2 : 1, spans.getSpanSize(i));
        }
        assertEquals("Ad title", ((TextView) row(grid, 6).findViewById(R.id.ad_title)).getText().toString());
        // After this reload, rows 0 and 7 are ads. Stickers 0 to 5 sit at rows 1 to 6 and sticker
        // 6 at row 8, which is why row 8 delivers ids[6].
        page.loadStickers(ids.length, true);
        assertEquals(1, grid.getAdapter().getItemViewType(0));
        assertEquals(1, grid.getAdapter().getItemViewType(7));
        row(grid, 8).findViewById(R.id.imageview).performClick();
        assertEquals(ids[6], deliver(picker, 303).getIntExtra("Sticker", 0));
        // get(0) is the only sticker in this test, and ad rows do not change its "Normal" colour
        // type.
        assertEquals("Normal", ((StickerView) stickers(StickerView.class).get(0)).getComponentInfo().getColorType());
    }
}
