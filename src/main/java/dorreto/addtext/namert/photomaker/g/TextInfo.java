/*
 * Holds one text sticker's text, font name, fill, shadow and background settings, on top of the
 * box state it inherits from BaseStickerView.Box. TextStickerView keeps this same instance as its
 * box. Each of its style setters writes a change here and then redraws, and drawContent reads the
 * values back on every draw.
 */
package dorreto.addtext.namert.photomaker.g;

import android.graphics.Bitmap;

/** Text and style of a TextStickerView; the view keeps it up to date. */
public class TextInfo extends BaseStickerView.Box {
    private String text, fontName, backgroundDrawableName, textureName;
    /**
     * Alpha values use three scales. textAlpha goes straight to Paint.setAlpha (0..255), so at its
     * default 0 the text draws transparent. backgroundAlpha scales the background colour's own
     * alpha by n/255. shadowOpacity is a percent that scales the shadow colour's alpha, so its
     * start value of 100 leaves that alpha unchanged. Both shadow offsets are pixel distances for
     * the shadow layer.
     */
    private int textColor, textAlpha, shadowColor, shadowProgress, shadowOpacity = 100, leftRightShadow, topBottomShadow, backgroundColor, backgroundAlpha;
    /**
     * Gradient and texture are alternative fills; if both are set, drawContent uses the gradient.
     * The array is read as gradient[0] and gradient[1], so it needs at least two entries.
     */
    private int[] gradient;
    private Bitmap texture;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public int getTextColor() { return textColor; }
    public void setTextColor(int textColor) { this.textColor = textColor; }
    public int getTextAlpha() { return textAlpha; }
    public void setTextAlpha(int textAlpha) { this.textAlpha = textAlpha; }
    public int getShadowColor() { return shadowColor; }
    public void setShadowColor(int shadowColor) { this.shadowColor = shadowColor; }
    public int getShadowProgress() { return shadowProgress; }
    public void setShadowProgress(int shadowProgress) { this.shadowProgress = shadowProgress; }
    /** Shadow opacity in percent. */
    public int getShadowOpacity() { return shadowOpacity; }
    public void setShadowOpacity(int shadowOpacity) { this.shadowOpacity = shadowOpacity; }
    public int getLeftRightShadow() { return leftRightShadow; }
    public void setLeftRightShadow(int leftRightShadow) { this.leftRightShadow = leftRightShadow; }
    public int getTopBottomShadow() { return topBottomShadow; }
    public void setTopBottomShadow(int topBottomShadow) { this.topBottomShadow = topBottomShadow; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setBackgroundColor(int backgroundColor) { this.backgroundColor = backgroundColor; }
    public void setBackgroundDrawableName(String backgroundDrawableName) { this.backgroundDrawableName = backgroundDrawableName; }
    public int getBackgroundAlpha() { return backgroundAlpha; }
    public void setBackgroundAlpha(int backgroundAlpha) { this.backgroundAlpha = backgroundAlpha; }
    public void setTextureName(String textureName) { this.textureName = textureName; }
    /** Start and end colour of the gradient fill, or null. */
    public int[] getGradient() { return gradient; }
    public void setGradient(int[] gradient) { this.gradient = gradient; }
    /** Bitmap of the texture fill, or null. */
    public Bitmap getTexture() { return texture; }
    public void setTexture(Bitmap texture) { this.texture = texture; }
}
