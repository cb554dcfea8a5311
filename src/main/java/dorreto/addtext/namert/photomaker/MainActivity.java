/*
 * Runs the app's home screen. In onCreate it sets up the mobile ads SDK, starts native ad loads
 * that fill the two static lists, shows an adaptive banner, asks for storage permission and binds
 * every card and promotion tile. The three promotion tiles are filled from a JSON list fetched
 * with Volley, and their clicks fall back to fixed store links until that list exists. The photo
 * flow is a chain of results: the name-art card opens a picker (request 123), the picked image
 * goes to CroppingScreen (request 124), and a successful crop opens Dorreto.
 */
package dorreto.addtext.namert.photomaker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{
    /**
     * Home screen cards, bound by id in onCreate before their click listeners are attached.
     */
    CardView nameArtCard;
    CardView savedImagesCard;
    CardView rateCard;
    CardView shareCard;
    CardView moreCard;
    LinearLayout promotionLayout1;
    LinearLayout promotionLayout2;
    LinearLayout promotionLayout3;
    /**
     * Null until the first successful promotions response, then replaced as a whole by each
     * response. Each TextData keeps the JSON Title as title, Icon as source (an image URL) and
     * AppLink as author (the link a tile opens).
     */
    ArrayList<TextData> promotions;
    private ImageView adIcon1;
    private ImageView adIcon2;
    private ImageView adIcon3;
    private TextView adName1;
    private TextView adName2;
    private TextView adName3;
    /**
     * Static, so it outlives this activity instance. loadNativeAds replaces it with a new list,
     * and ad callbacks add to it later and asynchronously.
     */
    public static ArrayList<UnifiedNativeAd> nativeAds = new ArrayList();
    /**
     * Stays null until loadNativeAdItems runs, which onCreate does before any other use here.
     */
    public static ArrayList<NativeAdHolder> adItems;

    // Asks again while the system allows it, otherwise sends the user to the app settings
    private void requestStoragePermission() {
        // onCreate has already asked once, so a false rationale for both permissions here means
        // the system will not show the dialog again, and only the settings screen can grant them.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            // The "package:" URI points the details screen at this app rather than at some other
            // app.
            intent.setData(Uri.parse("package:" + getPackageName()));
            // The settings screen opens in its own task and is kept out of history and recents, so
            // leaving it returns the user here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivity(intent);
            Toast.makeText(this, "Allow Permissions", Toast.LENGTH_LONG).show();
        }
    }

    // Banner size for the screen width in dp
    private AdSize getAdSize() {
        Display defaultDisplay = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // Converts pixels to dp, which the adaptive size expects. For example, 1080 px at density
        // 2.75 gives 392.7, and the int cast truncates it to 392 dp.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
    }

    private void loadBannerAd() {
        final RelativeLayout adContainer = findViewById(R.id.ad_view_container);
        final TextView bannerText = findViewById(R.id.banner_text);
        // When offline, the whole container is hidden and no AdView is created, so the placeholder
        // text never shows.
        if (!AppUtils.isNetworkAvailable(this)) {
            adContainer.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
        adContainer.addView(adView);
        // The ad size has to be set before loadAd, which the SDK requires for a banner.
        adView.setAdSize(getAdSize());
        adView.loadAd(new AdRequest.Builder().build());
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner text stays visible as a placeholder until a banner actually loads.
                bannerText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fetches the promotions JSON and fills the three tiles. It must run after onCreate has bound
     * adIcon1..3 and adName1..3, because the response writes into them.
     */
    public void loadPromotions() {
        // Builds a new request queue on every call. Volley delivers the response on the main
        // thread, so the views can be updated directly.
        Volley.newRequestQueue(this).add(new StringRequest(Request.Method.GET, getString(R.string.promotional_ads_link), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    try {
                        MainActivity.this.promotions = new ArrayList();
                        // optJSONArray returns null when "Main" is missing. The length call then
                        // throws, and the generic catch below logs it.
                        JSONArray mainArray = new JSONObject(response).optJSONArray("Main");
                        for (int i = 0; i < mainArray.length(); i++) {
                            TextData textData = new TextData();
                            JSONObject entry = mainArray.getJSONObject(i);
                            // A missing key throws JSONException and ends the whole parse.
                            // promotions then keeps only the entries added before the bad one.
                            textData.setTitle(entry.getString("Title"));
                            textData.setSource(entry.getString("Icon"));
                            textData.setAuthor(entry.getString("AppLink"));
                            MainActivity.this.promotions.add(textData);
                        }
                        Glide.with(MainActivity.this).load(MainActivity.this.promotions.get(0).getSource()).placeholder(R.drawable.loading_white).into(MainActivity.this.adIcon1);
                        Glide.with(MainActivity.this).load(MainActivity.this.promotions.get(1).getSource()).placeholder(R.drawable.loading_white).into(MainActivity.this.adIcon2);
                        Glide.with(MainActivity.this).load(MainActivity.this.promotions.get(2).getSource()).placeholder(R.drawable.loading_white).into(MainActivity.this.adIcon3);
                        MainActivity.this.adName1.setText(MainActivity.this.promotions.get(0).getTitle());
                        MainActivity.this.adName2.setText(MainActivity.this.promotions.get(1).getTitle());
                        MainActivity.this.adName3.setText(MainActivity.this.promotions.get(2).getTitle());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Errors are ignored. promotions keeps its previous value (null on a first failure),
            // so the tiles use their fixed links.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both steps need a non-null result intent, so a crop result sent back without data never
        // opens Dorreto.
        if (intent != null) {
            // 123 is the picker started by the name-art card. The picked image URI is forwarded as
            // the "uri" extra, and 124 marks the crop result.
            if (requestCode == 123 && resultCode == RESULT_OK) {
                Intent cropIntent = new Intent(this, CroppingScreen.class);
                cropIntent.putExtra("uri", intent.getData());
                startActivityForResult(cropIntent, 124);
            }
            if (requestCode == 124 && resultCode == RESULT_OK) {
                // Dorreto is started with no extras, so whatever it shows does not come through
                // this intent.
                startActivity(new Intent(this, Dorreto.class));
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // The completion callback is empty, and the ad loads below start without waiting for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The test device id comes from resources and is applied before any ad request in this
        // method is built.
        ArrayList<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add(getString(R.string.adTestDevice));
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(builder.build());
        // Two single-ad loaders fill adItems, and one batch request for five fills nativeAds. Both
        // lists fill asynchronously.
        loadNativeAdItems(this, 2);
        loadNativeAds(this, 5);
        loadBannerAd();
        // Request code 0 is shared with requestStoragePermission. onRequestPermissionsResult
        // handles both the same way, whatever the user chose.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 0);
        // This also runs again after every permission result, so the folder is attempted once more
        // after access is granted.
        AppUtils.createAppFolder();
        this.nameArtCard = findViewById(R.id.nameart);
        this.savedImagesCard = findViewById(R.id.saved_images);
        this.rateCard = findViewById(R.id.rate);
        this.shareCard = findViewById(R.id.share);
        this.moreCard = findViewById(R.id.more);
        this.promotionLayout1 = findViewById(R.id.promotion1);
        this.promotionLayout2 = findViewById(R.id.promotion2);
        this.promotionLayout3 = findViewById(R.id.promotion3);
        this.adIcon1 = findViewById(R.id.ad1_icon);
        this.adIcon2 = findViewById(R.id.ad2_icon);
        this.adIcon3 = findViewById(R.id.ad3_icon);
        this.adName1 = findViewById(R.id.ad1_name);
        this.adName2 = findViewById(R.id.ad2_name);
        this.adName3 = findViewById(R.id.ad3_name);
        // Called only after the ad icon and name views are bound, because the response handler
        // writes into them.
        loadPromotions();
        this.promotionLayout1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // promotions is null until a response arrives. Before that, after a failed
                    // request, or when the list has no entry for this tile, each tile opens its own
                    // fixed store link.
                    if (MainActivity.this.promotions != null && MainActivity.this.promotions.size() > 0) {
                        if (MainActivity.this.promotions.get(0).getAuthor() != null) {
                            intent.setData(Uri.parse(MainActivity.this.promotions.get(0).getAuthor()));
                        } else {
                            intent.setData(Uri.parse("market://details?id=birthday.photo.video.maker.music.examplestudio"));
                        }
                    } else {
                        intent.setData(Uri.parse("market://details?id=birthday.photo.video.maker.music.examplestudio"));
                    }
                    // The catch also covers a device with nothing that can handle the link.
                    MainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.promotionLayout2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Each tile checks that the list is longer than its own index, so tile 2 needs
                    // at least two entries.
                    if (MainActivity.this.promotions != null && MainActivity.this.promotions.size() > 1) {
                        if (MainActivity.this.promotions.get(1).getAuthor() != null) {
                            intent.setData(Uri.parse(MainActivity.this.promotions.get(1).getAuthor()));
                        } else {
                            intent.setData(Uri.parse("market://details?id=dorreto.addtext.namert.photomaker"));
                        }
                    } else {
                        intent.setData(Uri.parse("market://details?id=dorreto.addtext.namert.photomaker"));
                    }
                    MainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.promotionLayout3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Tile 3 needs at least three entries. Otherwise it falls back to its fixed
                    // store link.
                    if (MainActivity.this.promotions != null && MainActivity.this.promotions.size() > 2) {
                        if (MainActivity.this.promotions.get(2).getAuthor() != null) {
                            intent.setData(Uri.parse(MainActivity.this.promotions.get(2).getAuthor()));
                        } else {
                            intent.setData(Uri.parse("market://details?id=com.storymaker.photoframes.editor.maker"));
                        }
                    } else {
                        intent.setData(Uri.parse("market://details?id=com.storymaker.photoframes.editor.maker"));
                    }
                    MainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.nameArtCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.nameArtCard.startAnimation(AppUtils.clickAnimation(MainActivity.this));
                // Below API 23 storage permissions are granted at install, so the picker opens
                // directly. From API 23 both read and write must be granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                    MainActivity.this.requestStoragePermission();
                } else {
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.PICK");
                    // Request code 123 sends the picked image into onActivityResult, which starts
                    // the crop step.
                    MainActivity.this.startActivityForResult(Intent.createChooser(intent, "Choose Photo"), 123);
                }
            }
        });
        this.savedImagesCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.savedImagesCard.startAnimation(AppUtils.clickAnimation(MainActivity.this));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(MainActivity.this.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)) {
                    MainActivity.this.requestStoragePermission();
                } else {
                    // Uses the same permission gate as the name-art card, since saved images live
                    // in external storage.
                    MainActivity.this.startActivity(new Intent(MainActivity.this, SavedArtsScreen.class));
                }
            }
        });
        this.moreCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.moreCard.startAnimation(AppUtils.clickAnimation(MainActivity.this));
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // A market: link needs a store app to handle it. Without one, startActivity
                    // throws and the catch logs it.
                    intent.setData(Uri.parse("market://search?q=pub:examplestudios"));
                    MainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.rateCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.rateCard.startAnimation(AppUtils.clickAnimation(MainActivity.this));
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // The rate link is built from this app's own package name, so it stays correct
                    // for any build of the app.
                    intent.setData(Uri.parse("market://details?id=" + MainActivity.this.getPackageName()));
                    MainActivity.this.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.shareCard.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.shareCard.startAnimation(AppUtils.clickAnimation(MainActivity.this));
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("text/plain");
                    // The shared text carries a web store link, so it opens even on devices
                    // without a store app.
                    intent.putExtra("android.intent.extra.TEXT", "Try this App: https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName());
                    MainActivity.this.startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores the request code and the grant results and just retries creating the app folder.
        AppUtils.createAppFolder();
    }

    /**
     * nativeAds is replaced with an empty list first, then one loader is asked for adCount ads at
     * once.
     */
    public static void loadNativeAds(Context context, int adCount) {
        // Each call starts a new list, so ads from an earlier call are no longer reachable through
        // nativeAds.
        nativeAds = new ArrayList();
        AdLoader.Builder builder = new AdLoader.Builder(context, context.getResources().getString(R.string.native_ad_unit_id));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                MainActivity.nativeAds.add(nativeAd);
            }
        });
        // Asks one loader for up to adCount ads in a single request. The listener runs once for
        // each ad that arrives, so the list can end up shorter than adCount.
        builder.build().loadAds(new AdRequest.Builder().build(), adCount);
    }

    /**
     * Builds adCount independent loaders, each requesting one ad into adItems. A failure while
     * building one is logged and the remaining loaders still run.
     */
    public void loadNativeAdItems(Context context, int adCount) {
        // Replaces the static list on each call before any loader is built, so callbacks always
        // add to the new list.
        adItems = new ArrayList<>();
        for (int i = 0; i < adCount; i++) {
            try {
                AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id));
                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                        // Each loaded ad is wrapped in a NativeAdHolder before it is added to
                        // adItems.
                        NativeAdHolder nativeAdHolder = new NativeAdHolder();
                        nativeAdHolder.setNativeAd(nativeAd);
                        MainActivity.adItems.add(nativeAdHolder);
                    }
                });
                builder.build().loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
