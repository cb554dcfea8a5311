/*
 * One handler on the main looper drives the repetition. A down cancels any pending run, schedules
 * the runnable and clicks at once. The runnable reschedules itself before each click, so it keeps
 * firing until an up or cancel removes it. Repeated clicks go to the most recently touched view.
 */
package dorreto.addtext.namert.photomaker.g;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on touch down, again after initialInterval ms and then every normalInterval ms
 * while the view is held.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    /**
     * The main looper makes every repeated click run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int initialInterval, normalInterval;
    private final View.OnClickListener clickListener;
    private View touchedView;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // Posting before the click keeps the period at normalInterval from the start of each
            // run, however long the click takes.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing first ensures at most one chain of repeats runs.
                handler.removeCallbacks(repeat);
                handler.postDelayed(repeat, initialInterval);
                touchedView = view;
                view.setPressed(true);
                clickListener.onClick(view);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeat);
                view.setPressed(false);
                break;
        }
        // Consuming the down is what brings the matching up or cancel that stops the repeats.
        return true;
    }
}
