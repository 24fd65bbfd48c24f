/*
 * Builds the same four-tab pager UI as MainActivity, but inside a fragment. onCreateView inflates
 * fragment_main, attaches a HomeFragmentAdapter backed by the child fragment manager and links the
 * TabLayout to the ViewPager. It then gives each tab a custom icon-and-label view and installs a
 * listener that restyles tabs as the selection changes. The inflated root is kept in the view
 * field and returned to the framework.
 */
package com.zs.pdf.reader.Main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zs.pdf.R;
import com.zs.pdf.reader.Adapters.HomeFragmentAdapter;

public class MainFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    HomeFragmentAdapter adapter;
    /**
     * Root returned by onCreateView; every view lookup below searches within it.
     */
    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main, container, false);

        viewPager = view.findViewById(R.id.viewpager);

        // The child fragment manager makes the page fragments children of this fragment, so they
        // follow its lifecycle rather than the activity's.
        adapter = new HomeFragmentAdapter(getResources(),getChildFragmentManager());
        viewPager.setAdapter(adapter);

        // With four pages, a limit of four keeps every page alive while swiping.
        viewPager.setOffscreenPageLimit(4);

        tabLayout = view.findViewById(R.id.tabLayout);
        // getTabAt returns null for a missing tab, so the getTabAt(0) to getTabAt(3) calls below
        // need the adapter to supply at least four pages.
        tabLayout.setupWithViewPager(viewPager, true);


        // Tab views are inflated with no parent because the TabLayout attaches them. Tab 0 starts
        // in the selected style, since the pager opens on page 0, and tabs 1 to 3 start gray.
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
            // Restyles the newly selected tab by position with its filled icon and appcolor text;
            // positions beyond 3 match no case and stay unchanged.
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

            // Restores the outline icon and gray text for the tab being left, so together with the
            // selected callback only the current tab keeps the highlight.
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

        return view;

    }

}
