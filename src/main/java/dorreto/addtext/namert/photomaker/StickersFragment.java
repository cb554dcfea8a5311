/*
 * Shows the stickers of one sticker set in a two-column grid and hands the tapped sticker back to
 * the host activity as a "Sticker" extra before finishing it. onCreateView picks the set from the
 * "position" argument and calls loadStickers. When MainActivity.nativeAds holds ads, loadStickers
 * builds the parallel lists items and stickerIndexes with an ad every adInterval positions and
 * binds them through StickerAdapter. Otherwise, or on any exception, it binds StickerGridAdapter,
 * which reads stickerIds directly. Both adapters size their cells from displayMetrics, so
 * onCreateView must set it before any holder is created.
 */
package dorreto.addtext.namert.photomaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.Random;

public class StickersFragment extends Fragment {

    private RecyclerView recyclerView;
    private int position;
    /**
     * Resource values of the current set's stickers; both adapters index into it, StickerAdapter
     * by way of stickerIndexes.
     */
    private int[] stickerIds;
    private DisplayMetrics displayMetrics;
    /**
     * Grid rows for StickerAdapter: an Integer for each sticker and a UnifiedNativeAd object for
     * each ad.
     */
    private ArrayList<Object> items;
    /**
     * Parallel to items: at each index, the stickerIds position to show, or a 0 placeholder where
     * items holds an ad.
     */
    private ArrayList<Object> stickerIndexes;
    private StickerAdapter adapter;
    /**
     * Ads land at every index of items divisible by this value, checked while the list grows; a
     * value of 0 throws on the modulo and loadStickers falls back to the plain grid.
     */
    public int adInterval = 7;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.stickers_fragment, container, false);
        // Read before the grid is bound, because both holder classes size their cells from it.
        displayMetrics = getResources().getDisplayMetrics();
        Bundle args = getArguments();

        // Without arguments position keeps its default of 0, so the first set is shown.
        if (args != null)
            position = args.getInt("position", 0);

        // position indexes AppUtils.stickerSets, so it must lie within that array.
        stickerIds = AppUtils.getStickerIds(AppUtils.stickerSets[position]);

        recyclerView = rootView.findViewById(R.id.recyclerview_stickers);
        // Passes the full sticker count and drops the leading ad, so the grid opens on a sticker.
        loadStickers(stickerIds.length, false);
        return rootView;
    }

    /**
     * length is the number of stickers to list. When keepLeadingAd is false, the leading ad is
     * dropped so the grid opens with stickers.
     */
    public void loadStickers(int length, boolean keepLeadingAd) {
        try {
            // Two columns; the span lookup below lets an ad row fill both.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            items = new ArrayList<>();
            stickerIndexes = new ArrayList<>();
            // The ad grid is used only when ads were loaded; a null or empty list falls through to
            // StickerGridAdapter.
            if (MainActivity.nativeAds != null && MainActivity.nativeAds.size() > 0) {

                // Starts with one Integer per sticker, so items and stickerIndexes agree index for
                // index before any ad goes in.
                for (int i = 0; i < length; i++) {
                    items.add(i);
                    stickerIndexes.add(i, i);
                }

                Random random = new Random();
                // The list grows while ads are inserted, so its size is read on every pass.
                for (int i = 0; i < items.size(); i++) {
                    // Each insert shifts later entries right, so ads end up at indexes 0, 7, 14
                    // and so on of the final list. For length 10: after i = 0 the list is [ad,
                    // 0..9], at i = 7 a second ad goes in before sticker 6, and the loop stops at
                    // size 12. With fewer than 7 stickers only the index-0 ad is added.
                    if (i % adInterval == 0) {
                        // One of the loaded ads is picked at random, so the same ad object can
                        // appear at several positions.
                        items.add(i, MainActivity.nativeAds.get(random.nextInt(MainActivity.nativeAds.size())));
                        // Keeps stickerIndexes aligned with items; this 0 is never read, since ad
                        // rows take the ad branch in onBindViewHolder.
                        stickerIndexes.add(i, 0);
                    }
                }


                // Removing index 0 from both lists keeps them aligned; the remaining ads then sit
                // at 6, 13 and so on.
                if (!keepLeadingAd) {
                    items.remove(0);
                    stickerIndexes.remove(0);
                }
                // Assigned before the span lookup is installed, because that lookup reads this
                // field whenever the grid lays out.
                adapter = new StickerAdapter();
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Ads take both columns, stickers one.
                        switch (adapter.getItemViewType(position)) {
                            case 1:
                                return 2;
                            case 0:
                                return 1;
                            default:
                                // getItemViewType yields only 0 or 1, so this branch is not
                                // reached.
                                return -1;
                        }
                    }
                });
                this.recyclerView.setLayoutManager(gridLayoutManager);
                this.recyclerView.setAdapter(this.adapter);
                // Returning here keeps the code below from replacing the ad grid.
                return;
            }
            // Without ads the plain grid shows every entry of stickerIds, whatever length was
            // passed.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(new StickerGridAdapter());
        } catch (Exception e) {
            // Any Exception thrown while building the ad grid ends in the same plain grid.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setAdapter(new StickerGridAdapter());
        }
    }

    /**
     * Mixed adapter over items, creating AdViewHolder rows for ads and StickerHolder rows for
     * stickers.
     */
    public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return items.size();
        }

        // 1 marks a native ad, 0 a sticker.
        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof UnifiedNativeAd ? 1 : 0;
        }

        /**
         * Copies the ad's assets into the views AdViewHolder registered, then attaches the ad to
         * the view.
         */
        private void bindAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {
            MediaView mediaView = unifiedNativeAdView.findViewById(R.id.ad_mediaView);
            unifiedNativeAdView.setMediaView(mediaView);
            // When an ImageView is added to the media view, adjustViewBounds lets it resize to
            // keep its image's aspect ratio.
            mediaView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {

                @Override
                public void onChildViewRemoved(View parent, View child) {
                }

                @Override
                public void onChildViewAdded(View parent, View child) {
                    if (child instanceof ImageView) {
                        ((ImageView) child).setAdjustViewBounds(true);
                    }
                }
            });
            ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());
            ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.getBody());
            ((TextView) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

            NativeAd.Image icon = unifiedNativeAd.getIcon();
            // Ads without an icon hide the icon view; the VISIBLE branch restores it when a
            // recycled holder later shows an ad that has one.
            if (icon == null) {
                unifiedNativeAdView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(icon.getDrawable());
                unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
            }
            // Called after every asset view is filled, so the ad view is tied to this ad's
            // content.
            unifiedNativeAdView.setNativeAd(unifiedNativeAd);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Any type other than 1 gets the sticker layout.
            if (viewType != 1) {
                return new StickerHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.stickers_recycler_view, viewGroup, false));
            }
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.templatead1, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

            int viewType = getItemViewType(i);
            if (viewType != 1) {
                // Maps the grid position to the sticker's place in stickerIds, which differs once
                // ads are inserted: with ads at 0 and 7 (leading ad kept), position 8 holds
                // sticker 6. It is final because the click listener captures it.
                final int stickerIndex = (Integer) stickerIndexes.get(i);
                StickerHolder stickerHolder = (StickerHolder) holder;
                Glide.with(getContext()).load(stickerIds[stickerIndex])
                        .placeholder(R.drawable.sticker_loading).into(stickerHolder.imageView);
                stickerHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Glide loads the id as a resource, so the extra carries the chosen
                        // sticker's resource value.
                        intent.putExtra("Sticker", stickerIds[stickerIndex]);
                        // The result goes to the activity hosting this fragment, which then
                        // closes.
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
            } else {
                bindAd((UnifiedNativeAd) items.get(i), ((AdViewHolder) holder).getAdView());
            }
        }

        /**
         * Each cell is a square card half the screen width holding a square image a third of it;
         * on a 1080-pixel-wide screen that is 540 and 360 pixels.
         */
        public class StickerHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;
            private final CardView cardView;

            StickerHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageview);
                this.cardView = view.findViewById(R.id.imageview_card);
                this.cardView.getLayoutParams().width = StickersFragment.this.displayMetrics.widthPixels / 2;
                this.cardView.getLayoutParams().height = StickersFragment.this.displayMetrics.widthPixels / 2;

                this.imageView.getLayoutParams().width = StickersFragment.this.displayMetrics.widthPixels / 3;
                this.imageView.getLayoutParams().height = StickersFragment.this.displayMetrics.widthPixels / 3;
            }
        }
    }

    /**
     * Plain adapter used when there are no ads: row i maps straight to stickerIds[i].
     */
    public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerGridHolder> {

        private LayoutInflater inflater;

        StickerGridAdapter() {
            // The inflater is taken from the fragment's context once and reused by
            // onCreateViewHolder.
            this.inflater = LayoutInflater.from(getContext());
        }

        @Override
        public void onBindViewHolder(StickerGridHolder stickerGridHolder, @SuppressLint("RecyclerView") final int i) {
            try {
                // A NullPointerException thrown while binding is printed and the row is left
                // unbound.
                Glide.with(getActivity()).load(stickerIds[i])
                        .placeholder(R.drawable.sticker_loading).into(stickerGridHolder.imageView);
                stickerGridHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // i is captured as final, so the click returns the sticker this row was
                        // bound for.
                        intent.putExtra("Sticker", stickerIds[i]);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public StickerGridHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the root's layout attributes are not applied against
            // the RecyclerView.
            return new StickerGridHolder(this.inflater.inflate(R.layout.stickers_recycler_view, null));
        }

        @Override
        public int getItemCount() {
            // The row count is the whole set, regardless of the length given to loadStickers.
            return stickerIds.length;
        }

        class StickerGridHolder extends RecyclerView.ViewHolder {

            private final ImageView imageView;
            private final CardView cardView;

            StickerGridHolder(View view) {
                super(view);
                this.imageView = view.findViewById(R.id.imageview);
                this.cardView = view.findViewById(R.id.imageview_card);
                // Same sizing as StickerHolder: the card is half and the image a third of the
                // screen width.
                this.cardView.getLayoutParams().width = StickersFragment.this.displayMetrics.widthPixels / 2;
                this.cardView.getLayoutParams().height = StickersFragment.this.displayMetrics.widthPixels / 2;

                this.imageView.getLayoutParams().width = StickersFragment.this.displayMetrics.widthPixels / 3;
                this.imageView.getLayoutParams().height = StickersFragment.this.displayMetrics.widthPixels / 3;
            }
        }
    }

}
