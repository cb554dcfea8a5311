package dorreto.addtext.namert.photomaker.g;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;

/** Draws the bitmap of its StickerInfo in its box, with the info's opacity and hue shift. */
public class StickerView extends BaseStickerView {

    public interface Listener extends BaseStickerView.Listener {
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private StickerInfo info;

    public StickerView(Context context) {
        super(context);
    }

    @Override
    Box box() {
        return info;
    }

    public void setParentSize(int width, int height) {
        parentWidth = width;
        parentHeight = height;
    }

    public void setComponentInfo(StickerInfo stickerInfo) {
        info = stickerInfo;
        applyBox();
    }

    public StickerInfo getComponentInfo() {
        return info;
    }

    /** Opacity 0..255. */
    public void setAlphaProg(int opacity) {
        info.setOpacity(opacity);
        invalidate();
    }

    /** Turns the hue by that of the colour bar's colour (red, hue 0, leaves it as it is). */
    public void setHueProg(int value) {
        info.setHue(value);
        invalidate();
    }

    @Override
    void drawContent(Canvas canvas) {
        paint.setAlpha(info.getOpacity());
        // Hue rotation about the grey axis, keeping luminance.
        float[] hsv = new float[3];
        Color.colorToHSV(info.getHue(), hsv);
        double a = Math.toRadians(hsv[0]), c = Math.cos(a), s = Math.sin(a);
        paint.setColorFilter(a == 0 ? null : new ColorMatrixColorFilter(new float[]{
                (float) (.213 + c * .787 - s * .213), (float) (.715 - c * .715 - s * .715), (float) (.072 - c * .072 + s * .928), 0, 0,
                (float) (.213 - c * .213 + s * .143), (float) (.715 + c * .285 + s * .140), (float) (.072 - c * .072 - s * .283), 0, 0,
                (float) (.213 - c * .213 - s * .787), (float) (.715 - c * .715 + s * .715), (float) (.072 + c * .928 + s * .072), 0, 0,
                0, 0, 0, 1, 0}));
        canvas.drawBitmap(info.getBitmap(), null, new RectF(pad, pad, getWidth() - pad, getHeight() - pad), paint);
    }
}
