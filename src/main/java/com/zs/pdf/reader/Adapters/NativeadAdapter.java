/*
 * Feeds a RecyclerView from one mixed list whose elements are NativeAd or FileModel objects, so
 * where ads appear is set by whoever builds the list, not by position arithmetic. getItemViewType
 * checks each element's runtime type, onCreateViewHolder inflates the ad or file layout to match,
 * and onBindViewHolder casts the element back and fills the row. File taps go to the shared
 * Adapter_ClickListener, and Filterlist swaps in a whole new list.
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
import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.Adapter_ClickListener;
import com.zs.pdf.reader.DataModels.FileModel;

import java.util.ArrayList;
import java.util.List;

public class NativeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Any element that is not a NativeAd is cast to FileModel when bound, so the list must hold
     * only these two types.
     */
    private List<Object> mlist;
    Context context;
    Adapter_ClickListener listener;
    View v;
    String tab_name;
    /**
     * Unboxed in onCreateViewHolder, so it must not be null; the ad layout is inflated only when
     * it is true.
     */
    Boolean viewads;

    private static final int POST_TYPE = 0;
    private static final int AD_TYPE = 1;
    private static final int AD_DISPLAY_FREQUENCY = 5;

    public NativeadAdapter(Context context, List<Object> list, Adapter_ClickListener listener, String tab_name, Boolean viewads) {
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
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file, null);
            v.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new viewHolder(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the element itself, so moving an ad within the list moves its row
        // with it.
        if (mlist.get(position) instanceof NativeAd) {
            return AD_TYPE;
        }
        return POST_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == AD_TYPE) {
            // The ad is drawn as given, with no invalidation check and no caching, because the
            // list already holds it.
            NativeAd ad = (NativeAd) mlist.get(position);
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
            // Every element that is not a NativeAd reaches this cast.
            final FileModel model = (FileModel) mlist.get(position);
            final viewHolder viewholder = (viewHolder) holder;
            viewholder.file_name.setText(model.file_name);
            viewholder.file_path.setText(model.file_path);

            // A tab name outside these three leaves whatever icon the recycled row last showed.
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


            // Here the position is also the list index, since the ads sit inside the list itself.
            viewholder.onbind(position, model, listener);
        }

    }

    @Override
    public int getItemCount() {
        // Counts ads and files together, as both are elements of the one list.
        return mlist.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder {
        RelativeLayout parent_rl;
        TextView file_name, file_path;
        ImageView iv_fav;

        public viewHolder(View itemView) {
            super(itemView);

            parent_rl = itemView.findViewById(R.id.parent_rl);
            file_name = itemView.findViewById(R.id.file_name);
            file_path = itemView.findViewById(R.id.file_path);
            iv_fav = itemView.findViewById(R.id.iv_fav);
        }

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
     * The new list must keep the same two-type mix; its ads appear exactly where they sit in it.
     */
    public void Filterlist(List<Object> filterlist) {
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
