/*
 * Lets the user pick a region of a chosen photo. onCreate decodes the image downsampled towards
 * screen size, adds a CropView to the container and, on done, cuts the frame's rectangle out of
 * the decoded bitmap into the static field. The frame is kept in the decoded bitmap's pixels, so
 * the cut needs no coordinate mapping. CropView maps touches and drawing between view and bitmap
 * with one scale and one offset, both set in onSizeChanged. The crop goes out only through the
 * static field, because the result Intent carries no data.
 */
package dorreto.addtext.namert.photomaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.InputStream;

/**
 * Shows the photo from the "uri" extra with a crop frame. Done leaves the framed part in
 * croppedBitmap and returns RESULT_OK with an empty Intent.
 */
public class CroppingScreen extends AppCompatActivity {

    /**
     * Static so the calling screen can read it after this activity has finished; it keeps the last
     * crop until the next one overwrites it.
     */
    public static Bitmap croppedBitmap;
    /**
     * The decoded, possibly downsampled image; crop coordinates refer to its pixels, not to the
     * original file.
     */
    Bitmap sourceBitmap;
    CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropping_screen);
        sourceBitmap = decodeUri((Uri) getIntent().getParcelableExtra("uri"));
        // decodeUri returns null on any failure, so an unreadable uri ends here.
        if (sourceBitmap == null) {
            Toast.makeText(this, "Unable to open the image", Toast.LENGTH_SHORT).show();
            // The return stops setup, because CropView would otherwise dereference a null bitmap.
            finish();
            return;
        }
        cropView = new CropView(this, sourceBitmap);
        ((FrameLayout) findViewById(R.id.crop_container)).addView(cropView);
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Rect rect = new Rect();
                // Touch handling keeps the frame inside the bitmap, so the rounded rectangle stays
                // within the bounds createBitmap accepts.
                cropView.frame.round(rect);
                croppedBitmap = Bitmap.createBitmap(sourceBitmap, rect.left, rect.top, rect.width(), rect.height());
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });
        findViewById(R.id.crop_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // Decodes with the largest power-of-two sample size that keeps the image at least screen size
    private Bitmap decodeUri(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into outWidth and outHeight, allocating no
            // pixels.
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            options.inSampleSize = 1;
            // Halving continues only while both halved sides still cover the screen. Example: a
            // 4320x7680 image on a 1080x1920 screen gives sample 2 (2160x3840), then 4
            // (1080x1920), and stops before 8 (540 < 1080). A 4000x3000 image on the same screen
            // stays at 1, because 3000/2 = 1500 < 1920.
            while (options.outWidth / (options.inSampleSize * 2) >= metrics.widthPixels
                    && options.outHeight / (options.inSampleSize * 2) >= metrics.heightPixels) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = getContentResolver().openInputStream(uri);
            // The second pass decodes the pixels with the chosen sample size.
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the bitmap fitted in the view with the frame over it. The frame is kept in bitmap
     * pixels: a drag inside moves it, a drag near a corner resizes it, always within the bitmap.
     */
    static class CropView extends View {
        Bitmap bitmap;
        /**
         * Kept in bitmap pixels, the same space the done button cuts from.
         */
        RectF frame;
        Paint paint = new Paint();
        /**
         * scale, left and top map bitmap to view as view = left + bitmap * scale; lastX and lastY
         * hold the previous touch in bitmap pixels.
         */
        float scale = 1, left, top, lastX, lastY;
        /**
         * -1 means the current drag changes nothing; otherwise it holds one of the modes listed at
         * onTouchEvent.
         */
        int mode = -1;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            frame = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Insetting by an eighth on each side leaves the middle three quarters of each
            // dimension framed.
            frame.inset(bitmap.getWidth() / 8f, bitmap.getHeight() / 8f);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // The smaller ratio keeps the whole bitmap visible, centred. Example: a 2000x1000
            // bitmap in a 1000x1500 view gives scale 0.5, left 0 and top (1500 - 500) / 2 = 500.
            scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
            left = (w - bitmap.getWidth() * scale) / 2;
            top = (h - bitmap.getHeight() * scale) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Translate, then scale, so everything drawn afterwards is in bitmap pixels, the same
            // space as the frame.
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            // Full-width strips above and below, then side pieces between them, so no area is
            // darkened twice.
            canvas.drawRect(0, 0, w, frame.top, paint);
            canvas.drawRect(0, frame.bottom, w, h, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // Divided by scale so the outline is 3 view pixels thick after the canvas scaling.
            paint.setStrokeWidth(3 / scale);
            canvas.drawRect(frame, paint);
        }

        // mode 0..3: corners left-top, right-top, left-bottom, right-bottom; 4: move
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Inverse of the drawing transform, giving the touch point in bitmap pixels.
            float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
            // 32 dp expressed in bitmap pixels; it is both the corner grab radius and the smallest
            // allowed frame side.
            float near = 32 * getResources().getDisplayMetrics().density / scale;
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A down inside the frame starts a move, and one outside does nothing unless it is
                // near a corner.
                mode = frame.contains(x, y) ? 4 : -1;
                // Corners are tested after the inside check, and the last near corner wins, so a
                // corner overrides a move; i % 2 chooses left or right and i < 2 chooses top or
                // bottom.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - (i % 2 == 0 ? frame.left : frame.right), y - (i < 2 ? frame.top : frame.bottom)) < near) {
                        mode = i;
                    }
                }
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mode >= 0) {
                // lastX and lastY are also set on ACTION_DOWN, so the first move is measured from
                // the down point.
                float dx = x - lastX, dy = y - lastY;
                if (mode == 4) {
                    // The offset is clamped so the frame stops at the bitmap edges. Example: with
                    // right at 990 in a 1000-wide bitmap, dx 25 moves it only 10.
                    frame.offset(Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right)),
                            Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom)));
                } else {
                    if (mode % 2 == 0) {
                        // Each dragged edge stays at least near from the opposite edge and inside
                        // the bitmap; the bitmap bound is applied last, so it wins when both
                        // cannot hold.
                        frame.left = Math.max(0, Math.min(frame.left + dx, frame.right - near));
                    } else {
                        frame.right = Math.min(bitmap.getWidth(), Math.max(frame.right + dx, frame.left + near));
                    }
                    if (mode < 2) {
                        frame.top = Math.max(0, Math.min(frame.top + dy, frame.bottom - near));
                    } else {
                        frame.bottom = Math.min(bitmap.getHeight(), Math.max(frame.bottom + dy, frame.top + near));
                    }
                }
                // The view is redrawn only when a drag has changed the frame.
                invalidate();
            }
            lastX = x;
            lastY = y;
            // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
            // this view.
            return true;
        }
    }
}
