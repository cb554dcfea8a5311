package dorreto.addtext.namert.photomaker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharingImageScreen extends AppCompatActivity {

    /**
     * Null until the promotions response is parsed. Entry i backs promotion slot i+1 and holds the
     * title, the icon URL in source and the store link in author.
     */
    ArrayList<TextData> promoApps;
    private ImageView promoIcon1, promoIcon2, promoIcon3;
    private TextView promoName1, promoName2, promoName3;
    Intent receivedIntent;
    private String imagePath;
    ImageView sharingImageView;
    CardView sharingCardView;
    /**
     * The query in onCreate and every adapter click share this one object; each click adds the
     * stream, category, flags and target component to it before launching.
     */
    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    RecyclerView sharingAppsRecyclerView;
    /**
     * Filled in onCreate and used to make the preview card square at the screen's pixel width.
     */
    DisplayMetrics displayMetrics;

    LinearLayout promotion1 , promotion2, promotion3;
    /**
     * Created in loadPromotionalApps and stopped in onDestroy, so onDestroy relies on
     * loadPromotionalApps having run in onCreate first.
     */
    private RequestQueue requestQueue;

    /**
     * Converts the screen width from pixels to density-independent units for the adaptive banner.
     * For example, 1080 px at density 3.0 gives 360, and the cast drops any fraction.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private Uri getImageUri() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return FileProvider.getUriForFile(SharingImageScreen.this, getPackageName()
                    + ".fileprovider", new File(imagePath));
        } else {
            return Uri.fromFile(new File(imagePath));
        }
    }

    /**
     * Builds the adaptive banner in code only when AppUtils.canShowAds allows it. Otherwise the
     * whole container is hidden and no ad request is made. The banner is added to the container
     * before it is sized and loaded.
     */
    private void loadBanner() {
        final RelativeLayout adViewContainer = findViewById(R.id.ad_view_container);
        final TextView bannerText = findViewById(R.id.banner_text);
        if (!AppUtils.canShowAds(this)) {
            adViewContainer.setVisibility(View.GONE);
        } else {

            final AdView bannerAd = new AdView(this);
            bannerAd.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            adViewContainer.addView(bannerAd);

            bannerAd.setAdSize(getAdSize());

            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);

            bannerAd.setAdListener(new AdListener() {
                // Once onAdLoaded fires, the placeholder text behind the banner is hidden.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerText.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Keeps the default back behaviour unchanged.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The promotions request queue is stopped with the screen, so its threads don't outlive it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_sharing_activity);

        loadBanner();


        // Picks one cached native ad at random: nextInt(size) yields 0 to size-1, so with five
        // cached ads any index from 0 to 4 is used. Nothing is shown when the list is null or
        // empty.
        if (MainActivity.adItems != null && MainActivity.adItems.size() > 0) {
            showNativeAd(findViewById(R.id.unifiedLayout), MainActivity.adItems.get(new Random().nextInt(MainActivity.adItems.size())).getNativeAd());
        }

        sharingCardView = findViewById(R.id.sharing_image_cardView);
        sharingImageView = findViewById(R.id.sharing_image_imageView);
        receivedIntent = getIntent();
        // The launching intent must carry a "path" string extra. If it has no extras at all,
        // getExtras() is null and this line throws.
        imagePath = receivedIntent.getExtras().getString("path");
        // Glide is bound to the application context here, so this image request follows the
        // application's lifecycle rather than this activity's.
        Glide.with(getApplicationContext()).load(imagePath).into(sharingImageView);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Each promotion slot has its own icon, name and clickable container, and slot n reads
        // promoApps entry n-1.
        promoIcon1 = findViewById(R.id.ad1_icon);
        promoIcon2 = findViewById(R.id.ad2_icon);
        promoIcon3 = findViewById(R.id.ad3_icon);
        promoName1 = findViewById(R.id.ad1_name);
        promoName2 = findViewById(R.id.ad2_name);
        promoName3 = findViewById(R.id.ad3_name);
        promotion1 = findViewById(R.id.promotion1);
        promotion2 = findViewById(R.id.promotion2);
        promotion3 = findViewById(R.id.promotion3);

        // Starts the asynchronous fetch. The click handlers below still work before it completes
        // because they fall back to fixed links.
        loadPromotionalApps();

        // Opens the AppLink of entry 0, or the fixed store link when the list is not loaded, has no
        // such entry or the link is null. Any exception is caught and printed, including no
        // activity for the link.
        promotion1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if(promoApps!=null && promoApps.size()>0){
                        if(promoApps.get(0).getAuthor()!=null){
                            intent.setData(Uri.parse( promoApps.get(0).getAuthor()));
                        }else {
                            intent.setData(Uri.parse("market://details?id=photo.video.music.maker.slide.show.sgpixel"));
                        }
                    }else {
                        intent.setData(Uri.parse("market://details?id=photo.video.music.maker.slide.show.sgpixel"));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Works like promotion1 but for entry 1, so the list needs at least two entries before its
        // link is used.
        promotion2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if(promoApps!=null && promoApps.size()>1){
                        if(promoApps.get(1).getAuthor()!=null){
                            intent.setData(Uri.parse( promoApps.get(1).getAuthor()));
                        }else {
                            intent.setData(Uri.parse("market://details?id=photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel"));
                        }
                    }else {
                        intent.setData(Uri.parse("market://details?id=photoframe.photo.frame.editor.family.love.birthday.flower.sgpixel"));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same pattern for entry 2, which needs at least three entries before the fetched link
        // replaces the fixed one.
        promotion3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    if(promoApps!=null && promoApps.size()>2){
                        if(promoApps.get(2).getAuthor()!=null){
                            intent.setData(Uri.parse( promoApps.get(2).getAuthor()));
                        }else {
                            intent.setData(Uri.parse("market://details?id=background.eraser.editor.remover.bg.changer.auto.eraser.photo.cut.photo.backgrounds.sgpixel"));
                        }
                    }else {
                        intent.setData(Uri.parse("market://details?id=background.eraser.editor.remover.bg.changer.auto.eraser.photo.cut.photo.backgrounds.sgpixel"));
                    }
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        findViewById(R.id.goto_back_activity_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();

            }
        });

        // Makes the preview card a square as wide as the screen, for example 1080 by 1080 pixels
        // on a display 1080 pixels wide.
        sharingCardView.getLayoutParams().width = displayMetrics.widthPixels;
        sharingCardView.getLayoutParams().height = displayMetrics.widthPixels;
        sharingAppsRecyclerView = findViewById(R.id.image_sharing_apps_recyclerView);
        // Share targets scroll horizontally in one row.
        sharingAppsRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The application's PackageManager serves both the query below and the label and icon
        // loading for each item.
        final PackageManager pm = getApplicationContext().getPackageManager();
        // Resolved once here and handed to the adapter, so every share target receives the same
        // URI.
        final Uri contentUri = getImageUri();
        shareIntent.setType("image/*");
        // The type is set before the query because it is part of what the matching activities must
        // accept.
        List<ResolveInfo> shareApps = pm.queryIntentActivities(shareIntent, 0);
        AppsAdapter adapter = new AppsAdapter(pm, shareApps, this, shareIntent, contentUri);
        sharingAppsRecyclerView.setAdapter(adapter);

    }

    /**
     * GETs the promotions URL from resources and parses its "Share" array into promoApps, storing
     * each entry's Title, Icon and AppLink as title, source and author. It then fills the three
     * icon and name slots from entries 0 to 2. The queue field set here is the one onDestroy
     * stops.
     */
    public void loadPromotionalApps() {

        requestQueue = Volley.newRequestQueue(SharingImageScreen.this);
        requestQueue.add(new StringRequest(Request.Method.GET, getString(R.string.promotional_ads_link),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            try {

                                // promoApps is replaced before parsing starts, so a response that
                                // fails midway leaves a partly filled list that the click handlers
                                // can still read.
                                promoApps = new ArrayList<>();

                                JSONObject result = new JSONObject(response);
                                // optJSONArray returns null when "Share" is missing; the length
                                // call in the loop then throws, and the generic catch below prints
                                // it.
                                JSONArray shareArray = result.optJSONArray("Share");

                                for (int i = 0; i < shareArray.length(); i++) {

                                    TextData textData = new TextData();

                                    JSONObject entry = shareArray.getJSONObject(i);
                                    // getString throws JSONException when a key is absent, which
                                    // ends the loop and keeps only the entries parsed so far.
                                    String appLink = entry.getString("AppLink");
                                    String iconLink = entry.getString("Icon");

                                    textData.setTitle(entry.getString("Title"));
                                    textData.setSource(iconLink);
                                    textData.setAuthor(appLink);

                                    promoApps.add(textData);

                                }

                                // Assumes at least three entries. With fewer, one of the get calls
                                // throws before the names below are set, and the catch only prints
                                // it.
                                Glide.with(SharingImageScreen.this)
                                        .load(promoApps.get(0).getSource())
                                        .placeholder(R.drawable.loading_white)
                                        .into(promoIcon1);

                                Glide.with(SharingImageScreen.this)
                                        .load(promoApps.get(1).getSource())
                                        .placeholder(R.drawable.loading_white)
                                        .into(promoIcon2);

                                Glide.with(SharingImageScreen.this)
                                        .load(promoApps.get(2).getSource())
                                        .placeholder(R.drawable.loading_white)
                                        .into(promoIcon3);

                                // Names are set only after all three icon loads have been started.
                                promoName1.setText(promoApps.get(0).getTitle());
                                promoName2.setText(promoApps.get(1).getTitle());
                                promoName3.setText(promoApps.get(2).getTitle());


                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }

                }, new Response.ErrorListener() {
            // Network and server errors are ignored: the slots keep their layout defaults and
            // clicks keep using the fixed links.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));

    }


    /**
     * The toolbar home item finishes the screen, and the event is still passed on to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows each resolved share target's label and icon and launches that exact activity with the
     * image when its icon is tapped. All items share the sharingIntent passed in, so each tap
     * overwrites the component and flags left by the previous tap.
     */
    class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.AppViewHolder> {
        List<ResolveInfo> apps;
        private LayoutInflater inflater;
        private PackageManager packageManager;
        Activity activity;
        Uri imageUri;
        Intent sharingIntent;

        class AppViewHolder extends RecyclerView.ViewHolder {
            TextView appName;
            ImageView appIcon;

            AppViewHolder(View itemView) {
                super(itemView);
                appName = itemView.findViewById(R.id.app_name_TextView);
                appIcon = itemView.findViewById(R.id.app_icon_imageView);

            }
        }

        /**
         * The inflater is taken from the activity, so item views inflate with its theme.
         */
        public AppsAdapter(PackageManager packageManager, List<ResolveInfo> apps, Activity activity, Intent sharingIntent, Uri imageUri) {
            inflater = LayoutInflater.from(activity);
            this.packageManager = packageManager;
            this.apps = apps;
            this.activity = activity;
            this.sharingIntent = sharingIntent;
            this.imageUri = imageUri;
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's layout width and height attributes are
            // not resolved against the RecyclerView.
            View view = inflater.inflate(R.layout.sharing_image_with_sharing_apps_item, null);
            return new AppViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, final int position) {
            try {
                // loadLabel and loadIcon query the package manager. A SecurityException from
                // either is printed, and the item is left partly or wholly unfilled, with no click
                // listener.
                holder.appName.setText(apps.get(position).loadLabel(packageManager));
                holder.appIcon.setImageDrawable(apps.get(position).loadIcon(packageManager));
                holder.appIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityInfo activityInfo = apps.get(position).activityInfo;
                        // The explicit component sends the intent straight to the tapped activity,
                        // without a system chooser.
                        ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                        // Make sure the chosen app can use the image by granting
                        // read and write permissions.
                        activity.grantUriPermission(activityInfo.applicationInfo.packageName, imageUri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // Launch the chosen app with the image.
                        sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // Categories on an Intent form a set, so adding CATEGORY_OPENABLE again on
                        // later taps changes nothing.
                        sharingIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        // setFlags replaces all earlier flags, including those from a previous
                        // tap. URI access comes from the explicit grant above, not from flags on
                        // this intent.
                        sharingIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
                        sharingIntent.setComponent(name);
                        activity.startActivity(sharingIntent);
                    }
                });
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Counts the list that queryIntentActivities returned; an empty result shows no items.
            return apps.size();
        }
    }

    /**
     * Inflates the native ad template, binds the headline, body, call-to-action and icon views,
     * registers the ad with the view and then appends the view to adContainer. Any exception, such
     * as a null view or asset, is printed, and nothing is added to the container.
     */
    public void showNativeAd(RelativeLayout adContainer, UnifiedNativeAd nativeAd) {

        try {

            View adView = getLayoutInflater()
                    .inflate(R.layout.templatead1, null);

            UnifiedNativeAdView adUnifiedAdView = adView.findViewById(R.id.ad_unifiedAdView);
            MediaView mediaView = adUnifiedAdView.findViewById(R.id.ad_mediaView);

            adUnifiedAdView.setMediaView(mediaView);
            // Image children that the MediaView adds get adjustViewBounds, so they keep their
            // aspect ratio inside the view's bounds.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ImageView imageView = (ImageView) child;
                        imageView.setAdjustViewBounds(true);
                    }
                }

                @Override
                public void onChildViewRemoved(View parent, View child) {

                }
            });

            // Set other ad assets.
            adUnifiedAdView.setHeadlineView(adUnifiedAdView.findViewById(R.id.ad_title));
            adUnifiedAdView.setBodyView(adUnifiedAdView.findViewById(R.id.ad_description));
            adUnifiedAdView.setCallToActionView(adUnifiedAdView.findViewById(R.id.ad_action));
            adUnifiedAdView.setIconView(adUnifiedAdView.findViewById(R.id.ad_image));

            ((TextView) adUnifiedAdView.getHeadlineView()).setText(nativeAd.getHeadline());

            // Optional assets are hidden when they are missing.
            if (nativeAd.getBody() == null) {
                // INVISIBLE keeps the body's space in the layout, so the rest of the template does
                // not shift when the ad has no body text; the call-to-action is handled the same
                // way.
                adUnifiedAdView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adUnifiedAdView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adUnifiedAdView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adUnifiedAdView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adUnifiedAdView.getCallToActionView().setVisibility(View.VISIBLE);
                ((TextView) adUnifiedAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                // The icon uses GONE instead, which removes its space entirely when the ad has no
                // icon.
                adUnifiedAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adUnifiedAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adUnifiedAdView.getIconView().setVisibility(View.VISIBLE);
            }

            // Register the populated view with the native ad.
            adUnifiedAdView.setNativeAd(nativeAd);

            // The view joins the container only after the ad has been registered with it.
            adContainer.addView(adView);

        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

}
