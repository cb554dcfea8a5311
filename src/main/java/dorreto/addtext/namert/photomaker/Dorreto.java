/*
 * An Android activity for laying text and image stickers over a cropped photo, adding an overlay
 * and a frame, and saving the result as a JPEG that is handed to a sharing screen. The background
 * comes from the static CroppingScreen.croppedBitmap, and mainLayout is resized to that bitmap's
 * aspect ratio once it has been measured. Each sticker's border flag acts as its selection mark:
 * touches set it, deselectAll clears it, and every button, seek bar and option row walks
 * textStickerLayout's children and edits only the flagged ones. Bottom panels and tabs are
 * switched by toggling visibility, and one adapter class fills every option list. Banner,
 * interstitial and native ads are loaded here and shown around exiting and saving.
 */
package dorreto.addtext.namert.photomaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

import dorreto.addtext.namert.photomaker.g.RepeatTouchListener;
import dorreto.addtext.namert.photomaker.g.StickerInfo;
import dorreto.addtext.namert.photomaker.g.StickerView;
import dorreto.addtext.namert.photomaker.g.TextInfo;
import dorreto.addtext.namert.photomaker.g.TextStickerView;

/**
 * Editing screen that is also the listener for every sticker it creates: each new TextStickerView
 * or StickerView gets setListener(this), so touch, edit and delete callbacks from the canvas come
 * back here and drive which property panel is open.
 */
public class Dorreto extends AppCompatActivity implements TextStickerView.Listener, StickerView.Listener {

    /**
     * mainLayout is the canvas that setupCanvasLayout sizes to the image and that the save button
     * draws into a bitmap. textStickerLayout holds the sticker views, and every edit control loops
     * over its children.
     */
    RelativeLayout mainLayout, textStickerLayout;
    private ImageView hideOverlaysButton, hideTextPropertiesButton, hideFramesButton;

    /**
     * Taken from the resources in onCreate and used only for pixel sizing: tab widths of
     * widthPixels / 7.5, option cards of widthPixels / 7, and overlay and frame cards of
     * widthPixels / 5.
     */
    DisplayMetrics screenMetrics;
    ImageView backgroundImage, overlayImage, framesImage, shadowLeftButton, shadowRightButton, shadowTopButton, shadowBottomButton;
    EditText editTextView;
    LinearLayout applyTextButton, shadowPanel, opacityPanel, movePanel, scalePanel, rotationPanel, addTextStickerButton;
    private LinearLayout addStickerButton;
    LinearLayout addTextButton, editTextTab, fontTab, colorTab, gradientTab, textureTab, shadowTab, opacityTab, moveTab, scalingTab, rotationTab;
    LinearLayout overlayPanel, addOverlayButton, framesPanel, addFramesButton, textPropertiesPanel, stickerPropertiesPanel, editTextPanel, addQuotesButton;
    ColorSeekBar stickerColorSeekBar, textColorSeekBar;
    SeekBar shadowSeekBar, shadowOpacitySeekBar, opacitySeekBar, rotationXSeekBar, rotationYSeekBar, stickerOpacitySeekBar, overlayOpacitySeekBar;
    /**
     * shadowTopBottom and shadowLeftRight are counters for the whole activity rather than for one
     * sticker; they start at 0 and move in steps of 4. itemCount is the row count the next
     * OptionAdapter captures when it is built, so it must be set before each new adapter.
     */
    int shadowTopBottom, shadowLeftRight, itemCount, shadowProgress;
    /**
     * Filled by the global-layout callback in setupCanvasLayout. Until that first layout pass has
     * run they keep their default of 0.
     */
    private int layoutWidth, layoutHeight, imageWidth, imageHeight;
    private float scale;
    private Matrix scaleMatrix;
    ImageView moveLeftButton, moveRightButton, moveTopButton, moveBottomButton, scaleUpButton, scaleDownButton;
    RecyclerView textRecyclerView, shadowRecyclerView, overlayRecyclerView, framesRecyclerView;
    /**
     * The TextInfo that the edit tab last read from a selected text sticker. The apply button
     * writes the new text into this object and hands it back to the selected stickers.
     */
    private TextInfo currentTextInfo;
    /**
     * Created and loaded once in onCreate. The exit dialog and the save button both check
     * isLoaded() and, when it is true, do their follow-up work in the onAdClosed callback rather
     * than straight away.
     */
    private InterstitialAd interstitialAd;

