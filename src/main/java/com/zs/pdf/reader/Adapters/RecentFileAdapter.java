/*
 * Lists recent files as cards showing name, path and a rendered preview of the PDF. The preview is
 * loaded in onViewAttachedToWindow rather than at bind time, and reads the file from the shared
 * Files.fileList by each model's fileposition, so fileposition must be a valid index into that
 * list. Taps on a card go to the shared Adapter_ClickListener.
 */
package com.zs.pdf.reader.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pdfview.PDFView;
import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.Adapter_ClickListener;
import com.zs.pdf.reader.DataModels.FileModel;
import com.zs.pdf.reader.Fragments.Files;

import java.util.List;

public class RecentFileAdapter extends RecyclerView.Adapter<RecentFileAdapter.ViewHolder> {
    private List<FileModel> mlist;
    Context context;
    Adapter_ClickListener listener;
    View v;

    public RecentFileAdapter(Context context, List<FileModel> list, Adapter_ClickListener listener) {
        this.mlist = list;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent and given no layout params, so RecyclerView applies its
        // default ones.
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rec_file, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecentFileAdapter.ViewHolder holder, int position) {
        final FileModel model = mlist.get(position);
        holder.file_name.setText(model.file_name);
        holder.file_path.setText(model.file_path);
        holder.onbind(position, model, listener);

    }

    @Override
    public void onViewAttachedToWindow(RecentFileAdapter.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Read from the holder because the attach callback receives no position.
        int pos = holder.getAdapterPosition();
        FileModel fileModel = mlist.get(pos);
        // Renders the preview each time the card comes on screen, so scrolling back to a card
        // renders it again.
        holder.pdfView.fromFile(Files.fileList.get(fileModel.fileposition)).show();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView file_name, file_path;
        LinearLayout parent_ll;
        PDFView pdfView;

        public ViewHolder(View itemView) {
            super(itemView);

            file_name = itemView.findViewById(R.id.file_name);
            file_path = itemView.findViewById(R.id.file_path);
            parent_ll = itemView.findViewById(R.id.parent_ll);
            pdfView = itemView.findViewById(R.id.pdfView);
        }

        /**
         * Replaced on each bind so a recycled card reports its current position and model.
         */
        private void onbind(int pos, FileModel model, Adapter_ClickListener listener) {
            parent_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.On_Item_Click(pos, model, v);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }
}
