/*
 * Base for the app's Robolectric tests. Before each test it resets statics that the app's
 * fragments keep, and it clears FileProvider's cached roots. Every activity started through start
 * is kept as its controller. After each test, any of those activities not yet destroyed is paused,
 * stopped and destroyed, and night mode is set back to off. The helpers chain together. start and
 * startMain launch an activity and idle the looper, follow launches whatever an activity just
 * started, and select and row drive and read the UI after idling. pdf writes files into emulated
 * external storage, and loaded reads the viewer's source by reflection.
 */
package com.zs.pdf.reader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.github.barteksc.pdfviewer.source.FileSource;
import com.google.android.material.tabs.TabLayout;
import com.zs.pdf.R;
import com.zs.pdf.reader.Fragments.Favorite;
import com.zs.pdf.reader.Fragments.Files;
import com.zs.pdf.reader.Main.MainActivity;
import com.zs.pdf.reader.Main.PdfActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Runs the app as Android does, under Robolectric; resets what the app keeps in statics. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    /**
     * Kept in start order; latest and destroyLatest use the last entry, and calling them before
     * any start throws.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetStatics() {
        // Resetting these gives each test an empty file list, a zero counter and no pending
        // favourite change, whatever the test before it did.
        Files.fileList.clear();
        Files.counter = 0;
        Favorite.isfavchange = false;
        // FileProvider caches its roots, which lie in each test's own storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void finishActivities() {
        for (ActivityController<?> controller : controllers) {
            // Skips activities already destroyed, e.g. by destroyLatest or by a theme change that
            // rebuilt the screen.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Night mode is a process-wide static; a test that switched to dark would otherwise start
        // the next test in dark mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and making it visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        // Work posted during startup, such as fragment transactions and list updates, has run
        // before the caller looks at the activity.
        idle();
        return controller.get();
    }

    /** The activity last started, or what recreate made of it. */
    protected Activity latest() {
        return controllers.get(controllers.size() - 1).get();
    }

    /** Destroys the activity last started, as Android does once it has finished. */
    protected void destroyLatest() {
        controllers.get(controllers.size() - 1).pause().stop().destroy();
    }

    /** Native ads as an ad server that fills would hand them out: loaded, and a valid ad each call. */
    protected static NativeAdsManager filledAds() {
        // Overriding isLoaded and nextNativeAd makes the manager report loaded ads without any
        // network request.
        return new NativeAdsManager(RuntimeEnvironment.getApplication(), "", 1) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public NativeAd nextNativeAd() {
                return new NativeAd() {
                    @Override
                    public boolean isAdInvalidated() {
                        // Never invalidated, so code that checks isAdInvalidated before using an
                        // ad always takes this one.
                        return false;
                    }
                };
            }
        };
    }

    /** MainActivity with the storage permission granted, as All Files needs it. */
    protected MainActivity startMain(Intent intent) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return start(MainActivity.class, intent);
    }

    /** Follows the intent that the activity started last. */
    protected <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The intent is consumed by getNextStartedActivity; if nothing was started the message
        // reads "started null".
        if (next == null || !next.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + next);
        }
        return start(type, next);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static File pdf(String path) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates missing folders, so nested paths such as Documents/Deep/nested.pdf can be
        // written.
        file.getParentFile().mkdirs();
        // The content is the PDF header followed by the path, so no two files have the same bytes.
        java.nio.file.Files.write(file.toPath(), ("%PDF-1.4 " + path).getBytes());
        return file;
    }

    /** The file or uri that the viewer was last asked to load. */
    protected static Object loaded(PdfActivity pdf) {
        // Reads private fields of the PDF view and its decoding task by name; the task field is
        // set only once a load has begun.
        Object source = ReflectionHelpers.getField(ReflectionHelpers.getField(pdf.findViewById(R.id.pdfView), "decodingAsyncTask"), "docSource");
        // A FileSource holds a File in "file"; any other source is read from its "uri" field.
        return ReflectionHelpers.getField(source, source instanceof FileSource ? "file" : "uri");
    }

    protected static <F extends Fragment> F tab(MainActivity main, Class<F> type) {
        // Returns the first fragment of the requested class among those the manager currently
        // holds.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    protected static void select(MainActivity main, int position) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(position).select();
        idle();
    }

    /**
     * Idles first so pending layout has run; a row that is not laid out has no holder, and this
     * throws.
     */
    protected static View row(RecyclerView list, int position, int id) {
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The text of view id in every row. */
    protected static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Every position must be laid out, so callers scroll or keep lists short.
            texts.add(((TextView) row(list, i, id)).getText().toString());
        }
        return texts;
    }
}
