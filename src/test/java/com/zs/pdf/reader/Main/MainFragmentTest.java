/*
 * Checks that MainFragment rebuilds all of its pages when its view is made again. It hosts the
 * fragment in a plain AppCompatActivity, then detaches and reattaches it so the view is destroyed
 * and created anew. The ViewPager must then hold four child pages.
 */
package com.zs.pdf.reader.Main;

import static org.junit.Assert.assertEquals;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zs.pdf.R;
import com.zs.pdf.reader.AppCase;

import org.junit.Test;

public class MainFragmentTest extends AppCase {

    @Test
    public void theFourPagesComeBackWhenTheFragmentsViewIsMadeAgain() {
        FragmentManager manager = start(AppCompatActivity.class, null).getSupportFragmentManager();
        MainFragment fragment = new MainFragment();
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        // Detach destroys the fragment's view but keeps the fragment in the manager; attach then
        // creates a fresh view.
        manager.beginTransaction().detach(fragment).commitNow();
        manager.beginTransaction().attach(fragment).commitNow();
        idle();
        // Four children means the ViewPager in the new view attached every page again.
        assertEquals(4, ((ViewPager) fragment.getView().findViewById(R.id.viewpager)).getChildCount());
    }
}
