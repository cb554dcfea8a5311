/*
 * Shows the splash text, initializes the Mobile Ads SDK with a test device list, and then starts
 * an interstitial load plus two native ad loads that fill public static lists in the background.
 * After 4000 ms a single check picks the exit: a loaded interstitial is shown and MainActivity
 * opens when it closes; otherwise MainActivity opens at once. The static lists keep filling
 * asynchronously after the splash finishes, so code that reads them can find them only partly
 * filled.
 */
package dorreto.addtext.namert.photomaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends AppCompatActivity {

    TextView splashText;
    /**
     * Replaced by loadNativeAdItems and appended to from the ad callbacks, one holder per loaded
     * ad.
     */
    public static ArrayList<NativeAdHolder> nativeAdItems;
    InterstitialAd interstitialAd;

    /**
     * Replaced by loadNativeAds; ads are appended in the order they finish loading.
     */
    public static ArrayList<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * A single AdLoader asks for adCount ads in one loadAds call. Each ad that loads is appended
     * to the fresh nativeAds list, so the list can end with fewer than adCount entries.
     */
    public static void loadNativeAds(Context context, int adCount) {

        nativeAds = new ArrayList<>();

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad_unit_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                nativeAds.add(nativeAd);
            }
        });

        AdLoader adLoader = builder.build();
        adLoader.loadAds(new AdRequest.Builder().build(), adCount);

    }

    /**
     * Issues adCount separate single-ad requests, each with its own AdLoader, and wraps every
     * loaded ad in a NativeAdHolder. With 5, up to five holders arrive, in whatever order the
     * loads finish.
     */
    public void loadNativeAdItems(Context context, int adCount) {
        nativeAdItems = new ArrayList<>();
        for (int i = 0; i < adCount; i++) {
            try {
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        NativeAdHolder nativeAdHolder = new NativeAdHolder();
                        nativeAdHolder.setNativeAd(nativeAd);
                        nativeAdItems.add(nativeAdHolder);

                    }
                });

                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        splashText = findViewById(R.id.splash_text);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Requests from the device id held in R.string.adTestDevice are marked as test requests.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add(getString(R.string.adTestDevice));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));

        // Request an interstitial ad.
        AdRequest adRequest =
                new AdRequest.Builder().build();

        // Start loading the ad in the background.
        interstitialAd.loadAd(adRequest);

        loadNativeAdItems(this, 5);

        loadNativeAds(SplashScreen.this, 7);

        splashText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/f9.ttf"));

        // Handler() binds to this thread's looper, so the check runs on the main thread 4000 ms
        // later. The interstitial is checked only once; if it finishes loading after that, it is
        // not shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (interstitialAd.isLoaded()) {
                    // MainActivity starts from onAdClosed, so the splash stays until that callback
                    // fires.
                    interstitialAd.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                            finish();
                        }
                    });
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    finish();
                }
            }
        }, 4000);
    }
}
