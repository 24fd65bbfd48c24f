/*
 * Drives one full launch under Robolectric and prints what it finds instead of asserting. It may
 * first copy a folder into emulated storage. It grants the read permission before any activity
 * exists, then advances the main looper by the splash delay so Splash has recorded its start of
 * the next activity. MainActivity is built from that exact intent, so it receives whatever extras
 * Splash put on it. The test then reads the tab labels and visible file rows and renders the
 * window's decor view into a PNG.
 */
package com.zs.pdf;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zs.pdf.reader.Main.MainActivity;
import com.zs.pdf.reader.Splash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start, not a test of the suite: runs the app as Android starts it (the manifest's
 * Application, then the launcher Splash), lets SPLASH_TIME pass, follows Splash into MainActivity,
 * prints what the screen shows and writes target/start.png. -Dpdfs=DIR copies DIR's files into the
 * emulated external storage first.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        String pdfs = System.getProperty("pdfs");
        if (pdfs != null) {
            Path from = Paths.get(pdfs).toAbsolutePath();
            Path to = Environment.getExternalStorageDirectory().toPath();
            // Files.walk descends into subfolders. The paths are collected into a list before
            // copying, so the walk's stream is closed by the try block no matter how the copies
            // end.
            try (Stream<Path> files = Files.walk(from)) {
                for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    // relativize keeps the folder structure, e.g. DIR/a/b.pdf becomes a/b.pdf
                    // under external storage; going through a String lets the source path be
                    // resolved against the storage path.
                    Path target = to.resolve(from.relativize(file).toString());
                    Files.createDirectories(target.getParent());
                    // Files.copy with no options throws if the target already exists.
                    Files.copy(file, target);
                }
            }
        }
        // Granted before Splash starts so that MainActivity, when built, already holds the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Moves the looper clock forward SPLASH_TIME ms and runs every task due by then, which
        // includes Splash's delayed start.
        ShadowLooper.idleMainLooper(Splash.SPLASH_TIME, TimeUnit.MILLISECONDS);
        // getNextStartedActivity removes the intent from the queue; if Splash started nothing this
        // is null and the next line throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started " + next.getComponent().getShortClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Runs work that MainActivity posted during setup, so the list and tabs are filled before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder labels = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            // Each tab must have a custom view holding tv_id; the selected tab is marked with a
            // star, e.g. "Tabs: [A*] [B]".
            labels.append(" [").append(((TextView) tab.findViewById(R.id.tv_id)).getText()).append(i == tabs.getSelectedTabPosition() ? "*]" : "]");
        }
        System.out.println(labels);
        RecyclerView list = main.findViewById(R.id.pdf_file_rv);
        System.out.println("All Files lists " + list.getAdapter().getItemCount() + ":");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
            // off-screen files are counted above but not printed.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row != null) {
                System.out.println("  " + ((TextView) row.itemView.findViewById(R.id.file_name)).getText()
                        + "  " + ((TextView) row.itemView.findViewById(R.id.file_path)).getText());
            }
        }

        View screen = main.getWindow().getDecorView();
        // The size comes from the emulated display after layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must already exist, or the stream
        // fails to open.
        File png = new File("target/start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
