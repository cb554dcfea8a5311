/*
 * Subclasses supply a Box through box() and draw inside a margin of pad kept for the handles. A
 * gesture is fixed at ACTION_DOWN: the box and its centre are recorded, and the mode is chosen by
 * the handle that was hit. Each move then recomputes the box from those start values rather than
 * adding steps. moveTo, resize and applyBox write the box first and then copy it onto the view, so
 * box and view stay in step. The listener is called without a null check, so it must be set before
 * the first touch.
 */
package dorreto.addtext.namert.photomaker.g;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Touch, handle and border logic shared by TextStickerView and StickerView. The view sits at its
 * info box (posX, posY, width, height, rotation) inside its parent and keeps the box updated.
 * Handles, shown only with the border: delete top-left, rotate top-right, edit bottom-left,
 * scale bottom-right.
 */
public abstract class BaseStickerView extends View {

    /**
     * All callbacks come from onTouchEvent; each receives this view except onTap.
     */
    public interface Listener {
        void onEdit(View view);

        void onTap();

        void onDelete(View view);

        void onTouchDown(View view);

        void onTouchMove(View view);

        void onTouchUp(View view);

        void onScaleDown(View view);

        void onScaleMove(View view);

        void onScaleUp(View view);

        void onRotateDown(View view);

        void onRotateMove(View view);

        void onRotateUp(View view);
    }

    /** Position, size and rotation of a sticker in its parent. */
    public static class Box {
        private float posX, posY, rotation;
        private int width, height;

        public float getPosX() { return posX; }
        public void setPosX(float posX) { this.posX = posX; }
        public float getPosY() { return posY; }
        public void setPosY(float posY) { this.posY = posY; }
        public int getWidth() { return width; }
        public void setWidth(int width) { this.width = width; }
        public int getHeight() { return height; }
        public void setHeight(int height) { this.height = height; }
        public float getRotation() { return rotation; }
        public void setRotation(float rotation) { this.rotation = rotation; }
    }

    /**
     * The delete and edit handles act at once on down and leave the mode at NONE.
     */
    private static final int NONE = 0, MOVE = 1, SCALE = 2, ROTATE = 3;
    private static final int[] HANDLE_COLORS = {Color.RED, Color.BLUE, Color.rgb(0, 150, 0), Color.rgb(255, 140, 0)};

