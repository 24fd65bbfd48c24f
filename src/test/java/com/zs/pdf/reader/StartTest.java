/*
 * Robolectric tests for app start: the splash screen applies the saved night-mode flag and opens
 * the main screen only after its delay. They also cover the main screen's four-tab bar, whose
 * custom tab views change icon and text colour with the selection. LABELS, SELECTED and UNSELECTED
 * are indexed by tab position and read by assertTab.
 */
package com.zs.pdf.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.tabs.TabLayout;
import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.PdfReader;
import com.zs.pdf.reader.CodeClasses.Variables;
import com.zs.pdf.reader.Main.MainActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppCase {
    private static final String[] LABELS = {"All Files", "Bookmark", "Favorite", "Settings"};
    private static final int[] SELECTED = {R.drawable.ic_file, R.drawable.ic_bookmark, R.drawable.ic_fav_fill, R.drawable.ic_settings};
    private static final int[] UNSELECTED = {R.drawable.ic_file_unselect, R.drawable.ic_bookmark_border, R.drawable.ic_fav, R.drawable.ic_settings_unselect};

    @Test
    public void splashAppliesSavedNightModeThenOpensMainAfterSplashTime() {
        assertNotNull(Variables.sharedPreferences);
        // Stored with commit before Splash starts, so the splash reads it while starting.
        Variables.sharedPreferences.edit().putBoolean(Variables.isdarknight, true).commit();
        Splash splash = start(Splash.class, null);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Nothing is started until the splash delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advancing the main looper by exactly SPLASH_TIME milliseconds runs the delayed launch of
        // the main screen.
        ShadowLooper.idleMainLooper(Splash.SPLASH_TIME, TimeUnit.MILLISECONDS);
        assertNotNull(PdfReader.appOpenManager);
        follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabIconAndColourFollowTheSelection() {
        TabLayout tabs = startMain(null).findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // At start only tab 0 is selected.
            assertTab(tabs, i, i == 0);
        }
        // Visits every tab and ends back on 0, so each tab is checked once on gaining and once on
        // losing the selection; previous is read before select changes it.
        for (int i : new int[] {1, 2, 3, 0}) {
            int previous = tabs.getSelectedTabPosition();
            tabs.getTabAt(i).select();
            assertTab(tabs, i, true);
            assertTab(tabs, previous, false);
        }
    }

    private static void assertTab(TabLayout tabs, int position, boolean selected) {
        TextView label = tabs.getTabAt(position).getCustomView().findViewById(R.id.tv_id);
        ImageView icon = tabs.getTabAt(position).getCustomView().findViewById(R.id.customiv);
        assertEquals(LABELS[position], label.getText().toString());
        assertEquals((selected ? SELECTED : UNSELECTED)[position], shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The expected colour is resolved from the same resources, so the check compares actual
        // colour values rather than resource ids.
        int colour = label.getResources().getColor(selected ? R.color.appcolor : R.color.gray);
        assertEquals(colour, label.getCurrentTextColor());
    }
}
