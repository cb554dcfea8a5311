/*
 * Extends the box with an image, its colour settings and descriptive strings. StickerView draws
 * from the bitmap, opacity and hue, while the inherited box fields give the sticker's place in its
 * parent.
 */
package dorreto.addtext.namert.photomaker.g;

import android.graphics.Bitmap;

/** Image and look of a StickerView; the view keeps it up to date. */
public class StickerInfo extends BaseStickerView.Box {
    private String stickerType, colorType, componentType, shapeType, coordinates, name;
    private Bitmap bitmap;
    /**
     * opacity is the paint alpha from 0 to 255 and starts at 0, which draws the image fully
     * transparent until set. hue holds a colour whose hue angle StickerView applies; 0 gives angle
     * 0 and no filter.
     */
    private int opacity, hue;

    public void setStickerType(String stickerType) { this.stickerType = stickerType; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public String getColorType() { return colorType; }
    public void setColorType(String colorType) { this.colorType = colorType; }
    public void setComponentType(String componentType) { this.componentType = componentType; }
    public int getOpacity() { return opacity; }
    public void setOpacity(int opacity) { this.opacity = opacity; }
    public int getHue() { return hue; }
    public void setHue(int hue) { this.hue = hue; }
    public void setShapeType(String shapeType) { this.shapeType = shapeType; }
    public void setCoordinates(String coordinates) { this.coordinates = coordinates; }
    public void setName(String name) { this.name = name; }
}