    /**
     * Works out the width of the adaptive banner in dp, the unit the ads library expects, from the
     * default display's pixel width and density.
     */
    private AdSize createAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics adDisplayMetrics = new DisplayMetrics();
        display.getMetrics(adDisplayMetrics);
        float widthPixels = adDisplayMetrics.widthPixels;
        float density = adDisplayMetrics.density;
        // Pixels divided by density gives dp, and the cast truncates: 1080 px at density 2.625
        // gives 411.4, which becomes 411.
        int adWidth = (int) (widthPixels/density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Either hides the banner container or fills it with a new AdView sized by createAdSize. The
     * banner_text view stays visible as a placeholder until an ad arrives.
     */
    private void loadBannerAd() {

        RelativeLayout adContainer = findViewById(R.id.ad_view_container);
        TextView bannerText = findViewById(R.id.banner_text);
        // When AppUtils.canShowAds returns false, no AdView is created and the container takes no
        // space, because GONE removes it from layout.
        if (!AppUtils.canShowAds(Dorreto.this)) {
            adContainer.setVisibility(View.GONE);
        } else {
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainer.addView(adView);
            AdSize adSize = createAdSize();
            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            // When an ad loads, the placeholder text is hidden. If loading fails it stays on
            // screen.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerText.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * The four shadow-offset methods share one pattern: change the shared counter by 4, then push
     * the new value to each selected TextStickerView. The counter changes even when nothing is
     * selected.
     */
    private void increaseShadowTopBottom() {
        // Because the counter belongs to the activity, steps carry over between stickers. Three
        // taps on sticker A take it from 0 to 12, and one more tap after selecting sticker B gives
        // B the value 16, not 4.
        shadowTopBottom = shadowTopBottom + 4;
        int childCount = textStickerLayout.getChildCount();
        for (int v = 0; v < childCount; ++v) {
            View stickerTv = textStickerLayout.getChildAt(v);
            if (stickerTv instanceof TextStickerView) {

                TextStickerView txt = (TextStickerView) stickerTv;
                // Only stickers whose border flag is set count as selected. deselectAll clears the
                // flag and onTouchDown sets it on the touched sticker.
                if (txt.getBorderVisibility()) {
                    txt.setTopBottomShadow(shadowTopBottom);
                }
            }
        }
    }

    /**
     * Mirror of increaseShadowLeftRight. The counter may go below zero, e.g. 0, -4, -8 after two
     * taps, and nothing here clamps it.
     */
    private void decreaseShadowLeftRight() {
        shadowLeftRight = shadowLeftRight - 4;
        int childCount = textStickerLayout.getChildCount();
        for (int v = 0; v < childCount; ++v) {
            View stickerTv = textStickerLayout.getChildAt(v);
            if (stickerTv instanceof TextStickerView) {

                TextStickerView txt = (TextStickerView) stickerTv;
                if (txt.getBorderVisibility()) {
                    txt.setLeftRightShadow(shadowLeftRight);
                }
            }
        }
    }

    /**
     * Raises the horizontal offset by 4 and applies it to the selected text stickers through
     * setLeftRightShadow.
     */
    private void increaseShadowLeftRight() {
        shadowLeftRight = shadowLeftRight + 4;
        int childCount = textStickerLayout.getChildCount();
        for (int v = 0; v < childCount; ++v) {
            View stickerTv = textStickerLayout.getChildAt(v);
            if (stickerTv instanceof TextStickerView) {

                TextStickerView txt = (TextStickerView) stickerTv;
                if (txt.getBorderVisibility()) {
                    txt.setLeftRightShadow(shadowLeftRight);
                }
            }
        }
    }

    /**
     * Lowers the vertical offset by 4 and applies it through setTopBottomShadow. The top button
     * calls this and the bottom button calls increaseShadowTopBottom.
     */
    private void decreaseShadowTopBottom() {
        shadowTopBottom = shadowTopBottom - 4;
        int childCount = textStickerLayout.getChildCount();
        for (int v = 0; v < childCount; ++v) {
            View stickerTv = textStickerLayout.getChildAt(v);
            if (stickerTv instanceof TextStickerView) {

                TextStickerView txt = (TextStickerView) stickerTv;
                if (txt.getBorderVisibility()) {
                    txt.setTopBottomShadow(shadowTopBottom);
                }
            }
        }
    }

    /**
     * Builds a full-screen, untitled dialog with a transparent window background. It asks the user
     * to confirm leaving and can also show a randomly chosen native ad.
     */
    public void showExitDialog() {

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.adding_exit_dialog_layout);
        // With cancelling off, Back and outside taps do nothing, so the dialog can only be closed
        // with its cancel or OK button.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(false);

        LinearLayout cancelButton = dialog.findViewById(R.id.adding_text_dialog_cancel_btn);
        LinearLayout okButton = dialog.findViewById(R.id.adding_text_dialog_ok_btn);


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an interstitial is ready, the activity finishes only after the user closes
                // the ad. Otherwise it finishes at once.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    finish();
                }

            }
        });

        // Picks one entry from MainActivity.adItems at random, using nextInt(size) so the index
        // stays in range. When the list is null or empty, the dialog shows without an ad.
        if (MainActivity.adItems != null && MainActivity.adItems.size() > 0) {
            RelativeLayout unifiedNativeAdLayout = dialog.findViewById(R.id.unifiedLayout);
            populateNativeAd(unifiedNativeAdLayout, MainActivity.adItems.get(new Random().nextInt(MainActivity.adItems.size())).getNativeAd());
        }

        dialog.show();
    }

    /**
     * Handles every screen this activity starts for a result: the gallery and crop chain (123,
     * 124), quotes (100), normal stickers (303) and colourable stickers (304). Results whose code
     * is not RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent skips every branch, including one that came back with RESULT_OK.
        if (data != null) {
            try {
                // 123 is the gallery pick. The chosen Uri goes on to CroppingScreen, whose result
                // comes back here as 124.
                if (requestCode == 123 && resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();

                    Intent cropIntent = new Intent(this, CroppingScreen.class);
                    cropIntent.putExtra("uri", selectedImage);
                    startActivityForResult(cropIntent, 124);

                }

                if (requestCode == 124 && resultCode == RESULT_OK) {
                    // The crop screen returns its image through its static field rather than the
                    // Intent, so this reads CroppingScreen.croppedBitmap directly.
                    backgroundImage.setImageBitmap(CroppingScreen.croppedBitmap);
                }

                if (requestCode == 100 && resultCode == RESULT_OK) {
                    // Only a non-null "quote" string in the extras adds a text sticker. An empty
                    // bundle or a missing key leaves the canvas as it was.
                    if (data.getExtras() != null) {
                        String quote = data.getExtras().getString("quote");
                        if (quote != null) {
                            addTextView(quote);
                        }
                    }
                }

                if (requestCode == 303 && resultCode == RESULT_OK) {
                    deselectAll();
                    if (data.getExtras() != null) {
                        // Bundle.getInt returns 0 when the key is missing. The id is decoded as a
                        // drawable resource, and an OutOfMemoryError while decoding is caught
                        // below.
                        int stickerResId = data.getExtras().getInt("Sticker");
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerResId);
                        addStickerView("", "", bitmap, "Normal");
                    }
                }


                if (requestCode == 304 && resultCode == RESULT_OK) {
                    deselectAll();
                    if (data.getExtras() != null) {
                        int stickerResId = data.getExtras().getInt("Sticker");
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), stickerResId);
                        // This path matches 303 except for the colour type "Color". That type
                        // later makes onTouchDown and addStickerView open the sticker properties
                        // panel, which holds the hue and opacity bars.
                        addStickerView("", "", bitmap, "Color");
                    }
                }

            } catch (OutOfMemoryError e) {
                // Only OutOfMemoryError is caught here: a large decoded bitmap is logged and the
                // result is dropped instead of crashing the activity.
                e.printStackTrace();
            }
        }

    }

    /**
     * Closes one thing per press, in priority order: text properties, sticker properties, overlay
     * panel, frames panel. Only when none is open does it show the exit dialog. Closing either
     * properties panel also clears the selection.
     */
    @Override
    public void onBackPressed() {
        if (textPropertiesPanel.getVisibility() == View.VISIBLE) {
            deselectAll();
            textPropertiesPanel.startAnimation(AppUtils.slideOutAnimation(this));
            textPropertiesPanel.setVisibility(View.GONE);
        } else if (stickerPropertiesPanel.getVisibility() == View.VISIBLE) {
            deselectAll();
            stickerPropertiesPanel.startAnimation(AppUtils.slideOutAnimation(this));
            stickerPropertiesPanel.setVisibility(View.GONE);
        } else if (overlayPanel.getVisibility() == View.VISIBLE) {
            overlayPanel.startAnimation(AppUtils.slideOutAnimation(this));
            overlayPanel.setVisibility(View.GONE);
        } else if (framesPanel.getVisibility() == View.VISIBLE) {
            framesPanel.startAnimation(AppUtils.slideOutAnimation(this));
            framesPanel.setVisibility(View.GONE);
        } else {
            showExitDialog();
        }
    }

    /**
     * Inflates the layout, loads ads, looks up every view and wires every listener, then sizes the
     * canvas. Listeners only use the fields they read at event time, so a field assigned later in
     * this method is already set when a user can trigger them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any NullPointerException, such as a missing view id or a null
        // CroppingScreen.croppedBitmap, is logged and stops the rest of setup at that point.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dorreto);
            loadBannerAd();
            hideOverlaysButton = findViewById(R.id.hide_overlays);
            hideTextPropertiesButton = findViewById(R.id.hide_text_properties);
            hideFramesButton = findViewById(R.id.hide_frames);

            // The three hide buttons reuse onBackPressed, so they close whichever panel has
            // priority rather than the one they sit on.
            hideOverlaysButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            hideTextPropertiesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            hideFramesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Only one interstitial is requested, here. Both the save button and the exit dialog
            // use this same instance.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);

            screenMetrics = getResources().getDisplayMetrics();
            mainLayout = findViewById(R.id.main_layout);
            backgroundImage = findViewById(R.id.background_iv);
            // The background is set again just before setupCanvasLayout at the end of this method.
            backgroundImage.setImageBitmap(CroppingScreen.croppedBitmap);
            overlayImage = findViewById(R.id.overlay_iv);
            framesImage = findViewById(R.id.frames_iv);
            editTextView = findViewById(R.id.edit_textview);

            editTextView = findViewById(R.id.edit_textview);

            applyTextButton = findViewById(R.id.text_edit);
            addStickerButton = findViewById(R.id.add_sticker);

            addStickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deselectAll();
                    Intent intent1 = new Intent(Dorreto.this, StickersScreen.class);
                    startActivityForResult(intent1, 303);
                }
            });

            // Replaces the text of the selected text stickers with the trimmed edit field. A blank
            // or whitespace-only field leaves them unchanged.
            applyTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!editTextView.getText().toString().trim().isEmpty()) {
                        int childCount = textStickerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View tv = textStickerLayout.getChildAt(i);

                            if (tv instanceof TextStickerView) {
                                TextStickerView textStickerView = (TextStickerView) tv;
                                if (textStickerView.getBorderVisibility()) {

                                    // Each selected sticker receives the same currentTextInfo
                                    // object. That object was filled from a sticker when the edit
                                    // tab was opened.
                                    currentTextInfo.setText(editTextView.getText().toString().trim());
                                    textStickerView.setTextInfo(currentTextInfo, false);

                                }
                            }
                        }
                    }
                }
            });

            textStickerLayout = findViewById(R.id.text_sticker_layout);
            // Fires for touches that reach textStickerLayout itself. It clears the selection and
            // slides away whichever properties panel is showing.
            textStickerLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {


                    deselectAll();

                    if (textPropertiesPanel.getVisibility() == View.VISIBLE) {
                        textPropertiesPanel.startAnimation(AppUtils.slideOutAnimation(Dorreto.this));
                        textPropertiesPanel.setVisibility(View.GONE);
                    }
                    if (stickerPropertiesPanel.getVisibility() == View.VISIBLE) {
                        stickerPropertiesPanel.startAnimation(AppUtils.slideOutAnimation(Dorreto.this));
                        stickerPropertiesPanel.setVisibility(View.GONE);
                        stickerPropertiesPanel.setVisibility(View.GONE);
                    }

                    // Returning true consumes the touch, so the layout keeps receiving the rest of
                    // that gesture.
                    return true;
                }
            });
            textPropertiesPanel = findViewById(R.id.text_properties);
            stickerPropertiesPanel = findViewById(R.id.sticker_properties);
            shadowPanel = findViewById(R.id.shadow_options);
            // An empty click listener still makes the panel clickable. Taps on its background are
            // consumed there and do not fall through to the canvas, whose touch listener would
            // clear the selection.
            shadowPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            opacityPanel = findViewById(R.id.opacity_layout);
            movePanel = findViewById(R.id.move_layout);

            scalePanel = findViewById(R.id.scale_layout);
            rotationPanel = findViewById(R.id.rotation_layout);

            addTextStickerButton = findViewById(R.id.add_textsticker);
            addOverlayButton = findViewById(R.id.add_overlay);
            addFramesButton = findViewById(R.id.add_frames);

            editTextPanel = findViewById(R.id.edit_text_layout);
            addQuotesButton = findViewById(R.id.add_quotes);

            overlayPanel = findViewById(R.id.overlay_layout);
            overlayPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            framesPanel = findViewById(R.id.frames_layout);

            framesPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            textPropertiesPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            stickerPropertiesPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // Opens the dialog that creates a new text sticker from typed text.
            addTextButton = findViewById(R.id.add_text);
            addTextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddTextDialog();
                }
            });

            editTextTab = findViewById(R.id.edit_text);
            fontTab = findViewById(R.id.font_text);
            colorTab = findViewById(R.id.color_text);
            gradientTab = findViewById(R.id.gradient_text);
            textureTab = findViewById(R.id.text_texture);
            shadowTab = findViewById(R.id.text_shadow);
            opacityTab = findViewById(R.id.text_opacity);
            moveTab = findViewById(R.id.text_move);
            scalingTab = findViewById(R.id.text_scaling);
            rotationTab = findViewById(R.id.text_rotation);
            findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Clears the selection, then flattens mainLayout into a bitmap, saves it and opens the
            // sharing screen with its path. When an interstitial is ready, all of this waits until
            // the user closes the ad.
            findViewById(R.id.goto_save_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // This has to run before viewToBitmap, so no sticker is still in its selected
                    // state when the canvas is drawn.
                    deselectAll();


                    // Both branches save and, when the save succeeds, open SharingImageScreen. In
                    // the first, that happens from the ad listener callback.
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                                String path = saveBitmap(viewToBitmap(mainLayout));
                                if (path == null) return;
                                Intent intent = new Intent(Dorreto.this, SharingImageScreen.class);
                                intent.putExtra("path", path);
                                startActivity(intent);
                            }
                        });
                        interstitialAd.show();
                    } else {
                        String path = saveBitmap(viewToBitmap(mainLayout));
                        if (path == null) return;
                        Intent intent = new Intent(Dorreto.this, SharingImageScreen.class);
                        intent.putExtra("path", path);
                        startActivity(intent);
                    }
                }
            });

            shadowLeftButton = findViewById(R.id.btnShadowLeft);

            // Each click that RepeatTouchListener delivers plays the click animation, then moves
            // the shared horizontal shadow offset 4 to the left on the selected text stickers.
            shadowLeftButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shadowLeftButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    decreaseShadowLeftRight();
                }
            }));
            shadowRightButton = findViewById(R.id.btnShadowRight);

            shadowRightButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shadowRightButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    increaseShadowLeftRight();

                }

            }));
            shadowTopButton = findViewById(R.id.btnShadowTop);

            shadowTopButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shadowTopButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    decreaseShadowTopBottom();

                }

            }));
            shadowBottomButton = findViewById(R.id.btnShadowBottom);

            shadowBottomButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shadowBottomButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    increaseShadowTopBottom();

                }

            }));
            moveLeftButton = findViewById(R.id.moveleft);

            // The four move buttons and two scale buttons follow one pattern: animate the pressed
            // button, then call the matching moveLeft, moveRight, moveUp, moveDown, scaleUp or
            // scaleDown on each selected text sticker.
            moveLeftButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    moveLeftButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.moveLeft();
                            }
                        }
                    }

                }

            }));
            moveRightButton = findViewById(R.id.moveright);

            moveRightButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    moveRightButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.moveRight();

                            }
                        }
                    }

                }

            }));
            moveTopButton = findViewById(R.id.movetop);

            moveTopButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    moveTopButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.moveUp();

                            }
                        }
                    }

                }

            }));
            moveBottomButton = findViewById(R.id.movebottom);

            moveBottomButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    moveBottomButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.moveDown();

                            }
                        }
                    }

                }

            }));
            scaleUpButton = findViewById(R.id.scaleup);

            // Scaling here reaches only TextStickerView children. Image stickers are never
            // affected by these buttons.
            scaleUpButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    scaleUpButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.scaleUp();

                            }
                        }
                    }

                }

            }));
            scaleDownButton = findViewById(R.id.scaledown);

            scaleDownButton.setOnTouchListener(new RepeatTouchListener(200, 100, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    scaleDownButton.startAnimation(AppUtils.clickAnimation(Dorreto.this));
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.scaleDown();

                            }
                        }
                    }

                }

            }));
            shadowSeekBar = findViewById(R.id.seekBar_shadow);

            // Sends the bar's progress to setTextShadowProg on each selected text sticker. It
            // fires for programmatic changes too, because the fromUser flag is ignored.
            shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {

                                txt.setTextShadowProg(progress);
                                // Written only inside the selection check, so moving the bar with
                                // nothing selected leaves shadowProgress at its last value.
                                shadowProgress = progress;

                            }
                        }
                    }

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            shadowOpacitySeekBar = findViewById(R.id.seekShadowBlur);

            // This bar sets the shadow opacity of the selected text stickers, even though its view
            // id is seekShadowBlur.
            shadowOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.setTextShadowOpacity(progress);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            opacitySeekBar = findViewById(R.id.seekBar_opacity);

            // The raw progress value goes to setTextAlpha on the selected text stickers. New
            // stickers start with a text alpha of 255.
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.setTextAlpha(progress);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            stickerOpacitySeekBar = findViewById(R.id.seekBar_stickeropacity);

            // Unlike the text controls, this bar edits selected StickerView children: progress
            // becomes their alpha through setAlphaProg.
            stickerOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View child = textStickerLayout.getChildAt(v);
                        if (child instanceof StickerView) {

                            StickerView sticker = (StickerView) child;
                            if (sticker.getBorderVisibility()) {
                                sticker.setAlphaProg(progress);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            stickerColorSeekBar = findViewById(R.id.colorSeekBar);
            stickerColorSeekBar.setBarHeight(5);

            // This bar passes the picked colour to selected StickerViews as their hue. Updates that
            // arrive at bar position 0 are ignored.
            stickerColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

                @Override
                public void onColorChangeListener(int colorBarPosition, int alpha, int color) {
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View child = textStickerLayout.getChildAt(v);
                        if (child instanceof StickerView) {

                            StickerView sticker = (StickerView) child;
                            if (sticker.getBorderVisibility() && colorBarPosition != 0) {
                                sticker.setHueProg(color);
                            }
                        }
                    }
                }
            });

            textColorSeekBar = findViewById(R.id.text_colorSeekBar);
            textColorSeekBar.setBarHeight(5);

            // Updates at bar position 0 are skipped. The picked colour becomes the text colour of
            // selected text stickers.
            textColorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {

                @Override
                public void onColorChangeListener(int colorBarPosition, int alpha, int color) {
                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (colorBarPosition != 0 && stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.setTextColor(color);
                            }
                        }
                    }
                }
            });

            rotationXSeekBar = findViewById(R.id.seekBar_x);

            rotationXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                    // Progress 0..100 maps to an angle of -50..50
                    int value = progress > 50 ? progress - 50 : 0;
                    // With the earlier line this covers all three cases: progress 30 gives -20, 80
                    // gives 30 and 50 gives 0.
                    value = progress < 50 ? progress - 50 : value;
                    value = progress == 50 ? 0 : value;

                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                // The mapped value goes to the view's setRotationX, so 0 leaves
                                // the sticker flat and each unit away from 50 tilts it one more
                                // step.
                                txt.setRotationX(value);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            rotationYSeekBar = findViewById(R.id.seekBar_y);

            rotationYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

                    // Progress 0..100 maps to an angle of -50..50
                    int value = progress > 50 ? progress - 50 : 0;
                    // Same mapping as the X bar: progress 10 gives -40, and the result goes to
                    // setRotationY.
                    value = progress < 50 ? progress - 50 : value;
                    value = progress == 50 ? 0 : value;

                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {
                                txt.setRotationY(value);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            overlayOpacitySeekBar = findViewById(R.id.seekBar_overlay);

            // Progress goes straight to ImageView.setImageAlpha, whose scale runs from 0
            // (invisible) to 255 (opaque). This bar governs the overlay image only.
            overlayOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                    overlayImage.setImageAlpha(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });


            // Each of the ten tabs is made widthPixels / 7.5 wide: on a 1080 px screen that is 144
            // px. Editing the params in place works here because the first layout pass has not run
            // yet.
            ViewGroup.LayoutParams editTextTabParams = editTextTab.getLayoutParams();
            editTextTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams fontTabParams = fontTab.getLayoutParams();
            fontTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams colorTabParams = colorTab.getLayoutParams();
            colorTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams gradientTabParams = gradientTab.getLayoutParams();
            gradientTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams textureTabParams = textureTab.getLayoutParams();
            textureTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams shadowTabParams = shadowTab.getLayoutParams();
            shadowTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams opacityTabParams = opacityTab.getLayoutParams();
            opacityTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams moveTabParams = moveTab.getLayoutParams();
            moveTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams scalingTabParams = scalingTab.getLayoutParams();
            scalingTabParams.width = (int) (screenMetrics.widthPixels / 7.5);

            ViewGroup.LayoutParams rotationTabParams = rotationTab.getLayoutParams();
            rotationTabParams.width = (int) (screenMetrics.widthPixels / 7.5);


            textRecyclerView = findViewById(R.id.text_recyclerview);
            shadowRecyclerView = findViewById(R.id.shadow_recyclerview);
            overlayRecyclerView = findViewById(R.id.overlay_recyclerview);
            framesRecyclerView = findViewById(R.id.frames_recyclerview);

            LinearLayoutManager textLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            textRecyclerView.setLayoutManager(textLayoutManager);
            // itemCount is set before the adapter is built because OptionAdapter copies it into
            // count when constructed. The fonts list is the default content of textRecyclerView.
            itemCount = AppUtils.fonts.length;
            OptionAdapter optionAdapter = new OptionAdapter("Font");

            textRecyclerView.setAdapter(optionAdapter);

            LinearLayoutManager shadowLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            shadowRecyclerView.setLayoutManager(shadowLayoutManager);

            LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            overlayRecyclerView.setLayoutManager(overlayLayoutManager);

            LinearLayoutManager framesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            framesRecyclerView.setLayoutManager(framesLayoutManager);

            // The content tabs all hide every sibling panel and then show their own. Font,
            // gradient and texture reuse textRecyclerView with a new adapter.
            fontTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    textColorSeekBar.setVisibility(View.GONE);

                    textRecyclerView.setVisibility(View.VISIBLE);
                    itemCount = AppUtils.fonts.length;
                    textRecyclerView.setAdapter(new OptionAdapter("Font"));

                }
            });

            // The colour tab hides the recycler and shows the continuous text colour bar instead.
            // It still swaps in a Color adapter, which stays hidden until another tab shows the
            // list.
            colorTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    textRecyclerView.setVisibility(View.GONE);

                    textColorSeekBar.setVisibility(View.VISIBLE);

                    itemCount = AppUtils.colors.length;
                    textRecyclerView.setAdapter(new OptionAdapter("Color"));

                }
            });

            gradientTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    textColorSeekBar.setVisibility(View.GONE);
                    textRecyclerView.setVisibility(View.VISIBLE);

                    itemCount = AppUtils.gradientStartColors.length;
                    textRecyclerView.setAdapter(new OptionAdapter("Gradient"));
                }
            });

            textureTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    textRecyclerView.setVisibility(View.VISIBLE);
                    itemCount = AppUtils.textures.length;
                    textColorSeekBar.setVisibility(View.GONE);

                    textRecyclerView.setAdapter(new OptionAdapter("Texture"));
                }
            });


            // Shadow colours are listed in shadowRecyclerView inside shadowPanel. They reuse
            // AppUtils.colors, so itemCount is set to that length.
            shadowTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    textRecyclerView.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    textColorSeekBar.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.VISIBLE);
                    itemCount = AppUtils.colors.length;
                    shadowRecyclerView.setAdapter(new OptionAdapter("Shadow"));

                }
            });

            // Opacity, move, scaling and rotation tabs only toggle visibility; their controls were
            // wired above and act on the current selection.
            opacityTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    textRecyclerView.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    textColorSeekBar.setVisibility(View.GONE);

                    opacityPanel.setVisibility(View.VISIBLE);

                }
            });

            moveTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    textRecyclerView.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    textColorSeekBar.setVisibility(View.GONE);
                    movePanel.setVisibility(View.VISIBLE);

                }
            });

            scalingTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    textRecyclerView.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    textColorSeekBar.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.VISIBLE);

                }
            });

            rotationTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    textRecyclerView.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.VISIBLE);
                    textColorSeekBar.setVisibility(View.GONE);

                }
            });

            // Clears the selection and opens the text stickers screen. Its result comes back as
            // 304 and produces a colourable sticker.
            addTextStickerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    deselectAll();
                    Intent intent1 = new Intent(Dorreto.this, TextStickersScreen.class);
                    startActivityForResult(intent1, 304);

                }
            });

            // Applies the overlay bar's current value to the overlay image, closes the frames
            // panel, then slides in the overlay panel with a fresh list of
            // AppUtils.overlays.length rows.
            addOverlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    overlayImage.setImageAlpha(overlayOpacitySeekBar.getProgress());
                    itemCount = AppUtils.overlays.length;

                    framesPanel.setVisibility(View.GONE);
                    overlayPanel.startAnimation(AppUtils.slideInAnimation(Dorreto.this));
                    overlayPanel.setVisibility(View.VISIBLE);

                    OptionAdapter optionAdapter = new OptionAdapter("Overlay");
                    overlayRecyclerView.setAdapter(optionAdapter);

                }
            });

            // The quotes screen returns a chosen quote as request 100, which onActivityResult
            // turns into a text sticker.
            addQuotesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent1 = new Intent(Dorreto.this, QuotesScreen.class);
                    startActivityForResult(intent1, 100);

                }
            });

            // Mirror of the overlay button: it closes the overlay panel and lists AppUtils.frames
            // in framesRecyclerView. Like the overlay button, it sets the overlay image's alpha
            // from the overlay bar.
            addFramesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    overlayImage.setImageAlpha(overlayOpacitySeekBar.getProgress());
                    itemCount = AppUtils.frames.length;

                    overlayPanel.setVisibility(View.GONE);
                    framesPanel.startAnimation(AppUtils.slideInAnimation(Dorreto.this));
                    framesPanel.setVisibility(View.VISIBLE);

                    OptionAdapter optionAdapter = new OptionAdapter("Frames");
                    framesRecyclerView.setAdapter(optionAdapter);

                }
            });

            // Shows the edit panel and loads the selected sticker's TextInfo into the field. With
            // more than one sticker selected, the last one in child order wins.
            editTextTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    textRecyclerView.setVisibility(View.GONE);
                    shadowPanel.setVisibility(View.GONE);
                    opacityPanel.setVisibility(View.GONE);
                    movePanel.setVisibility(View.GONE);
                    rotationPanel.setVisibility(View.GONE);
                    scalePanel.setVisibility(View.GONE);
                    textColorSeekBar.setVisibility(View.GONE);
                    editTextPanel.setVisibility(View.VISIBLE);

                    int childCount = textStickerLayout.getChildCount();
                    for (int v = 0; v < childCount; ++v) {
                        View stickerTv = textStickerLayout.getChildAt(v);
                        if (stickerTv instanceof TextStickerView) {

                            TextStickerView txt = (TextStickerView) stickerTv;
                            if (txt.getBorderVisibility()) {

                                currentTextInfo = txt.getTextInfo();
                                editTextView.setText(currentTextInfo.getText());

                            }
                        }
                    }
                }
            });


            backgroundImage.setImageBitmap(CroppingScreen.croppedBitmap);
            // The canvas is resized to the cropped bitmap's proportions. The work waits for the
            // layout listener because mainLayout has no measured size yet.
            setupCanvasLayout(mainLayout, CroppingScreen.croppedBitmap.getWidth(), CroppingScreen.croppedBitmap.getHeight());


        } catch (NullPointerException e) {

            // Logged only, so the activity stays open in whatever state setup reached.
            e.printStackTrace();
        }
    }

    /**
     * Called back by a sticker view. For a text sticker it closes the overlay and frames panels
     * and opens the text properties panel if it is closed.
     */
    @Override
    public void onEdit(View view) {
        if (view instanceof TextStickerView) {

            if (overlayPanel.getVisibility() == View.VISIBLE) {
                overlayPanel.startAnimation(AppUtils.slideInAnimation(Dorreto.this));
                overlayPanel.setVisibility(View.GONE);
            }

            if (framesPanel.getVisibility() == View.VISIBLE) {
                framesPanel.startAnimation(AppUtils.slideInAnimation(Dorreto.this));
                framesPanel.setVisibility(View.GONE);
            }

            if (textPropertiesPanel.getVisibility() == View.GONE) {
                textPropertiesPanel.startAnimation(AppUtils.slideInAnimation(Dorreto.this));
                textPropertiesPanel.setVisibility(View.VISIBLE);
            }

        }
        // For an image sticker the only effect is clearing its selection flag.
        if (view instanceof StickerView) {
            ((StickerView) view).setBorderVisibility(false);

        }
    }

    @Override
    public void onTap() {

    }

    /**
     * Called back when a sticker is deleted. It closes the properties panel that matches the
     * sticker's type if that panel is open.
     */
    @Override
    public void onDelete(View view) {

        if (view instanceof TextStickerView) {
            if (textPropertiesPanel.getVisibility() == View.VISIBLE) {
                textPropertiesPanel.startAnimation(AppUtils.slideOutAnimation(Dorreto.this));
                textPropertiesPanel.setVisibility(View.GONE);
            }
        }
        if (view instanceof StickerView) {

            if (stickerPropertiesPanel.getVisibility() == View.VISIBLE) {
                stickerPropertiesPanel.startAnimation(AppUtils.slideOutAnimation(Dorreto.this));
                stickerPropertiesPanel.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Makes the touched sticker the only selected one and shows the matching properties panel. The
     * text panel is never opened here: onEdit does that.
     */
    @Override
    public void onTouchDown(View view) {

        deselectAll();

        if (view instanceof TextStickerView) {

            deselectAll();

            ((TextStickerView) view).setBorderVisibility(true);

            if (stickerPropertiesPanel.getVisibility() == View.VISIBLE) {
                stickerPropertiesPanel.setAnimation(AppUtils.slideOutAnimation(Dorreto.this));
                stickerPropertiesPanel.setVisibility(View.GONE);
            }
        }
        if (view instanceof StickerView) {

            deselectAll();
            StickerView sticker = (StickerView) view;
            sticker.setBorderVisibility(true);

            if (textPropertiesPanel.getVisibility() == View.VISIBLE) {
                textPropertiesPanel.setAnimation(AppUtils.slideOutAnimation(Dorreto.this));
                textPropertiesPanel.setVisibility(View.GONE);
            }

            // Only stickers added with colour type "Color" (request 304) get the sticker
            // properties panel; others close it.
            if (sticker.getComponentInfo().getColorType().equals("Color")) {

                if (stickerPropertiesPanel.getVisibility() == View.GONE) {
                    stickerPropertiesPanel.setAnimation(AppUtils.slideInAnimation(Dorreto.this));
                    stickerPropertiesPanel.setVisibility(View.VISIBLE);
                }

            } else {

                if (stickerPropertiesPanel.getVisibility() == View.VISIBLE) {
                    stickerPropertiesPanel.setAnimation(AppUtils.slideOutAnimation(Dorreto.this));
                    stickerPropertiesPanel.setVisibility(View.GONE);
                }

            }

        }

    }

    /**
     * These remaining listener callbacks do nothing in this activity.
     */
    @Override
    public void onTouchMove(View view) {

    }

    @Override
    public void onTouchUp(View view) {

    }

    @Override
    public void onScaleDown(View view) {

    }

    @Override
    public void onScaleMove(View view) {

    }

    @Override
    public void onScaleUp(View view) {

    }

    @Override
    public void onRotateDown(View view) {

    }

    @Override
    public void onRotateMove(View view) {

    }

    @Override
    public void onRotateUp(View view) {

    }

    /**
     * One adapter class serves every option list. type picks the binding branch, and the row count
     * is the shared itemCount field's value when the adapter is made.
     */
    public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.OptionViewHolder> {

        private LayoutInflater inflater;
        String type;
        /**
         * Field initialisers run before the constructor body, so count is the value itemCount had
         * when new OptionAdapter(...) was evaluated. Changing itemCount later does not resize this
         * adapter.
         */
        private final int count = itemCount;


        /**
         * type picks the binding branch in onBindViewHolder and the card shown by
         * OptionViewHolder. The inflater uses the application context.
         */
        public OptionAdapter(String type) {

            this.type = type;
            inflater = LayoutInflater.from(getApplicationContext());

        }

        /**
         * Each row inflates R.layout.item without a parent. The holder then decides which of its
         * two cards is visible.
         */
        @Override
        public Dorreto.OptionAdapter.OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

            View v = inflater.inflate(R.layout.item, null);
            return new OptionAdapter.OptionViewHolder(v);

        }

        /**
         * Binds one row for the adapter's type and sets a click action that uses the row's
         * position. Each click loops over the current children, so it reaches whatever is selected
         * when it is tapped.
         */
        @Override
        public void onBindViewHolder(Dorreto.OptionAdapter.OptionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            try {

                if (type.equals("Font")) {
                    // A Typeface is built from "fonts/" plus the file name on every bind. The
                    // row's own text shows its font, in black at size 22.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + AppUtils.fonts[position]);
                    holder.textView.setTypeface(typeface);

                    holder.textView.setTextColor(Color.parseColor("#000000"));
                    holder.textView.setTextSize(22);

                    holder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int childCount = textStickerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View sticker = textStickerLayout.getChildAt(i);

                                if (sticker instanceof TextStickerView) {
                                    TextStickerView textStickerView = (TextStickerView) sticker;
                                    if (textStickerView.getBorderVisibility()) {
                                        // The sticker gets the font's file name rather than the
                                        // Typeface, and is then invalidated so it redraws.
                                        textStickerView.setTextFont(AppUtils.fonts[position]);
                                        sticker.invalidate();
                                    }
                                }
                            }
                        }
                    });

                }

                if (type.equals("Color")) {

                    // Passing the same colour as both gradient ends gives a solid 100 by 100
                    // swatch.
                    holder.imageView.setImageBitmap(createGradientBitmap(Color.parseColor(AppUtils.colors[position]), Color.parseColor(AppUtils.colors[position])));
                    holder.imageCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int childCount = textStickerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View tv = textStickerLayout.getChildAt(i);

                                if (tv instanceof TextStickerView) {
                                    TextStickerView textStickerView = (TextStickerView) tv;
                                    if (textStickerView.getBorderVisibility()) {

                                        textStickerView.setTextColor(Color.parseColor(AppUtils.colors[position]));

                                    }
                                }
                            }
                        }
                    });

                }

                if (type.equals("Shadow")) {

                    // Shadow rows reuse the colour swatches, but a click sets the shadow colour of
                    // the selected text stickers.
                    holder.imageView.setImageBitmap(createGradientBitmap(Color.parseColor(AppUtils.colors[position]), Color.parseColor(AppUtils.colors[position])));
                    holder.imageCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int childCount = textStickerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View tv = textStickerLayout.getChildAt(i);

                                if (tv instanceof TextStickerView) {
                                    TextStickerView textStickerView = (TextStickerView) tv;
                                    if (textStickerView.getBorderVisibility()) {

                                        textStickerView.setTextShadowColor(Color.parseColor(AppUtils.colors[position]));

                                    }
                                }
                            }
                        }
                    });

                }

                if (type.equals("Gradient")) {
                    // The start and end arrays are read at the same index, so each row pairs
                    // gradientStartColors[i] with gradientEndColors[i].
                    holder.imageView.setImageBitmap(createGradientBitmap(AppUtils.gradientStartColors[position], AppUtils.gradientEndColors[position]));

                    holder.imageCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int childCount = textStickerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View tv = textStickerLayout.getChildAt(i);

                                if (tv instanceof TextStickerView) {
                                    TextStickerView textStickerView = (TextStickerView) tv;
                                    if (textStickerView.getBorderVisibility()) {

                                        textStickerView.setTextGradient(AppUtils.gradientStartColors[position], AppUtils.gradientEndColors[position]);
                                    }
                                }
                            }

                        }
                    });
                }

                if (type.equals("Texture")) {
                    // The thumbnail is the resource itself. The full bitmap is only decoded on
                    // click, once for each selected sticker.
                    holder.imageView.setImageResource(AppUtils.textures[position]);

                    holder.imageCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int childCount = textStickerLayout.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View tv = textStickerLayout.getChildAt(i);

                                if (tv instanceof TextStickerView) {
                                    TextStickerView textStickerView = (TextStickerView) tv;
                                    if (textStickerView.getBorderVisibility()) {

                                        Bitmap gradientBitmap = BitmapFactory.decodeResource(getResources(), AppUtils.textures[position]);

                                        textStickerView.setGradientBitmap(gradientBitmap);

                                    }
                                }
                            }
                        }
                    });
                }

                if (type.equals("Overlay")) {

                    // Overlay and frame cards are enlarged to widthPixels / 5, e.g. 216 px on a
                    // 1080 px screen, replacing the / 7 size the holder set.
                    holder.imageCard.setBackgroundColor(Color.BLACK);
                    holder.imageCard.getLayoutParams().width = screenMetrics.widthPixels / 5;
                    holder.imageCard.getLayoutParams().height = screenMetrics.widthPixels / 5;

                    holder.imageView.setImageResource(AppUtils.overlays[position]);

                    holder.imageCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Row 0 acts as "no overlay": setImageResource(0) clears the image
                            // even though the row's thumbnail shows overlays[0].
                            if (position == 0) {
                                overlayImage.setImageResource(0);
                            } else {
                                overlayImage.setImageResource(AppUtils.overlays[position]);
                            }

                        }
                    });

                }

                if (type.equals("Frames")) {

                    holder.imageCard.setBackgroundColor(Color.BLACK);
                    holder.imageCard.getLayoutParams().width = screenMetrics.widthPixels / 5;
                    holder.imageCard.getLayoutParams().height = screenMetrics.widthPixels / 5;

                    holder.imageView.setImageResource(AppUtils.frames[position]);

                    holder.imageCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Same rule for frames: row 0 removes the frame and any other row
                            // shows that frame's drawable.
                            if (position == 0) {
                                framesImage.setImageResource(0);
                            } else {
                                framesImage.setImageResource(AppUtils.frames[position]);
                            }

                        }
                    });

                }

            } catch (IndexOutOfBoundsException | OutOfMemoryError e) {
                // An index past the end of the type's array, or running out of memory while
                // decoding, is logged and leaves that row unbound.
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Each adapter keeps its own count, so setting itemCount for another list leaves the
            // lists already shown as they are.
            return count;
        }

        /**
         * Holds one row's views. The inner class reads the adapter's type to decide which card to
         * show.
         */
        class OptionViewHolder extends RecyclerView.ViewHolder {

            private final TextView textView;
            private final ImageView imageView;
            private final CardView fontCard, imageCard;

            OptionViewHolder(View itemView) {
                super(itemView);

                textView = itemView.findViewById(R.id.textview);
                imageView = itemView.findViewById(R.id.imageView);
                fontCard = itemView.findViewById(R.id.font_card);
                imageCard = itemView.findViewById(R.id.image_card);

                if (type.equals("Font")) {
                    imageCard.setVisibility(View.GONE);
                    fontCard.setVisibility(View.VISIBLE);
                } else {
                    fontCard.setVisibility(View.GONE);
                    imageCard.setVisibility(View.VISIBLE);
                    // Non-font cards are square, widthPixels / 7 on a side: 154 px on a 1080 px
                    // screen after integer division.
                    imageCard.getLayoutParams().width = screenMetrics.widthPixels / 7;
                    imageCard.getLayoutParams().height = screenMetrics.widthPixels / 7;

                }
            }
        }
    }

    /**
     * Shows a dialog that only its buttons can close, with a text field and its own banner ad. OK
     * turns the text into a new, selected text sticker in the middle of the layout.
     */
    public void showAddTextDialog() {

        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.adding_text_dialog_layout);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setContentView(R.layout.adding_text_dialog_layout);
        dialog.setCancelable(false);

        EditText inputText = dialog.findViewById(R.id.adding_text_dialog_edittext);
        LinearLayout cancelButton = dialog.findViewById(R.id.adding_text_dialog_cancel_btn);
        LinearLayout okButton = dialog.findViewById(R.id.adding_text_dialog_ok_btn);
        RelativeLayout adContainer = dialog.findViewById(R.id.ad_view_container);
        TextView bannerText = dialog.findViewById(R.id.banner_text);

        // Same banner setup as loadBannerAd, but in the dialog's own container and placeholder
        // text.
        if (!AppUtils.canShowAds(Dorreto.this)) {
            adContainer.setVisibility(View.GONE);
        } else {
            AdView adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adContainer.addView(adView);
            AdSize adSize = createAdSize();
            adView.setAdSize(adSize);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerText.setVisibility(View.GONE);
                }
            });
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input fails this check. The dialog stays open and the toast
                // below is shown.
                if (inputText.getText().toString().trim().length() > 0) {
                    dialog.dismiss();
                    // Newlines become spaces, so a multi-line entry becomes one line:
                    // "Hello\nworld" is stored as "Hello world".
                    String text = inputText.getText().toString().replace("\n", " ").trim();

                    TextInfo info = new TextInfo();
                    // A 200 by 100 dp box is centred by moving half its size back from the
                    // layout's centre. With a 1080 px wide layout at density 2.75: 540 - 275 = 265
                    // px.
                    info.setPosX((float) ((textStickerLayout.getWidth() / 2) - dpToPx(Dorreto.this, 100)));
                    info.setPosY((float) ((textStickerLayout.getHeight() / 2) - dpToPx(Dorreto.this, 50)));
                    info.setWidth(dpToPx(Dorreto.this, 200));
                    info.setHeight(dpToPx(Dorreto.this, 100));
                    info.setText(text.trim());
                    info.setFontName("f1.ttf");
                    info.setTextColor(Color.parseColor("#000000"));
                    info.setTextAlpha(255);
                    info.setShadowColor(0);
                    info.setShadowProgress(0);
                    info.setLeftRightShadow(1);
                    info.setTopBottomShadow(1);
                    info.setBackgroundColor(Color.parseColor("#00000000"));
                    info.setBackgroundDrawableName("0");
                    info.setBackgroundAlpha(255);
                    info.setRotation(0.0F);
                    info.setTextureName("");

                    TextStickerView textStickerView = new TextStickerView(Dorreto.this);

                    // The view is added before setTextInfo and setListener. The new sticker is
                    // marked selected, but the text properties panel is not opened here.
                    textStickerLayout.addView(textStickerView);
                    textStickerView.setTextInfo(info, false);
                    textStickerView.setListener(Dorreto.this);
                    textStickerView.setBorderVisibility(true);
                    return;
                }
                // Reached only through the blank-input path, because the success path returns
                // above.
                Toast.makeText(Dorreto.this, "Please some text", Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    /**
     * Clears the selection flag on every TextStickerView and StickerView child. Other child views
     * are skipped.
     */
    public void deselectAll() {
        int childCount = textStickerLayout.getChildCount();
        for (int v = 0; v < childCount; ++v) {
            View child = textStickerLayout.getChildAt(v);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(false);
            }
        }
    }

    /**
     * Builds a StickerInfo for a 140 by 140 dp sticker centred on mainLayout, adds a new
     * StickerView to textStickerLayout, and selects it.
     */
    private void addStickerView(String stickerType, String shapeType, Bitmap image, String colorType) {

        StickerInfo info = new StickerInfo();
        // Position and parent size come from mainLayout rather than textStickerLayout. At density
        // 3 the offset is 210 px, so in a 1080 px wide layout posX is 330.
        info.setPosX((float) ((mainLayout.getWidth() / 2) - dpToPx(this, 70)));
        info.setPosY((float) ((mainLayout.getHeight() / 2) - dpToPx(this, 70)));
        info.setWidth(dpToPx(this, 140));
        info.setHeight(dpToPx(this, 140));
        info.setRotation(0.0F);
        info.setStickerType(stickerType);
        info.setBitmap(image);
        info.setColorType(colorType);
        info.setComponentType("STICKER");
        info.setOpacity(255);
        info.setHue(0);
        info.setShapeType(shapeType);
        info.setCoordinates("0,0");
        info.setName("Sticker");


        StickerView stickerView = new StickerView(this);
        stickerView.setParentSize(mainLayout.getWidth(), mainLayout.getHeight());
        stickerView.setComponentInfo(info);

        // View.generateViewId exists from API 17; on older devices the sticker keeps no id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            stickerView.setId(View.generateViewId());
        }

        textStickerLayout.addView(stickerView);

        stickerView.setListener(this);
        stickerView.setBorderVisibility(true);

        // A colourable sticker opens the sticker properties panel straight away so its hue and
        // opacity bars can be used.
        if (colorType.equals("Color") && stickerPropertiesPanel.getVisibility() == View.GONE) {

            stickerPropertiesPanel.setAnimation(AppUtils.slideInAnimation(this));
            stickerPropertiesPanel.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Adds a text sticker with the same defaults as the add-text dialog: black "f1.ttf" text with
     * full alpha and no shadow colour. Unlike the dialog, it always slides in the text properties
     * panel.
     */
    public void addTextView(String text) {

        TextInfo info = new TextInfo();
        info.setPosX((float) ((textStickerLayout.getWidth() / 2) - dpToPx(this, 100)));
        info.setPosY((float) ((textStickerLayout.getHeight() / 2) - dpToPx(this, 50)));
        info.setWidth(dpToPx(this, 200));
        info.setHeight(dpToPx(this, 100));
        info.setText(text.trim());
        info.setFontName("f1.ttf");
        info.setTextColor(Color.parseColor("#000000"));
        info.setTextAlpha(255);
        info.setShadowColor(0);
        info.setShadowProgress(0);
        info.setLeftRightShadow(1);
        info.setTopBottomShadow(1);
        info.setBackgroundColor(Color.parseColor("#00000000"));
        info.setBackgroundDrawableName("0");
        info.setBackgroundAlpha(255);
        info.setRotation(0.0F);
        info.setTextureName("");

        TextStickerView textStickerView = new TextStickerView(this);

        textStickerLayout.addView(textStickerView);
        textStickerView.setTextInfo(info, false);
        textStickerView.setListener(this);
        textStickerView.setBorderVisibility(true);
        textPropertiesPanel.startAnimation(AppUtils.slideInAnimation(Dorreto.this));
        textPropertiesPanel.setVisibility(View.VISIBLE);

    }

    // Converts dp to px using the system display density
    public static int dpToPx(Context context, int dp) {

        context.getResources();
        // Density comes from Resources.getSystem, and the cast truncates: 70 dp at density 2.625
        // is 183.75, returned as 183.
        return (int) (Resources.getSystem().getDisplayMetrics().density * dp);

    }

    // Once measured, resizes the layout to the image's aspect ratio and centers it
    public void setupCanvasLayout(final RelativeLayout layout, final int width, final int height) {

        // Registers a one-shot global layout listener. Only after layout does layout report real
        // sizes, which are needed to fit the image's aspect ratio inside it.
        ViewTreeObserver observer = layout.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                int measuredWidth = layout.getWidth();
                int measuredHeight = layout.getHeight();

                imageWidth = width;
                imageHeight = height;

                ViewTreeObserver obs = layout.getViewTreeObserver();
                // Removing the listener first makes it run once. setLayoutParams below triggers
                // another layout pass, which would otherwise call this again.
                obs.removeOnGlobalLayoutListener(this);

                // Fit step. Landscape 2000x1000 in 1080x1500 gives width 1080 and height 540.
                // Portrait 1000x2000 gives height 1500 and width 750. A square takes the measured
                // width for both sides.
                if (imageWidth > imageHeight) {

                    layoutWidth = measuredWidth;
                    layoutHeight = measuredWidth * imageHeight / imageWidth;

                } else if (imageWidth < imageHeight) {

                    layoutWidth = imageWidth * measuredHeight / imageHeight;
                    layoutHeight = measuredHeight;

                } else {

                    layoutHeight = measuredWidth;
                    layoutWidth = measuredWidth;

                }

                // A side that passes the measured layout is cut to it, and the other side follows
                // the image's ratio: a 1000x1100 image in a 1080x1500 layout gives 1080x1188.
                if (layoutWidth > measuredWidth) {
                    layoutWidth = measuredWidth;
                    layoutHeight = measuredWidth * imageHeight / imageWidth;
                }
                if (layoutHeight > measuredHeight) {
                    layoutHeight = measuredHeight;
                    layoutWidth = measuredHeight * imageWidth / imageHeight;
                }

                // New RelativeLayout params replace the old ones, and CENTER_IN_PARENT centres the
                // canvas. This only takes effect when layout's parent is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                layout.setLayoutParams(layoutParams);

                // Image pixels to screen pixels: 1080 / 2000 gives 0.54.
                scale = (float) layoutWidth / imageWidth;
                scaleMatrix = new Matrix();
                scaleMatrix.setScale(scale, scale);

                float[] values = new float[9];
                scaleMatrix.getValues(values);
                // After setScale the translation entries are 0, so this postTranslate keeps
                // scaleMatrix a pure scale.
                scaleMatrix.postTranslate(-values[Matrix.MTRANS_X], -values[Matrix.MTRANS_Y]);
                layout.invalidate();
            }

        });
    }

    /**
     * Returns a 100 by 100 bitmap holding a linear gradient from startColor to endColor in the
     * drawable's default top-to-bottom direction. The option rows use it as swatches.
     */
    public Bitmap createGradientBitmap(int startColor, int endColor) {

        GradientDrawable gradientDrawable = new GradientDrawable();
        int[] colors = {startColor, endColor};
        gradientDrawable.setColors(colors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setSize(100, 100);
        return drawableToBitmap(gradientDrawable);
    }

    /**
     * A BitmapDrawable with a bitmap returns that bitmap directly. Any other drawable is drawn
     * onto a new ARGB_8888 bitmap the size of its intrinsic dimensions.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {

        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        // Drawables with no intrinsic size report -1, so a 1 by 1 bitmap is used instead, since
        // createBitmap rejects non-positive sizes.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        // Stretching the bounds over the whole canvas makes the drawable fill the bitmap exactly.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Draws the view and all its children onto a new bitmap of the same size. It returns null if
     * the bitmap cannot be made, e.g. for a view with zero width before layout, or on running out
     * of memory.
     */
    public Bitmap viewToBitmap(View view) {

        Bitmap bitmap = null;
        try {

            bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));

        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        // Runs after success or failure, just before the possibly null bitmap is returned.
        System.gc();
        return bitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into AppUtils.appFolder and has the media scanner
     * index it. On success it returns the absolute path. On any failure it deletes the file, shows
     * a toast and returns null.
     */
    private String saveBitmap(Bitmap bitmap) {
        String path = AppUtils.appFolder().getPath();
        new File(path).mkdirs();
        // The millisecond timestamp gives each save its own name, e.g. "Text On Photo 123456.jpg".
        // The exists check below only matters for two saves within the same millisecond.
        File outFile = new File(path, "Text On Photo " + System.currentTimeMillis() + ".jpg");
        if (outFile.exists()) {
            outFile.delete();
        }
        // The stream is closed whether or not the write succeeds.
        try (FileOutputStream outputStream = new FileOutputStream(outFile)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            // A null bitmap or a folder that can't be written: the partial file goes, the user is
            // told, and null tells the caller that nothing was saved.
            e.printStackTrace();
            outFile.delete();
            Toast.makeText(this, "Unable to save the image", Toast.LENGTH_SHORT).show();
            return null;
        }


        // Registering the file with the media scanner lets gallery apps list it. The completion
        // callback does nothing.
        MediaScannerConnection.scanFile(Dorreto.this, new String[]{outFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String scannedPath, Uri uri) {
            }
        });
        return outFile.getAbsolutePath();
    }

    /**
     * Inflates the native ad template, binds the ad's headline, body, call-to-action and icon to
     * its views, and adds the result to layout. Any exception is logged and layout is left without
     * an ad.
     */
    public void populateNativeAd(RelativeLayout layout, UnifiedNativeAd nativead) {
        try {
            View unifiedContainer = getLayoutInflater().inflate(R.layout.templatead, null);
            UnifiedNativeAdView adView = unifiedContainer.findViewById(R.id.ad_unifiedAdView);
            MediaView mediaView = adView.findViewById(R.id.ad_mediaView);
            adView.setMediaView(mediaView);
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View view, View child) {

                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }

                }

                @Override
                public void onChildViewRemoved(View view, View child) {
                }
            });
            adView.setHeadlineView(adView.findViewById(R.id.ad_title));
            adView.setBodyView(adView.findViewById(R.id.ad_description));
            adView.setCallToActionView(adView.findViewById(R.id.ad_action));
            adView.setIconView(adView.findViewById(R.id.ad_image));


            ((TextView) adView.getHeadlineView()).setText(nativead.getHeadline());

            // A missing body or call-to-action is made INVISIBLE, so its space is kept, while a
            // missing icon below is made GONE and takes no space.
            if (nativead.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativead.getBody());
            }

            if (nativead.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adView.getCallToActionView()).setText(nativead.getCallToAction());
            }

            if (nativead.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativead.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            // setNativeAd runs only after every asset view is registered and filled. The container
            // is added to the dialog layout last.
            adView.setNativeAd(nativead);
            layout.addView(unifiedContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
