/*
 * Static data and helpers read across the app. The option arrays are looked up by index;
 * QuotesFragment, for example, uses categories by its position argument. Numbered sticker sets are
 * gathered by reflection over the generated drawable class. A connectivity check also gates ads,
 * and one storage folder is shared by saving and by the saved-images list. The rest are short view
 * animations.
 */
package dorreto.addtext.namert.photomaker;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Shared lists of the app's options (titles, fonts, colours, art) and small helpers.
 */
public class AppUtils {

    /**
     * QuotesFragment uses these strings as keys into quotes.json, so each must match a key in that
     * file exactly.
     */
    public static String[] categories = {"Life", "Friendship", "Motivation", "Nature"};
    public static String[] stickerTabTitles = {"Circles", "Squares", "Triangles", "Stars"};
    public static String[] textStickerTabTitles = {"Bold", "Fun", "Bright"};

    // Drawables of a set are named <set>_1, <set>_2, ...
    public static String[] stickerSets = {"circles", "squares", "triangles", "stars"};

    // Files under assets/fonts; f1.ttf is the default text font.
    public static String[] fonts = {"f1.ttf", "f2.ttf", "f3.ttf", "f4.ttf", "f5.ttf", "f6.ttf", "f7.ttf", "f8.ttf", "f9.ttf"};

    public static String[] colors = {"#000000", "#ffffff", "#e53935", "#fb8c00", "#fdd835", "#43a047", "#00acc1", "#1e88e5", "#8e24aa", "#d81b60"};

    public static int[] gradientStartColors = {Color.parseColor("#e53935"), Color.parseColor("#1e88e5"), Color.parseColor("#43a047"), Color.parseColor("#8e24aa")};
    public static int[] gradientEndColors = {Color.parseColor("#fdd835"), Color.parseColor("#00acc1"), Color.parseColor("#c0ca33"), Color.parseColor("#ec407a")};

    public static int[] textures = {R.drawable.texture_1, R.drawable.texture_2, R.drawable.texture_3, R.drawable.texture_4};
    // Entry 0 of overlays and frames is the "none" choice.
    public static int[] overlays = {R.drawable.overlay_0, R.drawable.overlay_1, R.drawable.overlay_2, R.drawable.overlay_3};
    public static int[] frames = {R.drawable.frame_0, R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3};

    /**
     * Drawable ids of one sticker set, in name order.
     */
    public static int[] getStickerIds(String set) {
        // Every public static field of the generated drawable class holds a resource id.
        Field[] fields = R.drawable.class.getFields();
        // Sorted by name with string order, so a set with ten or more entries puts circles_10
        // before circles_2.
        Arrays.sort(fields, (a, b) -> a.getName().compareTo(b.getName()));
        // Sized for the case where every field matches, then trimmed by copyOf below.
        int[] ids = new int[fields.length];
        int count = 0;
        for (Field field : fields) {
            // The underscore stops a longer name from matching, so the set "circles" does not pick
            // up "circlesbig_1".
            if (field.getName().startsWith(set + "_")) {
                try {
                    // The fields are static, so no instance is passed.
                    ids[count++] = field.getInt(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Trimmed to the number of matches; a set name with no drawables yields an empty array.
        return Arrays.copyOf(ids, count);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which the null check turns
        // into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean canShowAds(Context context) {
        // Connectivity is the only condition checked before ads.
        return isNetworkAvailable(context);
    }

    // The folder Dorreto.saveBitmap writes to
    static File appFolder() {
        // Each call builds a new File for the same path under the external storage root; nothing
        // is created here.
        return new File(Environment.getExternalStorageDirectory() + File.separator + "Brightlane" + File.separator + "Text on photo");
    }

    public static void createAppFolder() {
        // Creates missing parent folders too; the boolean result is ignored, and it is also false
        // when the folder already exists.
        appFolder().mkdirs();
    }

    public static Animation clickAnimation(Context context) {
        // Scales to 90% about the view's centre, because pivot 0.5 relative to self is the middle.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        return animation;
    }

    public static Animation slideInAnimation(Context context) {
        return slide(1f, 0f);
    }

    public static Animation slideOutAnimation(Context context) {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromY, float toY) {
        // Y values are fractions of the view's own height: 1 is one full height below its place
        // and 0 is its place, so slide-in rises from below and slide-out drops down.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(300);
        return animation;
    }
}
