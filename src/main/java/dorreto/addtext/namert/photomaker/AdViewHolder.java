/*
 * Wraps the native-ad row layout and registers its media, headline, body, call-to-action and icon
 * subviews with the UnifiedNativeAdView once per holder. StickersFragment's bindAd then fills them
 * through the ad view's getters, casting headline, body and action to TextView and the icon to
 * ImageView.
 */
package dorreto.addtext.namert.photomaker;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdViewHolder extends RecyclerView.ViewHolder {

    private UnifiedNativeAdView adView;

    public AdViewHolder(View itemView) {
        super(itemView);

        adView = itemView.findViewById(R.id.ad_unifiedAdView);
        adView.setMediaView(adView.findViewById(R.id.ad_mediaView));

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_title));
        adView.setBodyView(adView.findViewById(R.id.ad_description));
        adView.setCallToActionView(adView.findViewById(R.id.ad_action));
        adView.setIconView(adView.findViewById(R.id.ad_image));
    }

    public UnifiedNativeAdView getAdView() {
        return adView;
    }
}
