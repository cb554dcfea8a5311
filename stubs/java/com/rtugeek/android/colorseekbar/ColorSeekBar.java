/* Small working replacement for the colour seek bar library (not served here): only the members the app calls. */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** A horizontal colour bar; a touch turns its position into a colour and reports both. */
public class ColorSeekBar extends View {

    private static final int MAX_POSITION = 100;
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float barHeight;
    private int colorBarPosition;
    private OnColorChangeListener onColorChangeListener;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBarHeight(5);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(barHeight / 2);
    }

    public void setBarHeight(float dp) {
        barHeight = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        onColorChangeListener = listener;
    }

    /** The colour at a bar position from 0 to MAX_POSITION, blended between the two nearest stops. */
    public int getColor(int position) {
        float at = position * (COLORS.length - 1) / (float) MAX_POSITION;
        int i = Math.min((int) at, COLORS.length - 2);
        float t = at - i;
        int from = COLORS[i], to = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize((int) (barHeight * 4), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = barHeight, right = getWidth() - barHeight, centerY = getHeight() / 2f;
        barPaint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
        canvas.drawRect(left, centerY - barHeight / 2, right, centerY + barHeight / 2, barPaint);
        thumbPaint.setColor(getColor(colorBarPosition));
        canvas.drawCircle(left + (right - left) * colorBarPosition / MAX_POSITION, centerY, barHeight * 1.5f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2 * barHeight;
        if (width <= 0) {
            return false;
        }
        colorBarPosition = Math.max(0, Math.min(MAX_POSITION, Math.round((event.getX() - barHeight) * MAX_POSITION / width)));
        if (onColorChangeListener != null) {
            // This stub has no alpha bar and always reports 0 as the alpha position, whereas the
            // library can show an alpha bar and report where it is set.
            onColorChangeListener.onColorChangeListener(colorBarPosition, 0, getColor(colorBarPosition));
        }
        invalidate();
        return true;
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
