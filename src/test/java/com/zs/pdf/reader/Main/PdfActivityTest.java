/*
 * Robolectric tests that drive the PDF viewer through its buttons and then check stored
 * preferences, the viewer widget's state and the intents it starts. A test reaches the viewer in
 * one of two ways: by clicking the first row of the main screen's file list (open), or by starting
 * the main screen with a VIEW intent that carries a FileProvider content uri (handOver). Both keep
 * the main activity in a field so later tab checks can use it. Print tests install
 * CapturingPrintManager so that the adapter given to the print service can be driven directly.
 */
package com.zs.pdf.reader.Main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.zs.pdf.R;
import com.zs.pdf.reader.AppCase;
import com.zs.pdf.reader.CodeClasses.Variables;
import com.zs.pdf.reader.Fragments.Bookmark;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PdfActivityTest extends AppCase {
    /**
     * Set by open and handOver so a test can later switch tabs on the main screen the viewer came
     * from.
     */
    private MainActivity main;

    /** Opens the only PDF from All Files. */
    private PdfActivity open(String name) throws Exception {
        pdf(name);
        main = startMain(null);
        ((RecyclerView) main.findViewById(R.id.pdf_file_rv)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return follow(main, PdfActivity.class);
    }

    /** Opens a PDF that another app hands over as a content uri. */
    private PdfActivity handOver(File file) {
        // The authority has to match the one the app's provider is registered under, or the uri
        // cannot be built for the file.
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.zs.pdf.provider", file);
        // The uri reaches the main screen as an ACTION_VIEW intent with the PDF mime type, which
        // then has to forward to the viewer.
        main = startMain(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf"));
        return follow(main, PdfActivity.class);
    }

    private static int icon(PdfActivity pdf, int id) {
        // Reads back the drawable resource id the ImageView was last given, so icon swaps are
        // checked by id rather than by pixels.
        return shadowOf(((ImageView) pdf.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void goToPage(PdfActivity pdf, String page) {
        pdf.findViewById(R.id.iv_gotopage).performClick();
        // Picks up the dialog that the go-to-page button just showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText entry = dialog.findViewById(R.id.et_gotopage);
        entry.setText(page);
        dialog.findViewById(R.id.ok_btn).performClick();
        // An empty entry must set an error on the field; the fit-policy check in the test shows
        // that no reload happened.
        if (page.isEmpty()) {
            assertEquals("Invalid page number", entry.getError().toString());
        }
    }

    @Test
    public void bookmarkToggleIsListedByTheBookmarkTabWhoseIconRemovesIt() throws Exception {
        PdfActivity pdf = open("marked.pdf");
        pdf.findViewById(R.id.iv_bookmark).performClick();
        // Bookmarks live in shared preferences as a JSON array string, and the first click adds
        // one entry for the open file.
        JSONObject entry = new JSONArray(Variables.sharedPreferences.getString(Variables.bookmark_list, "")).getJSONObject(0);
        assertEquals("marked.pdf", entry.getString(Variables.filename));
        assertEquals(com.zs.pdf.reader.Fragments.Files.fileList.get(0).getPath(), entry.getString(Variables.filepath));
        // Both are 0 because the file is row 0 and the viewer is still on its first page.
        assertEquals(0, entry.getInt(Variables.fileposition));
        assertEquals(0, entry.getInt(Variables.filepage));
        assertEquals(R.drawable.ic_print, icon(pdf, R.id.iv_bookmark));
        pdf.findViewById(R.id.iv_bookmark).performClick();
        assertEquals("[]", Variables.sharedPreferences.getString(Variables.bookmark_list, ""));
        // The second click removed the entry, leaving "[]", and set the icon back to ic_print1.
        assertEquals(R.drawable.ic_print1, icon(pdf, R.id.iv_bookmark));
        // A third click bookmarks the file again so the Bookmark tab has a row to show.
        pdf.findViewById(R.id.iv_bookmark).performClick();

        // Index 1 is the Bookmark tab.
        select(main, 1);
        RecyclerView bookmarks = tab(main, Bookmark.class).getView().findViewById(R.id.bookmark_rv);
        assertEquals(java.util.Collections.singletonList("marked.pdf"), texts(bookmarks, R.id.file_name));
        row(bookmarks, 0, R.id.iv_fav).performClick();
        assertEquals(0, bookmarks.getAdapter().getItemCount());
        // Removal through the tab stores an empty string, and the null default shows the key was
        // written rather than dropped.
        assertEquals("", Variables.sharedPreferences.getString(Variables.bookmark_list, null));
    }

    @Test
    public void goToPageRejectsAnEmptyEntryAndReloadsAtTheTypedPage() throws Exception {
        PdfActivity pdf = open("pages.pdf");
        PDFView view = pdf.findViewById(R.id.pdfView);
        goToPage(pdf, "");
        // The fit policy is still BOTH, so the rejected entry did not reload the document.
        assertEquals(FitPolicy.BOTH, view.getPageFitPolicy());
        goToPage(pdf, "3");
        assertEquals(FitPolicy.WIDTH, view.getPageFitPolicy());
        // Typed page 3 becomes zero-based default page 2 after the reload, which now fits to
        // width.
        assertEquals(2, (int) ReflectionHelpers.getField(view, "defaultPage"));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.border_ll2).getVisibility());
    }

    @Test
    public void pageLayoutTogglesBetweenVerticalAndHorizontal() throws Exception {
        PdfActivity pdf = open("layout.pdf");
        PDFView view = pdf.findViewById(R.id.pdfView);
        assertTrue(view.isSwipeVertical());
        pdf.findViewById(R.id.iv_pagelayout).performClick();
        assertFalse(view.isSwipeVertical());
        assertEquals(R.drawable.ic_horizontal, icon(pdf, R.id.iv_pagelayout));
        pdf.findViewById(R.id.iv_pagelayout).performClick();
        assertTrue(view.isSwipeVertical());
        assertEquals(R.drawable.ic_vertical, icon(pdf, R.id.iv_pagelayout));
    }

    @Test
    public void nightModeIsSavedAndTheScreenRebuiltAtTheSamePageUntilTheViewerCloses() throws Exception {
        PdfActivity pdf = open("night.pdf");
        // Sets the current page directly so the rebuilt screen's starting page can be traced back
        // to it.
        ReflectionHelpers.setField(pdf.findViewById(R.id.pdfView), "currentPage", 2);
        pdf.findViewById(R.id.iv_nightmode).performClick();
        // Lets the recreation that follows the click run, so the old activity is destroyed and a
        // new one is started.
        idle();
        assertTrue(Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
        assertTrue(pdf.isDestroyed());
        PdfActivity rebuilt = (PdfActivity) latest();
        // The rebuilt viewer opens at 2, the page the previous instance was on.
        assertEquals(2, (int) ReflectionHelpers.getField(rebuilt.findViewById(R.id.pdfView), "defaultPage"));
        rebuilt.findViewById(R.id.back_btn).performClick();
        destroyLatest();
        // Closing the rebuilt viewer writes the stored default page back to 0.
        assertEquals(0, Variables.sharedPreferences.getInt(Variables.default_page, -1));
    }

    /**
     * Shadow for PrintManager that keeps the adapter passed to print in a static field instead of
     * starting a job, so print() below can call onWrite itself.
     */
    @Implements(PrintManager.class)
    public static class CapturingPrintManager {
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String jobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            adapter = documentAdapter;
            return null;
        }
    }

    /** Prints through the print button and returns what the adapter wrote. */
    private static byte[] print(PdfActivity pdf) throws Exception {
        pdf.findViewById(R.id.print_btn).performClick();
        File out = File.createTempFile("printed", ".pdf");
        // A one-element array lets the anonymous callback record completion.
        final boolean[] finished = {false};
        // onWrite writes all pages into a temp file; the callback only raises a flag, so the
        // assertion after it requires the adapter to finish before onWrite returns.
        CapturingPrintManager.adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE), new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        finished[0] = true;
                    }
                });
        assertTrue(finished[0]);
        return Files.readAllBytes(out.toPath());
    }

    @Test
    @Config(shadows = CapturingPrintManager.class)
    public void printHandsPrintManagerAnAdapterThatWritesTheFile() throws Exception {
        PdfActivity pdf = open("print.pdf");
        // The printed bytes must equal the listed file's bytes exactly.
        assertArrayEquals(Files.readAllBytes(com.zs.pdf.reader.Fragments.Files.fileList.get(0).toPath()), print(pdf));
    }

    /** Shares through the share button and returns the uri that the chooser's send intent carries. */
    private static Uri share(PdfActivity pdf) {
        pdf.findViewById(R.id.share_btn).performClick();
        // The share button is expected to start a chooser whose EXTRA_INTENT is the actual send
        // intent.
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void shareStartsAChooserWithTheFileProviderUri() throws Exception {
        // The expected uri carries the provider authority, an "external" path segment and the file
        // name.
        assertEquals("content://com.zs.pdf.provider/external/share.pdf", share(open("share.pdf")).toString());
    }

    @Test
    public void backLeavesTheViewer() throws Exception {
        PdfActivity pdf = open("back.pdf");
        pdf.findViewById(R.id.back_btn).performClick();
        assertTrue(pdf.isFinishing());
    }

    @Test
    @Config(shadows = CapturingPrintManager.class)
    public void aPdfHandedOverByAnotherAppOpensUnderItsDisplayNameAndIsSharedAndPrintedFromItsUri() throws Exception {
        // The file is placed under Download and reaches the viewer only as a content uri.
        File file = pdf("Download/handed.pdf");
        PdfActivity pdf = handOver(file);
        // The title shows the file's display name even though the viewer never received a path.
        assertEquals("handed.pdf", ((TextView) pdf.findViewById(R.id.file_name)).getText().toString());
        // loaded(pdf), share and print are all compared against MainActivity.returnUri, so each
        // action works from the handed-over uri.
        assertEquals(MainActivity.returnUri, loaded(pdf));
        assertEquals(MainActivity.returnUri, share(pdf));
        assertArrayEquals(Files.readAllBytes(file.toPath()), print(pdf));
    }

    @Test
    public void aHandedOverPdfReloadsFromItsUriForPageLayoutGoToPageAndNightMode() throws Exception {
        PdfActivity pdf = handOver(pdf("Download/again.pdf"));
        // Page layout, go-to-page and night mode each reload the document, and every reload must
        // again use the uri.
        pdf.findViewById(R.id.iv_pagelayout).performClick();
        assertEquals(MainActivity.returnUri, loaded(pdf));
        goToPage(pdf, "1");
        assertEquals(MainActivity.returnUri, loaded(pdf));
        pdf.findViewById(R.id.iv_nightmode).performClick();
        assertEquals(MainActivity.returnUri, loaded(pdf));
    }

    @Test
    public void withThePurchaseFlagTheAdAreaIsGone() throws Exception {
        // commit writes synchronously, so the flag is stored before the viewer reads it during
        // startup.
        Variables.sharedPreferences.edit().putBoolean(Variables.ispuduct_puchase, true).commit();
        PdfActivity pdf = open("paid.pdf");
        // With the purchase flag set, the ad container must be GONE so it takes up no room.
        assertEquals(View.GONE, pdf.findViewById(R.id.ad_view_container).getVisibility());
    }
}
