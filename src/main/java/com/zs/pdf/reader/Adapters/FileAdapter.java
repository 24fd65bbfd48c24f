/*
 * Feeds a RecyclerView with file rows and, when viewads is true, native ad rows at every fifth
 * adapter position after position 0. getItemViewType decides a slot's kind from its position
 * alone, and onCreateViewHolder inflates the matching layout. onBindViewHolder either maps a file
 * slot back to its list index or fills an ad slot from mAdItems, a cache filled in slot order from
 * the NativeAdsManager. Row and heart taps go to the shared Adapter_ClickListener, and Filterlist
 * swaps the list and redraws every row.
 */
package com.zs.pdf.reader.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;
import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.Adapter_ClickListener;
import com.zs.pdf.reader.DataModels.FileModel;

import java.util.ArrayList;
import java.util.List;

public class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<FileModel> mlist;
    Context context;
    Adapter_ClickListener listener;
    /**
     * Holds the most recently inflated file row; each call to onCreateViewHolder overwrites it.
     */
    View v;
    String tab_name;
    /**
     * Unboxed on every layout call, so it must not be null; false makes the adapter show one row
     * per file with no ads.
     */
    Boolean viewads;

    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    private static final int AD_DISPLAY_FREQUENCY = 5;

    private NativeAdsManager mNativeAdsManager;

    /**
     * Ads already drawn, kept in slot order so that scrolling back to a slot rebinds the same ad
     * instead of asking the manager for a new one.
     */
    private List<NativeAd> mAdItems;

    public FileAdapter(Context context, List<FileModel> list, Adapter_ClickListener listener, String tab_name, NativeAdsManager nativeAdsManager, Boolean viewads) {
        this.mNativeAdsManager = nativeAdsManager;
        mAdItems = new ArrayList<>();
        this.mlist = list;
        this.context = context;
        this.listener = listener;
        this.tab_name = tab_name;
        this.viewads = viewads;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == AD_TYPE && viewads) {
            NativeAdLayout nativeAdLayout = (NativeAdLayout) LayoutInflater.from(context)
                    .inflate(R.layout.item_native_ad, null);
            return new AdHolder(nativeAdLayout);
        } else {
            // Inflated without a parent, so the row gets no layout params from the RecyclerView;
            // the next step sets full width and content height itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new viewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always a file; with ads on, positions 5, 10, 15 and so on are ads and
        // every other position is a file.
        if (viewads && (position % AD_DISPLAY_FREQUENCY == 0) && position != 0) {
            return AD_TYPE;
        }
        return POST_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == AD_TYPE) {
            NativeAd ad;
            // Index into the cached ads: position 5 gives 0 and position 10 gives 1.
            int index = position / AD_DISPLAY_FREQUENCY - 1;
            // A slot seen before reads its ad from the cache, and a new slot takes the manager's
            // next ad.
            if (mAdItems.size() > index) {
                ad = mAdItems.get(index);
            } else {
                ad = mNativeAdsManager.nextNativeAd();
                // A null or invalidated ad is not cached, so this slot asks the manager again on
                // its next bind; an invalidated ad is still drawn this once.
                if (ad != null && !ad.isAdInvalidated()) {
                    mAdItems.add(ad);
                }
            }
            AdHolder adHolder = (AdHolder) holder;
            // Cleared first because a recycled holder may still carry the options view of the ad
            // it showed before.
            adHolder.adChoicesContainer.removeAllViews();
            if (ad != null) {
                adHolder.tvAdTitle.setText(ad.getAdvertiserName());
                adHolder.tvAdSponsoredLabel.setText("Sponsored");
                AdOptionsView adOptionsView = new AdOptionsView(context, ad, adHolder.nativeAdLayout);
                adHolder.adChoicesContainer.addView(adOptionsView, 0);
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(adHolder.ivAdIcon);

                ad.registerViewForInteraction(adHolder.nativeAdLayout, adHolder.ivAdIcon, clickableViews);
            }
        } else {
            // Each ad slot before this position shifts the file index back by one.
            final FileModel model = mlist.get(viewads ? position - position / AD_DISPLAY_FREQUENCY : position);
            final viewHolder viewholder = (viewHolder) holder;
            viewholder.file_name.setText(model.file_name);
            viewholder.file_path.setText(model.file_path);

            // Picks the heart or bookmark icon by tab; a tab name outside these three leaves
            // whatever icon the recycled row last showed.
            switch (tab_name) {
                case "file":
                    viewholder.iv_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_border));
                    if (model.isfav) {
                        viewholder.iv_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_fill));
                    } else {
                        viewholder.iv_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_border));
                    }
                    break;
                case "favorite":
                    viewholder.iv_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_fill));
                    break;
                case "bookmark":
                    viewholder.iv_fav.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bookmark));
                    break;
            }


            // Passes the adapter position, not the list index, so with ads on the listener can
            // receive a number larger than the file's index.
            viewholder.onbind(position, model, listener);
        }

    }

    /**
     * With 6 files, 6 + (6 - 2) / 4 = 7 positions with the ad at 5; with 1 file, (1 - 2) / 4
     * truncates to 0, so there is no ad slot.
     */
    @Override
    public int getItemCount() {
        // The count is the number of files plus the ad slots between them: with ads, every
        // fifth position after the first, and none after the last file.
        return viewads ? mlist.size() + (mlist.size() - 2) / (AD_DISPLAY_FREQUENCY - 1) : mlist.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent_rl;
        TextView file_name, file_path;
        ImageView iv_bookmark, iv_fav;

        public viewHolder(View itemView) {
            super(itemView);

            parent_rl = itemView.findViewById(R.id.parent_rl);
            file_name = itemView.findViewById(R.id.file_name);
            file_path = itemView.findViewById(R.id.file_path);
            iv_fav = itemView.findViewById(R.id.iv_fav);
        }

        /**
         * Listeners are replaced on each bind so a recycled row reports its current position and
         * model; the row and the heart make the same call and differ only in the view passed.
         */
        private void onbind(int pos, FileModel model, Adapter_ClickListener listener) {

            parent_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.On_Item_Click(pos, model, v);
                }
            });
            iv_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.On_Item_Click(pos, model, v);
                }
            });
        }
    }

    /**
     * Replaces the list outright without touching mAdItems, so cached ads stay tied to their slot
     * numbers after a filter.
     */
    public void Filterlist(List<FileModel> filterlist) {
        mlist = filterlist;
        notifyDataSetChanged();

    }

    private class AdHolder extends RecyclerView.ViewHolder {

        NativeAdLayout nativeAdLayout;
        TextView tvAdTitle, tvAdSponsoredLabel;
        MediaView ivAdIcon;
        LinearLayout adChoicesContainer;

        AdHolder(NativeAdLayout itemView) {
            super(itemView);
            nativeAdLayout = itemView;
            ivAdIcon = itemView.findViewById(R.id.native_ad_icon);
            tvAdTitle = itemView.findViewById(R.id.native_ad_title);
            tvAdSponsoredLabel = itemView.findViewById(R.id.sponsored_label);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
        }

    }
}
