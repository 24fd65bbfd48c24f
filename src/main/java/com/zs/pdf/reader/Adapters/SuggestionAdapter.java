/*
 * Shows saved search keywords, one row each, with a cross icon beside the text. The row and the
 * cross call the same Adapter_ClickListener method with the position and SuggestModel; only the
 * view passed differs, so the listener must look at it to tell the two taps apart.
 */
package com.zs.pdf.reader.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.Adapter_ClickListener;
import com.zs.pdf.reader.DataModels.SuggestModel;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.ViewHolder> {
    private List<SuggestModel> mlist;
    Context context;
    Adapter_ClickListener listener;
    View v;

    public SuggestionAdapter(Context context, List<SuggestModel> list, Adapter_ClickListener listener) {
        this.mlist = list;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so full width and content height are set here for the row.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SuggestionAdapter.ViewHolder holder, int position) {
        final SuggestModel model = mlist.get(position);
        holder.tv_keyword.setText(model.keyword);
        holder.onbind(position, model, listener);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_keyword;
        ImageView iv_cross;

        public ViewHolder(View itemView) {
            super(itemView);

            tv_keyword = itemView.findViewById(R.id.tv_suggestion);
            iv_cross = itemView.findViewById(R.id.iv_cross);
        }

        private void onbind(int pos, SuggestModel model, Adapter_ClickListener listener) {
            // Listeners are replaced on each bind so a recycled row carries its current position
            // and model.
            itemView.findViewById(R.id.rl_parent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.On_Item_Click(pos, model, v);
                }
            });
            iv_cross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.On_Item_Click(pos, model, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per keyword, with no header or extra rows.
        return mlist.size();
    }
}
