/*
 * Ties app-open ads to the activity lifecycle. The constructor hooks the manager into the
 * application. After that, each non-splash onActivityStarted either shows the one held ad and
 * drops it, or starts a load whose callback stores the next ad. Only onActivityStarted has a body;
 * every other callback is empty.
 */
package dorreto.addtext.namert.photomaker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad when an activity other than the splash starts, and asks for one when none
 * is loaded. DorreToApp keeps no reference, so it registers itself for the activity callbacks.
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Used as the load context and as the source of the ad unit string, so ads load against the
     * application rather than an activity.
     */
    private final Application application;
    /**
     * Holds at most one loaded ad; null means none is ready, and the next non-splash start then
     * requests one.
     */
    private AppOpenAd appOpenAd;

    public AppOpenManager(Application application) {
        this.application = application;
        // Without this registration none of the callbacks below would ever run, so nothing would
        // load or show.
        application.registerActivityLifecycleCallbacks(this);
    }

    private void fetchAd() {
        AppOpenAd.load(application, application.getString(R.string.app_open_ad_unit_id), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Stored for a later start, because the start that requested it has
                        // already passed.
                        appOpenAd = ad;
                    }
                });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof SplashScreen) {
            return;
        }
        // A start with no ad only requests one, so a freshly loaded ad appears at the following
        // start at the earliest.
        if (appOpenAd != null) {
            appOpenAd.show(activity);
            // Cleared after showing so the same ad is not shown twice, and the next start fetches
            // a new one.
            appOpenAd = null;
        } else {
            fetchAd();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
