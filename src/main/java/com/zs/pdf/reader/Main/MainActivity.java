/*
 * Hosts the app's four-tab home screen and, when launched with a content URI in its intent, first
 * hands that file to PdfActivity. onCreate applies the stored dark-mode choice and resolves the
 * URI's display name and a file-system path through getRealPathFromURI. It then builds a FileModel
 * and starts PdfActivity, and sets up the ViewPager and tab strip whether or not that succeeded.
 * The launch URI is kept in a static field, and a tab listener restyles icons and text so only the
 * current tab shows the highlight colour.
 */
package com.zs.pdf.reader.Main;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.loader.content.CursorLoader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zs.pdf.R;
import com.zs.pdf.reader.Adapters.HomeFragmentAdapter;
import com.zs.pdf.reader.CodeClasses.Variables;
import com.zs.pdf.reader.DataModels.FileModel;

public class MainActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    HomeFragmentAdapter adapter;
    /**
     * Overwritten on every onCreate with the launching intent's data, so it holds the most recent
     * launch across all instances.
     */
    public static Uri returnUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        boolean isnight = Variables.sharedPreferences.getBoolean(Variables.isdarknight, false);

        // The preference defaults to false, giving light mode; the mode is set before
        // super.onCreate so the theme is in place as the activity is created.
        if (isnight) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        returnUri = getIntent().getData();


        // Open the PDF passed in the launching intent, if any
        try {
            // If any step in this block throws, the empty catch skips the PDF launch and the tab
            // setup below still runs.
            Cursor returnCursor = getContentResolver().query(returnUri, null, null, null, null);
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            returnCursor.moveToFirst();
            String filename = returnCursor.getString(nameIndex);
            returnCursor.close();


            FileModel model = new FileModel();
            // Concatenating with an empty string turns a null into text: filename null gives
            // file_name "null", and the same holds for the path below.
            model.file_name = "" + filename;
            model.file_path = "" + getRealPathFromURI(returnUri);

            openPDFActivity(model);

        } catch (Exception e) {

        }


        viewPager = findViewById(R.id.viewpager);
        adapter = new HomeFragmentAdapter(getResources(),getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        // Keeps up to four pages on each side of the current one, so with four tabs no page is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);

        tabLayout = findViewById(R.id.tabLayout);
        // With autoRefresh true, tabs are repopulated when the adapter changes; the getTabAt(0) to
        // getTabAt(3) calls below need the adapter to supply at least four pages.
        tabLayout.setupWithViewPager(viewPager, true);


        // Each tab gets its own custom_tablayout view. Tab 0 starts in the selected style
        // (ic_file, appcolor) and tabs 1 to 3 in the unselected style (outline icon, gray),
        // matching the pager opening on page 0.
        View view1 = getLayoutInflater().inflate(R.layout.custom_tablayout, null);
        TextView tv_id = view1.findViewById(R.id.tv_id);
        tv_id.setText("All Files");

        ImageView imageView = view1.findViewById(R.id.customiv);
        imageView.setImageResource(R.drawable.ic_file);

        tv_id.setTextColor(getResources().getColor(R.color.appcolor));
        tabLayout.getTabAt(0).setCustomView(view1);

        View view2 = getLayoutInflater().inflate(R.layout.custom_tablayout, null);
        tv_id = view2.findViewById(R.id.tv_id);
        tv_id.setText("Bookmark");

        imageView = view2.findViewById(R.id.customiv);
        imageView.setImageResource(R.drawable.ic_bookmark_border);

        tv_id.setTextColor(getResources().getColor(R.color.gray));
        tabLayout.getTabAt(1).setCustomView(view2);


        View view3 = getLayoutInflater().inflate(R.layout.custom_tablayout, null);
        tv_id = view3.findViewById(R.id.tv_id);
        tv_id.setText("Favorite");

        imageView = view3.findViewById(R.id.customiv);
        imageView.setImageResource(R.drawable.ic_fav);

        tv_id.setTextColor(getResources().getColor(R.color.gray));
        tabLayout.getTabAt(2).setCustomView(view3);


        View view4 = getLayoutInflater().inflate(R.layout.custom_tablayout, null);
        tv_id = view4.findViewById(R.id.tv_id);
        tv_id.setText("Settings");

        imageView = view4.findViewById(R.id.customiv);
        imageView.setImageResource(R.drawable.ic_settings_unselect);
        tv_id.setTextColor(getResources().getColor(R.color.gray));
        tabLayout.getTabAt(3).setCustomView(view4);


        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Swaps the tab to its filled icon and appcolor text. The unselected callback below
            // reverses this, so both switches must cover the same positions, and positions beyond
            // 3 are left unchanged.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                ImageView iv = customView.findViewById(R.id.customiv);
                TextView tv_id = customView.findViewById(R.id.tv_id);

                switch (tab.getPosition()) {
                    case 0:
                        iv.setImageResource(R.drawable.ic_file);
                        tv_id.setTextColor(getResources().getColor(R.color.appcolor));
                        break;
                    case 1:
                        iv.setImageResource(R.drawable.ic_bookmark);
                        tv_id.setTextColor(getResources().getColor(R.color.appcolor));
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_fav_fill);
                        tv_id.setTextColor(getResources().getColor(R.color.appcolor));
                        break;

                    case 3:
                        iv.setImageResource(R.drawable.ic_settings);
                        tv_id.setTextColor(getResources().getColor(R.color.appcolor));
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View customView = tab.getCustomView();
                ImageView iv = customView.findViewById(R.id.customiv);
                TextView tv_id = customView.findViewById(R.id.tv_id);

                switch (tab.getPosition()) {
                    case 0:
                        iv.setImageResource(R.drawable.ic_file_unselect);
                        tv_id.setTextColor(getResources().getColor(R.color.gray));
                        break;
                    case 1:
                        iv.setImageResource(R.drawable.ic_bookmark_border);
                        tv_id.setTextColor(getResources().getColor(R.color.gray));
                        break;
                    case 2:
                        iv.setImageResource(R.drawable.ic_fav);
                        tv_id.setTextColor(getResources().getColor(R.color.gray));
                        break;

                    case 3:
                        iv.setImageResource(R.drawable.ic_settings_unselect);
                        tv_id.setTextColor(getResources().getColor(R.color.gray));
                        break;
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }


    String result;
    /**
     * Reads the MediaStore DATA column for the URI; loadInBackground is called directly, so the
     * query runs on the calling thread, here the main thread during onCreate.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = null;
        Cursor cursor = null;
        try {
            loader = new CursorLoader(this, contentUri, proj, null, null, null);
            cursor = loader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
             result = cursor.getString(column_index);
        }
        catch (Exception e){
            Log.d(Variables.tag, "Exception: "+e);
        }
        finally {
            // Closing in finally releases the cursor whether the lookup succeeded or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }



    /**
     * PdfActivity receives the FileModel under "model" and the isfromintent flag set true, both
     * inside a Bundle stored as the "file_bundle" extra; the receiving side must read those same
     * keys.
     */
    private void openPDFActivity(FileModel model) {
        Intent intent = new Intent(this, PdfActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("model",model);
        bundle.putBoolean(Variables.isfromintent,true);

        intent.putExtra("file_bundle", bundle);
        startActivity(intent);
    }

    private void loadads() {

    }

    /**
     * Back presses are consumed without calling super, so the back key does not close this
     * activity.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only logs the returned intent; no result is acted on here.
        Log.d(Variables.tag, "onActivityResult: MainActivity " + resultData);
    }
}
