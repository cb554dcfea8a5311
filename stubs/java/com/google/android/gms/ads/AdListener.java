/* Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls; nothing ever fills. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
