/*
 * Mutable wrapper around one UnifiedNativeAd; SplashScreen fills one holder per loaded ad into its
 * nativeAdItems list.
 */
package dorreto.addtext.namert.photomaker;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {

    private UnifiedNativeAd nativeAd;

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

}
