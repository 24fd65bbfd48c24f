/*
 * Binds every position of a FileAdapter that holds six files and a native ads manager that always
 * fills. Rows whose view has no file_name field are recorded as "ad", so the list of recorded rows
 * shows where ads fall among the files. A filter down to two files must then leave exactly two
 * items, with no ad slot added.
 */
package com.zs.pdf.reader.Adapters;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zs.pdf.R;
import com.zs.pdf.reader.AppCase;
import com.zs.pdf.reader.DataModels.FileModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FileAdapterTest extends AppCase {

    @Test
    public void withAdsEveryFileIsShownAroundItsAdSlotsAndAFilterCountsOnlyItsRows() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set on the context before any row is inflated from it.
        context.setTheme(R.style.AppTheme);
        List<FileModel> files = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            FileModel model = new FileModel();
            model.file_name = "f" + i;
            model.file_path = "/f" + i;
            files.add(model);
        }
        FileAdapter adapter = new FileAdapter(context, files, null, "file", filledAds(), true);
        List<String> rows = new ArrayList<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // Each position gets a fresh holder of its own view type, so file rows and ad rows are
            // created from their own layouts.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            TextView name = holder.itemView.findViewById(R.id.file_name);
            // Ad rows have no file_name view; that absence is what marks them.
            rows.add(name == null ? "ad" : name.getText().toString());
        }
        // Seven positions for six files: one ad slot after the fifth file, then the sixth file.
        assertEquals(Arrays.asList("f0", "f1", "f2", "f3", "f4", "ad", "f5"), rows);

        adapter.Filterlist(files.subList(0, 2));
        // Two, not three: the filtered list of two files gets no ad slot.
        assertEquals(2, adapter.getItemCount());
    }
}