    /**
     * 12 dp: the margin around the content, the handle radius and the unit of the minimum size.
     */
    protected final float pad;
    protected boolean border;
    protected Listener listener;
    /**
     * Used by moveTo as the parent size while the parent still reports a width or height of 0.
     */
    int parentWidth, parentHeight;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG), handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private boolean moved;
    /**
     * Far in the past so the first down can never count as a double tap; halved so that
     * subtracting it from an event time does not overflow.
     */
    private long lastDownTime = Long.MIN_VALUE / 2;
    /**
     * Snapshot taken at ACTION_DOWN; each move is computed from it, so int rounding in resize does
     * not build up.
     */
    private float downX, downY, startX, startY, startW, startH, startRotation, centerX, centerY;

    BaseStickerView(Context context) {
        super(context);
        pad = 12 * getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        // A sixth of pad, so the line is 2 dp wide.
        linePaint.setStrokeWidth(pad / 6);
    }

    abstract Box box();

    abstract void drawContent(Canvas canvas);

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setBorderVisibility(boolean visible) {
        border = visible;
        invalidate();
    }

    public boolean getBorderVisibility() {
        return border;
    }

    /** Places and sizes the view from its box. */
    void applyBox() {
        Box b = box();
        // Size goes through RelativeLayout params, and position through setX and setY rather than
        // margins.
        setLayoutParams(new RelativeLayout.LayoutParams(b.width, b.height));
        setX(b.posX);
        setY(b.posY);
        // The view rotates about its pivot, by default its centre, which is the centre the rotate
        // gesture measures angles around.
        setRotation(b.rotation);
        invalidate();
    }

    /** Moves the box, keeping its centre inside the parent. */
    void moveTo(float x, float y) {
        Box b = box();
        View parent = (View) getParent();
        int pw = parent.getWidth() > 0 ? parent.getWidth() : parentWidth;
        int ph = parent.getHeight() > 0 ? parent.getHeight() : parentHeight;
        // Clamped so the box centre stays between 0 and the parent size. Example: a width of 200
        // in a 1000-wide parent allows posX from -100 to 900.
        b.posX = Math.max(-b.width / 2f, Math.min(x, pw - b.width / 2f));
        b.posY = Math.max(-b.height / 2f, Math.min(y, ph - b.height / 2f));
        setX(b.posX);
        setY(b.posY);
    }

    /** Resizes the box around its centre; it never gets smaller than its four handles. */
    void resize(float w, float h) {
        Box b = box();
        // The centre is kept, and the new size is placed around it.
        float cx = b.posX + b.width / 2f, cy = b.posY + b.height / 2f;
        // Handle centres sit pad in from each edge with radius pad, so at 4 * pad neighbouring
        // circles just touch.
        b.width = (int) Math.max(4 * pad, w);
        b.height = (int) Math.max(4 * pad, h);
        b.posX = cx - b.width / 2f;
        b.posY = cy - b.height / 2f;
        applyBox();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawContent(canvas);
        if (border) {
            float w = getWidth(), h = getHeight();
            linePaint.setColor(Color.WHITE);
            // The border runs pad inside the view edges, through the handle centres.
            canvas.drawRect(pad, pad, w - pad, h - pad, linePaint);
            // Corner centres in the order top-left, top-right, bottom-left, bottom-right, matching
            // HANDLE_COLORS index by index.
            float[] xy = {pad, pad, w - pad, pad, pad, h - pad, w - pad, h - pad};
            for (int i = 0; i < 4; i++) {
                handlePaint.setColor(HANDLE_COLORS[i]);
                canvas.drawCircle(xy[2 * i], xy[2 * i + 1], pad, handlePaint);
                canvas.drawCircle(xy[2 * i], xy[2 * i + 1], pad / 2, linePaint);
            }
        }
    }

    private boolean onHandle(MotionEvent e, float hx, float hy) {
        // The hit radius of 1.5 * pad is larger than the drawn handle, and handles respond only
        // while the border shows; the coordinates are local, so this works at any rotation.
        return border && Math.hypot(e.getX() - hx, e.getY() - hy) <= 1.5 * pad;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The touch point in parent coordinates, which do not change while the view moves.
        float[] p = {e.getX(), e.getY()};
        // getMatrix holds the view's rotation, scale and translation; mapping through it and
        // adding left and top gives parent coordinates.
        getMatrix().mapPoints(p);
        float px = p[0] + getLeft(), py = p[1] + getTop();
        Box b = box();
        float w = getWidth(), h = getHeight();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = px;
                downY = py;
                startX = b.posX;
                startY = b.posY;
                startW = b.width;
                startH = b.height;
                startRotation = b.rotation;
                centerX = b.posX + b.width / 2f;
                centerY = b.posY + b.height / 2f;
                moved = false;
                // For delete and edit the mode stays NONE, so the following moves and the up do
                // nothing.
                mode = NONE;
                // Check order settles overlaps on small boxes: delete, then scale, rotate and
                // edit, and finally move.
                if (onHandle(e, pad, pad)) {
                    ((ViewGroup) getParent()).removeView(this);
                    listener.onDelete(this);
                } else if (onHandle(e, w - pad, h - pad)) {
                    mode = SCALE;
                    listener.onScaleDown(this);
                } else if (onHandle(e, w - pad, pad)) {
                    mode = ROTATE;
                    listener.onRotateDown(this);
                } else if (onHandle(e, pad, h - pad)) {
                    listener.onEdit(this);
                } else {
                    mode = MOVE;
                    listener.onTouchDown(this);
                    // A second body down within the double-tap timeout also edits; lastDownTime is
                    // updated only by body touches, never by handles.
                    if (e.getEventTime() - lastDownTime < ViewConfiguration.getDoubleTapTimeout()) {
                        listener.onEdit(this);
                    }
                    lastDownTime = e.getEventTime();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // moved becomes true once the finger passes the touch slop and then stays
                    // true, so a touch that wanders and comes back is not a tap.
                    moved |= Math.hypot(px - downX, py - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    // The start position plus the total finger travel, clamped by moveTo.
                    moveTo(startX + px - downX, startY + py - downY);
                    listener.onTouchMove(this);
                } else if (mode == SCALE) {
                    // Current distance to the centre over the distance at down, with a divisor of
                    // at least 1 px against division by zero. Example: 100 px at down and 150 px
                    // now gives f = 1.5, so a 200x100 box becomes 300x150.
                    float f = (float) (Math.hypot(px - centerX, py - centerY) / Math.max(1, Math.hypot(downX - centerX, downY - centerY)));
                    resize(startW * f, startH * f);
                    listener.onScaleMove(this);
                } else if (mode == ROTATE) {
                    // Adds the change in the finger's angle around the centre since down. Example:
                    // a down straight right of the centre (0°) dragged to straight below it (90°,
                    // since y points down) adds 90 degrees.
                    b.rotation = startRotation + (float) Math.toDegrees(Math.atan2(py - centerY, px - centerX) - Math.atan2(downY - centerY, downX - centerX));
                    setRotation(b.rotation);
                    listener.onRotateMove(this);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // CANCEL is handled like UP, so a cancelled body touch that never moved still
                // reports onTap.
                if (mode == MOVE) {
                    listener.onTouchUp(this);
                    if (!moved) {
                        listener.onTap();
                    }
                } else if (mode == SCALE) {
                    listener.onScaleUp(this);
                } else if (mode == ROTATE) {
                    listener.onRotateUp(this);
                }
                mode = NONE;
                return true;
        }
        // Other actions, such as extra pointers, are consumed as well.
        return true;
    }
}
