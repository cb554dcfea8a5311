/* Stand-in for the Google Mobile Ads SDK (not served here): only the members the app calls; nothing ever fills. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
