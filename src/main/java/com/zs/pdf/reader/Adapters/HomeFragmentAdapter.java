/*
 * Supplies the home pager with four pages in fixed order (files, bookmarks, favourites, settings),
 * building a new fragment each time getItem is called.
 */
package com.zs.pdf.reader.Adapters;

import android.content.res.Resources;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zs.pdf.reader.Fragments.Bookmark;
import com.zs.pdf.reader.Fragments.Favorite;
import com.zs.pdf.reader.Fragments.Files;
import com.zs.pdf.reader.Fragments.Settings;

public class HomeFragmentAdapter extends FragmentPagerAdapter {

    /**
     * No method here adds entries, so getRegisteredFragment finds a fragment only if other code
     * fills this array.
     */
    SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public HomeFragmentAdapter(Resources resources, FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return new Files();
            case 1:
                return new Bookmark();
            case 2:
                return new Favorite();
            case 3:
                return new Settings();
            // Positions outside 0 to 3 fall back to a new files page.
            default:
                return new Files();
        }
    }
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
       return 4;
    }
}
