/*
 * Robolectric tests of text stickers in the Dorreto editor, drawn with native graphics so pixels
 * can be counted. Each test opens the editor over a light grey 100x100 cropped bitmap and forces
 * layout. Stickers are added through the add-text dialog and driven by touch events sent to the
 * sticker layer, which holds one child per sticker. Renders taken before and after a change show
 * whether a sticker's pixels moved.
 */
package dorreto.addtext.namert.photomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dorreto.addtext.namert.photomaker.g.TextStickerView;

/** The editor's text stickers: adding (J7), property controls (J11) and touch handling (J13). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorStickersTest {

    private Dorreto editor;
    private ViewGroup layer;

    @Before
    public void openEditor() {
        // The editor is built after croppedBitmap is set, so it opens over this image.
        CroppingScreen.croppedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        CroppingScreen.croppedBitmap.eraseColor(Color.LTGRAY);
        editor = Robolectric.buildActivity(Dorreto.class).setup().get();
        layer = editor.findViewById(R.id.text_sticker_layout);
        layout();
    }

    /**
     * Measures and lays out the whole window at the display size, then runs queued main-looper
     * tasks. This is done twice so work posted by the first pass gets laid out as well.
     */
    private void layout() {
        int w = editor.getResources().getDisplayMetrics().widthPixels, h = editor.getResources().getDisplayMetrics().heightPixels;
        View root = editor.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    /**
     * Adds a sticker through the dialog and returns the layer's last child, where the new sticker
     * ends up.
     */
    private TextStickerView addText(String text) {
        click(R.id.add_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.adding_text_dialog_edittext)).setText(text);
        dialog.findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        layout();
        return (TextStickerView) layer.getChildAt(layer.getChildCount() - 1);
    }

    /**
     * Every event uses the same time for down and event time, at the given view-local point.
     */
    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private void drag(float x, float y, float dx, float dy) {
        touch(layer, MotionEvent.ACTION_DOWN, x, y);
        touch(layer, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(layer, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /**
     * The 400 ms sleep after a tap keeps the next tap from landing within double-tap timing of
     * this one.
     */
    private void tap(float x, float y) {
        touch(layer, MotionEvent.ACTION_DOWN, x, y);
        touch(layer, MotionEvent.ACTION_UP, x, y);
        SystemClock.sleep(400);
    }

    /**
     * Draws the view into a bitmap of its current size, so it needs a prior layout.
     */
    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Counts pixels equal to the given ARGB value exactly, alpha included.
     */
    private static long count(Bitmap bitmap, int color) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return Arrays.stream(pixels).filter(c -> c == color).count();
    }

    /** Two stickers, the first dragged to the top left and then selected by a touch. */
    private TextStickerView[] twoStickers() {
        TextStickerView a = addText("Hello");
        // The drag starts at the sticker's centre. Both the view's x and the info's y must follow
        // the offset within half a pixel.
        float x = a.getX(), y = a.getY();
        drag(x + a.getWidth() / 2f, y + a.getHeight() / 2f, -40, -80);
        assertEquals(x - 40, a.getX(), 0.5f);
        assertEquals(y - 80, a.getTextInfo().getPosY(), 0.5f);
        // Sleeps so the next touch is not read as part of the drag.
        SystemClock.sleep(400);
        TextStickerView b = addText("World");
        tap(a.getX() + a.getWidth() / 2f, a.getY() + a.getHeight() / 2f);
        assertTrue(a.getBorderVisibility());
        assertFalse(b.getBorderVisibility());
        return new TextStickerView[]{a, b};
    }

    private void hold(int id, long millis) {
        // Frames drawn during the press animation would repeat at a clock that does not move.
        ShadowChoreographer.setPaused(true);
        View button = editor.findViewById(id);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        // Idling for the hold length lets the button's repeat timer fire. Then the release and 300
        // ms more let the press end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ShadowChoreographer.setPaused(false);
    }

    /**
     * A 320 dp by 900 dp screen leaves the area taller than the image needs, so the canvas takes
     * the full width and a height of 110/100 of it.
     */
    @Test
    @Config(qualifiers = "w320dp-h900dp")
    public void slightlyTallImageKeepsItsRatioInsideTheScreen() {
        CroppingScreen.croppedBitmap = Bitmap.createBitmap(100, 110, Bitmap.Config.ARGB_8888);
        editor = Robolectric.buildActivity(Dorreto.class).setup().get();
        layout();
        View canvas = editor.findViewById(R.id.main_layout);
        View area = (View) canvas.getParent();
        assertTrue(area.getHeight() > area.getWidth() * 110 / 100);
        assertEquals(area.getWidth(), canvas.getWidth());
        assertEquals(area.getWidth() * 110 / 100, canvas.getHeight());
    }

    /**
     * Whitespace-only input is refused with a toast, and the dialog stays open with no sticker.
     * The accepted text has its newline turned into a space, and the new sticker is selected and
     * draws some black pixels.
     */
    @Test
    public void addTextDialog() {
        click(R.id.add_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.adding_text_dialog_edittext);
        input.setText("  \n ");
        dialog.findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        assertEquals("Please some text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, layer.getChildCount());

        input.setText("Hi\nthere");
        dialog.findViewById(R.id.adding_text_dialog_ok_btn).performClick();
        layout();
        TextStickerView sticker = (TextStickerView) layer.getChildAt(0);
        assertFalse(dialog.isShowing());
        assertEquals("Hi there", sticker.getTextInfo().getText());
        assertTrue(sticker.getBorderVisibility());
        assertTrue(sticker.getWidth() > 0 && count(render(sticker), Color.BLACK) > 0);
    }

    @Test
    public void propertiesActOnSelectedStickerOnly() {
        TextStickerView[] s = twoStickers();
        TextStickerView a = s[0], b = s[1];
        // A tap near a's lower left corner opens the properties panel. b's render is kept to prove
        // at the end that nothing reached it.
        tap(a.getX() + 12, a.getY() + a.getHeight() - 12);
        Bitmap otherBefore = render(b);

        click(R.id.color_text);
        layout();
        ColorSeekBar bar = editor.findViewById(R.id.text_colorSeekBar);
        // Pressing the middle of the colour bar must paint more than 20 of a's pixels in exactly
        // bar.getColor(50).
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertTrue(count(render(a), bar.getColor(50)) > 20);

        Bitmap before = render(a);
        // The fourth font row must apply f4.ttf and change a's pixels.
        click(R.id.font_text);
        layout();
        ((RecyclerView) editor.findViewById(R.id.text_recyclerview)).getChildAt(3).findViewById(R.id.textview).performClick();
        assertEquals("f4.ttf", a.getTextInfo().getFontName());
        assertFalse(before.sameAs(render(a)));

        click(R.id.text_shadow);
        layout();
        ((RecyclerView) editor.findViewById(R.id.shadow_recyclerview)).getChildAt(0).findViewById(R.id.image_card).performClick();
        before = render(a);
        // Holding right for 350 ms must raise leftRightShadow from the 1 that b still shows to 12.
        hold(R.id.btnShadowRight, 350);
        assertEquals(12, a.getTextInfo().getLeftRightShadow());
        assertFalse(before.sameAs(render(a)));

        float x = a.getX(), w = a.getWidth();
        // A hold of 0 ms still delivers one press, which moves a once and scales it up once.
        hold(R.id.moveright, 0);
        assertTrue(a.getX() > x);
        hold(R.id.scaleup, 0);
        layout();
        assertTrue(a.getWidth() > w);

        before = render(a);
        ((SeekBar) editor.findViewById(R.id.seekBar_opacity)).setProgress(30);
        // The opacity bar's progress goes straight into textAlpha. seekBar_x at 80 must tilt a by
        // 30 degrees around X.
        assertEquals(30, a.getTextInfo().getTextAlpha());
        assertFalse(before.sameAs(render(a)));
        ((SeekBar) editor.findViewById(R.id.seekBar_x)).setProgress(80);
        assertEquals(30f, a.getRotationX(), 0f);

        // The applied text keeps the style.
        click(R.id.edit_text);
        ((EditText) editor.findViewById(R.id.edit_textview)).setText("Bye");
        click(R.id.text_edit);
        assertEquals("Bye", a.getTextInfo().getText());
        assertEquals("f4.ttf", a.getTextInfo().getFontName());

        // b keeps its text, its tilt, its shadow offset of 1 and every pixel.
        assertEquals("World", b.getTextInfo().getText());
        assertEquals(0f, b.getRotationX(), 0f);
        assertEquals(1, b.getTextInfo().getLeftRightShadow());
        assertTrue(otherBefore.sameAs(render(b)));
    }

    /**
     * A tap on an empty corner clears both selections, and a tap inside b selects it alone. A
     * second tap at b's lower left opens the panel. Dragging b's lower right corner widens it,
     * with the info's width following. A tap at b's upper left removes it and hides the panel.
     * Dragging a's upper right corner down rotates a past 10 degrees, and its info keeps the same
     * angle.
     */
    @Test
    public void touchSelectsMovesAndDeletes() {
        TextStickerView[] s = twoStickers();
        TextStickerView a = s[0], b = s[1];
        View panel = editor.findViewById(R.id.text_properties);

        tap(layer.getWidth() - 3, layer.getHeight() - 3);
        assertFalse(a.getBorderVisibility() || b.getBorderVisibility());

        tap(b.getX() + 40, b.getY() + b.getHeight() / 2f);
        assertTrue(b.getBorderVisibility());
        assertFalse(a.getBorderVisibility());
        tap(b.getX() + 12, b.getY() + b.getHeight() - 12);
        assertEquals(View.VISIBLE, panel.getVisibility());

        int width = b.getWidth();
        drag(b.getX() + width - 12, b.getY() + b.getHeight() - 12, 30, 15);
        layout();
        assertTrue(b.getWidth() > width && b.getTextInfo().getWidth() == b.getWidth());

        tap(b.getX() + 12, b.getY() + 12);
        assertEquals(1, layer.getChildCount());
        assertEquals(a, layer.getChildAt(0));
        assertEquals(View.GONE, panel.getVisibility());

        tap(a.getX() + 40, a.getY() + a.getHeight() / 2f);
        drag(a.getX() + a.getWidth() - 12, a.getY() + 12, 0, 150);
        assertTrue(a.getRotation() > 10 && a.getTextInfo().getRotation() == a.getRotation());
    }
}
