/*
 * Renders a text sticker. drawContent fills the view with the background colour, then lays out the
 * TextInfo text centred and inset by pad, at the largest size that fits. The style setters write
 * into the shared TextInfo and call invalidate, so the next draw picks up the change. The move and
 * scale helpers go through the base class's moveTo and resize. setTextInfo must run before any
 * setter or draw, because all of them dereference info.
 */
package dorreto.addtext.namert.photomaker.g;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/** Draws the text of its TextInfo, as large as fits its box, in the info's style. */
public class TextStickerView extends BaseStickerView {

    public interface Listener extends BaseStickerView.Listener {
    }

    /**
     * One paint is reused for every draw, so each draw must reset its colour, alpha, shader and
     * shadow before laying out.
     */
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private TextInfo info;
    private StaticLayout layout;
    /**
     * Cache key for layout; a null value forces the first draw to build it.
     */
    private String layoutKey;

    public TextStickerView(Context context) {
        super(context);
    }

    @Override
    Box box() {
        return info;
    }

    /** Shows the given info; selected also shows the border. */
    public void setTextInfo(TextInfo textInfo, boolean selected) {
        info = textInfo;
        setTextFont(info.getFontName());
        applyBox();
        if (selected) {
            setBorderVisibility(true);
        }
    }

    public TextInfo getTextInfo() {
        return info;
    }

    public void setTopBottomShadow(int dy) {
        info.setTopBottomShadow(dy);
        invalidate();
    }

    public void setLeftRightShadow(int dx) {
        info.setLeftRightShadow(dx);
        invalidate();
    }

    public void moveLeft() {
        // Each nudge moves by half the padding along one axis.
        moveTo(info.getPosX() - pad / 2, info.getPosY());
    }

    public void moveRight() {
        moveTo(info.getPosX() + pad / 2, info.getPosY());
    }

    public void moveUp() {
        moveTo(info.getPosX(), info.getPosY() - pad / 2);
    }

    public void moveDown() {
        moveTo(info.getPosX(), info.getPosY() + pad / 2);
    }

    public void scaleUp() {
        // Both sides grow by a factor of 1.1, and scaleDown divides by the same factor. For
        // example, 200x100 becomes 220x110 and then goes back to 200x100, apart from float
        // rounding.
        resize(info.getWidth() * 1.1f, info.getHeight() * 1.1f);
    }

    public void scaleDown() {
        resize(info.getWidth() / 1.1f, info.getHeight() / 1.1f);
    }

    public void setTextShadowProg(int progress) {
        info.setShadowProgress(progress);
        invalidate();
    }

    /** Shadow opacity in percent, 0..100. */
    public void setTextShadowOpacity(int opacity) {
        info.setShadowOpacity(opacity);
        invalidate();
    }

    public void setTextAlpha(int alpha) {
        info.setTextAlpha(alpha);
        invalidate();
    }

    /** A plain colour replaces any gradient or texture fill. */
    public void setTextColor(int color) {
        info.setTextColor(color);
        info.setGradient(null);
        info.setTexture(null);
        invalidate();
    }

    public void setTextFont(String fontName) {
        info.setFontName(fontName);
        textPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName));
        invalidate();
    }

    public void setTextShadowColor(int color) {
        info.setShadowColor(color);
        invalidate();
    }

    public void setTextGradient(int startColor, int endColor) {
        info.setGradient(new int[]{startColor, endColor});
        info.setTexture(null);
        invalidate();
    }

    public void setGradientBitmap(Bitmap bitmap) {
        info.setTexture(bitmap);
        info.setGradient(null);
        invalidate();
    }

    @Override
    void drawContent(Canvas canvas) {
        // The text area is the view minus pad on every side. For example, a 300x120 view with pad
        // 20 leaves 260x80.
        int w = getWidth(), h = getHeight(), textWidth = (int) (w - 2 * pad), textHeight = (int) (h - 2 * pad);
        int bg = info.getBackgroundColor();
        backgroundPaint.setColor(bg);
        // setColor also sets alpha, so alpha is scaled afterwards. An opaque colour (255) with
        // backgroundAlpha 128 draws at 128.
        backgroundPaint.setAlpha(Color.alpha(bg) * info.getBackgroundAlpha() / 255);
        canvas.drawRect(0, 0, w, h, backgroundPaint);
        // The background is still drawn when the padding leaves no room; only the text is skipped.
        if (textWidth <= 0 || textHeight <= 0) {
            return;
        }
        // setAlpha must follow setColor, because setColor would otherwise overwrite textAlpha with
        // the colour's own alpha.
        textPaint.setColor(info.getTextColor());
        textPaint.setAlpha(info.getTextAlpha());
        int[] gradient = info.getGradient();
        Bitmap texture = info.getTexture();
        // The gradient runs top to bottom over the text height and is clamped beyond it. A texture
        // tiles in both directions. With neither set, the shader is cleared so the plain colour
        // shows.
        textPaint.setShader(gradient != null ? new LinearGradient(0, 0, 0, textHeight, gradient[0], gradient[1], Shader.TileMode.CLAMP)
                : texture != null ? new BitmapShader(texture, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT) : null);
        int shadow = info.getShadowColor();
        // Blur radius is 1 plus a fifth of shadowProgress, so 0 gives 1 and 50 gives 11. The
        // shadow keeps its RGB, and its alpha is scaled by the percent and shifted back into the
        // top byte. For example, alpha 255 at 40 gives 102 << 24.
        textPaint.setShadowLayer(1 + info.getShadowProgress() / 5f, info.getLeftRightShadow(), info.getTopBottomShadow(),
                (shadow & 0xFFFFFF) | (Color.alpha(shadow) * info.getShadowOpacity() / 100 << 24));
        // The largest text size whose wrapped lines fit the box, found again when text, font or box change.
        String key = info.getFontName() + "|" + textWidth + "|" + textHeight + "|" + info.getText();
        // The layout keeps a reference to textPaint, so colour, shader and shadow changes still
        // show through a cached layout.
        if (!key.equals(layoutKey)) {
            layoutKey = key;
            // Starts at the full text height and shrinks by a tenth each pass (100, 90, 81, 72.9
            // …) until the wrapped text fits or the next size would be 4 or less. When that floor
            // ends the loop, the last layout is used as it is.
            float size = textHeight;
            do {
                textPaint.setTextSize(size);
                layout = new StaticLayout(info.getText(), textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false);
                size *= 0.9f;
            } while (layout.getHeight() > textHeight && size > 4);
        }
        canvas.save();
        // ALIGN_CENTER centres each line across textWidth, and the translate centres the block
        // vertically. A 60-high layout in a 120-high view starts 30 down. The save and restore
        // keep the shift out of later drawing.
        canvas.translate(pad, (h - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
