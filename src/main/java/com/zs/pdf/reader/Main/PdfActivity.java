/*
 * Shows one PDF with a toolbar for bookmarking, jumping to a page, night mode, swipe direction,
 * printing and sharing. The PDF comes either from the uri handed over by another app
 * (MainActivity.returnUri) or from the model's file path, and isfromintent decides which. onCreate
 * reads the intent bundle and checks the stored bookmark list, then init loads the document and
 * wires every button to onClick. Most toolbar actions reload the view through changePdfFile or
 * gotoPdfPage with a new configuration. Variables.sharedPreferences holds the state that reloads
 * and later instances share: the bookmark list as JSON, the isdarknight flag and the default_page
 * to open at.
 */
package com.zs.pdf.reader.Main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.zs.pdf.R;
import com.zs.pdf.reader.CodeClasses.Variables;
import com.zs.pdf.reader.DataModels.FileModel;
import com.zs.pdf.reader.Fragments.Bookmark;
import com.zs.pdf.reader.Splash;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfActivity extends AppCompatActivity implements View.OnClickListener, OnPageChangeListener, OnLoadCompleteListener {

    ImageView back_btn, print_btn, gotopage_btn, bookmark_btn, pagelayout, share_btn, darkmode_btn;
    Integer pageNumber = 0;
    PDFView pdfView;
    FileModel fileModel;
    int position = -1;
    /**
     * isbookmark becomes true in onCreate when a stored entry has this file's name, and the
     * bookmark button flips it.
     */
    boolean isnightmode =false, isbookmark = false;
    TextView file_name;
    InterstitialAd mFbInterstitial;
    Bundle file_bundle;
    /**
     * In-memory copy of the stored bookmark list; each add or remove writes the whole array back
     * as a string.
     */
    private JSONArray bookmark_array;
    LinearLayout ll1,ll2,ll3,ll4;
    /**
     * Chooses the source for every load, print and share: the handed-over uri when true, the
     * model's file_path otherwise.
     */
    Boolean isfromintent = false;
    Boolean isproductpurchase;
    private FrameLayout adContainerView;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        // The Audience Network SDK is initialised before any ad object is created or loaded.
        AudienceNetworkAds.initialize(this);
        mFbInterstitial = new InterstitialAd(this, Splash.FB_INTERSTITIAL_PLACEMENT_ID);
        mFbInterstitial.loadAd();

        // The caller must supply "file_bundle" carrying a serializable FileModel under "model",
        // because everything after this dereferences fileModel.
        file_bundle = getIntent().getBundleExtra("file_bundle");
        fileModel = (FileModel) file_bundle.getSerializable("model");
        isfromintent = file_bundle.getBoolean(Variables.isfromintent, false);

        adView = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the ad view to your activity layout
        adContainer.addView(adView);
        adContainerView = findViewById(R.id.ad_view_container);

        // Request an ad
        adView.loadAd();

        // A stored purchase flag hides the ad container; without it loadads is called.
        isproductpurchase = Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false);
        if (!isproductpurchase) {
            loadads();

        }else {
            adContainerView.setVisibility(View.GONE);
        }

        // Starts from an empty array so later adds and removes still work when parsing fails. With
        // no stored list, the default "" makes the JSONArray constructor throw, the catch runs,
        // and bookmark_array stays empty with isbookmark false.
        bookmark_array = new JSONArray();
        try {
            bookmark_array = new JSONArray(Variables.sharedPreferences.getString(Variables.bookmark_list, ""));
            if (bookmark_array.length() > 0) {
                for (int i = 0; i < bookmark_array.length(); i++) {

                    JSONObject object = bookmark_array.getJSONObject(i);

                    FileModel fileModel = new FileModel();
                    fileModel.file_name = object.getString(Variables.filename);

                    // Matches on file name alone, while removeFromBookmark matches both name and
                    // path.
                    if (fileModel.file_name.equals(this.fileModel.file_name)) {
                        isbookmark = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        init();

    }
    /**
     * Needs fileModel and isfromintent already set by onCreate, because the first load and the
     * title read them.
     */
    private void init() {
        pdfView = findViewById(R.id.pdfView);

        // position indexes Files.fileList. The print adapter and the bookmark entry use it, and it
        // defaults to -1 when not passed.
        position = getIntent().getIntExtra("position", -1);

        if (isfromintent) {
            displayFromIntent();
        } else {
            displayFromSdcard();
        }

        file_name = findViewById(R.id.file_name);
        // String concatenation shows "null" rather than throwing when the name is null.
        file_name.setText("" + fileModel.file_name);

        back_btn = findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);

        print_btn = findViewById(R.id.print_btn);
        print_btn.setOnClickListener(this);

        share_btn = findViewById(R.id.share_btn);
        share_btn.setOnClickListener(this);

        pagelayout = findViewById(R.id.iv_pagelayout);
        pagelayout.setOnClickListener(this);

        bookmark_btn = findViewById(R.id.iv_bookmark);
        bookmark_btn.setOnClickListener(this);

        // The starting icon reflects the bookmark state worked out in onCreate.
        if (isbookmark) {
            bookmark_btn.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_bookmark_gray));
        }

        darkmode_btn = findViewById(R.id.iv_nightmode);
        darkmode_btn.setOnClickListener(this);

        // The night-mode icon is taken from the stored flag, so a recreated activity shows the
        // mode it was rebuilt for.
        boolean isdarkmode = Variables.sharedPreferences.getBoolean(Variables.isdarknight, false);

        if (isdarkmode){
            darkmode_btn.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_nightmode_gray));
        }

        gotopage_btn = findViewById(R.id.iv_gotopage);
        gotopage_btn.setOnClickListener(this);

        ll1 = findViewById(R.id.border_ll1);
        ll1.setOnClickListener(this);

        ll2 = findViewById(R.id.border_ll2);
        ll2.setOnClickListener(this);

        ll3 = findViewById(R.id.border_ll3);
        ll3.setOnClickListener(this);

        ll4 = findViewById(R.id.border_ll4);
        ll4.setOnClickListener(this);

    }

    /**
     * Opens at the stored default_page, in the stored night mode, scrolling vertically.
     */
    private void displayFromIntent() {
        pdfView.fromUri(MainActivity.returnUri)

                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableAnnotationRendering(true)
                .pageFitPolicy(FitPolicy.BOTH)
                .fitEachPage(true)
                .pageFling(true)
                .defaultPage(Variables.sharedPreferences.getInt(Variables.default_page, 0))
                .nightMode(Variables.sharedPreferences.getBoolean(Variables.isdarknight, false))
                .load();

    }

    private void displayFromSdcard() {

        pdfView.fromFile(new File(fileModel.file_path))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableAnnotationRendering(true)
                .pageFitPolicy(FitPolicy.BOTH)
                .fitEachPage(true)
                .pageFling(true)
                .defaultPage(Variables.sharedPreferences.getInt(Variables.default_page, 0))
                .nightMode(Variables.sharedPreferences.getBoolean(Variables.isdarknight, false))
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
    }

    /**
     * Reads the document metadata and walks the outline once loading ends.
     */
    @Override
    public void loadComplete(int nbPages) {
        pdfView.getDocumentMeta();
        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Recurses into each entry that has children and adds one dash to the separator per level; it
     * changes no state.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * Dispatches on the clicked view's id. Bookmark, go-to-page, night mode and page layout each
     * show their own underline through changeSelectedBorder before acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_btn:
                // onBackPressed runs first, and the interstitial is shown afterwards only if it
                // has finished loading.
                onBackPressed();
                if (mFbInterstitial.isAdLoaded()) {
                    mFbInterstitial.show();
                }
                break;

            case R.id.iv_bookmark:

                changeSelectedBorder(ll3,ll1,ll2,ll4);

                // Toggles the bookmark, updating the icon, the stored list and isbookmark
                // together.
                if (!isbookmark) {
                    Toast.makeText(this, "Added to Bookmark", Toast.LENGTH_SHORT).show();
                    bookmark_btn.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_print));
                    addToBookmark();
                    isbookmark = true;
                }else {
                    Toast.makeText(this, "Remove from Bookmark", Toast.LENGTH_SHORT).show();
                    bookmark_btn.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_print1));
                    removeFromBookmark();
                    isbookmark = false;
                }

                break;

            case R.id.iv_gotopage:

                changeSelectedBorder(ll2,ll1,ll3,ll4);

                showDialog();
                break;

            case R.id.iv_nightmode:

                changeSelectedBorder(ll4,ll1,ll2,ll3);

                // Saves the current page before the toggle, so both the reload and the recreated
                // activity open there. For example, on page 5 with night mode off: 5 is saved,
                // isdarknight becomes true, and the view reloads at page 5 in dark mode.
                // recreate() then builds a new instance that loads page 5 dark, and onDestroy
                // keeps the 5 because the activity is not finishing.
                Variables.sharedPreferences.edit().putInt(Variables.default_page, pdfView.getCurrentPage()).commit();
                if (Variables.sharedPreferences.getBoolean(Variables.isdarknight, false)) {
                    darkmode_btn.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_darkmode));

                    Variables.sharedPreferences.edit().putBoolean(Variables.isdarknight, false).commit();

                    // Keeps the current scroll direction: a vertical view reloads with horizontal
                    // swipe off.
                    if (pdfView.isSwipeVertical()) {
                        changePdfFile(false, Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
                    } else {
                        changePdfFile(true, Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
                    }
                } else {

                    darkmode_btn.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_nightmode_gray));

                    Variables.sharedPreferences.edit().putBoolean(Variables.isdarknight, true).commit();

                    if (pdfView.isSwipeVertical()) {
                        changePdfFile(false, Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
                    } else {
                        changePdfFile(true, Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
                    }
                }
                // Rebuilding the activity refreshes the icons and the load from the flags just
                // committed.
                recreate();
                break;

            case R.id.iv_pagelayout:

                changeSelectedBorder(ll1,ll2,ll3,ll4);

                // Flips the scroll direction. The reload opens at the stored default_page, and the
                // choice is not stored, so a recreated activity scrolls vertically again.
                if (pdfView.isSwipeVertical()){

                    pagelayout.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_horizontal));
                    changePdfFile(true, Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));

                }else {
                    pagelayout.setImageDrawable(getApplicationContext().getDrawable(R.drawable.ic_vertical));

                    changePdfFile(false, Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
                }

                break;


            case R.id.print_btn:
                printPDF();
                break;
            case R.id.share_btn:
                sharePdf();
                break;
            default:
                break;
        }
    }

    /**
     * Removes only the first entry whose name and path both match, then persists and returns. With
     * no match the list and preferences stay untouched.
     */
    private void removeFromBookmark() {
        for (int i = 0; i < bookmark_array.length(); i++) {
            try {
                JSONObject object = bookmark_array.getJSONObject(i);
                if (fileModel.file_name.equals(object.getString(Variables.filename)) && fileModel.file_path.equals(object.getString(Variables.filepath))) {
                    bookmark_array.remove(i);
                    // The whole array is rewritten after the removal, so the stored list never
                    // keeps the removed entry.
                    Variables.sharedPreferences.edit().putString(Variables.bookmark_list, bookmark_array.toString()).commit();

                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * The source the first load used: the uri handed over by another app, or the model's file.
     */
    private PDFView.Configurator pdfSource() {
        // Used by both reload paths so that every reload reads the same source as the first load.
        return isfromintent ? pdfView.fromUri(MainActivity.returnUri) : pdfView.fromFile(new File(fileModel.file_path));
    }

    /**
     * Reloads the same source with FitPolicy.BOTH. It opens at the stored "default_page", not at
     * the page currently shown.
     */
    private void changePdfFile(boolean isSwipeHorizontal, boolean isnightmode) {
        pdfSource()
                .enableSwipe(true)
                .swipeHorizontal(isSwipeHorizontal)
                .pageFitPolicy(FitPolicy.BOTH)
                .fitEachPage(true)
                .pageFling(true)
                .defaultPage(Variables.sharedPreferences.getInt(Variables.default_page, 0))
                .nightMode(isnightmode)
                .load();

    }
    /**
     * Appends an entry with the name, path, list position and current page, then persists the
     * whole list. It does not look for an existing entry; isbookmark decides whether this runs.
     */
    private void addToBookmark() {

        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put(Variables.filename,fileModel.file_name);
            jsonObject.put(Variables.filepath,fileModel.file_path);
            jsonObject.put(Variables.fileposition,position);
            jsonObject.put(Variables.filepage, pdfView.getCurrentPage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bookmark_array.put(jsonObject);

        Variables.sharedPreferences.edit().putString(Variables.bookmark_list, bookmark_array.toString()).commit();

    }

    /**
     * The adapter prints the handed-over uri, or else the file at position in Files.fileList, not
     * whatever the view is showing.
     */
    public void printPDF() {

        // The print framework drives the adapter, calling onLayout first and then onWrite to get
        // the bytes.
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
        String jobName = "print_any_view_job_name";
        PrintDocumentAdapter pda = new ViewPrintAdapter(this, position);

        printManager.print(jobName, pda, null);

    }

    /**
     * Shows only the first underline. INVISIBLE rather than GONE keeps the hidden ones' space, so
     * the toolbar does not shift.
     */
    private void changeSelectedBorder(LinearLayout s1,LinearLayout s2,LinearLayout s3,LinearLayout s4)
    {
        s1.setVisibility(View.VISIBLE);
        s2.setVisibility(View.INVISIBLE);
        s3.setVisibility(View.INVISIBLE);
        s4.setVisibility(View.INVISIBLE);
    }
    /**
     * Dialog for typing a 1-based page number; OK reloads the document at that page.
     */
    private void showDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.show();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int width = displayMetrics.widthPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The dialog takes 90% of the screen width, for example 1080 px gives 972 px.
        lp.width = (int) (width * 0.9f);
        dialog.getWindow().setAttributes(lp);

        final EditText et_gotopage = dialog.findViewById(R.id.et_gotopage);
        final TextView okButton = dialog.findViewById(R.id.ok_btn);
        final TextView cancelButton = dialog.findViewById(R.id.cancel_btn);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // validation only checks that the field is not empty. The typed number is 1-based
                // and the view's page index is 0-based, so "12" opens index 11.
                if(validation(et_gotopage)){

                    int page = Integer.parseInt(et_gotopage.getText().toString()) - 1;

                    if (pdfView.isSwipeVertical()) {
                        gotoPdfPage(page, false, Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
                    } else {
                        gotoPdfPage(page, true, Variables.sharedPreferences.getBoolean(Variables.isdarknight, false));
                    }
                }
                // The dialog closes after OK whether or not the input passed validation.
                dialog.cancel();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }
    /**
     * Returns true for any non-empty text; on empty text it marks the field with an error and
     * returns false.
     */
    boolean validation(EditText et_gotopage) {
        if(et_gotopage.getText().length() > 0){
            return true;
        }else {
            et_gotopage.setError("Invalid page number");
            return false;
        }
    }

    /**
     * Unlike the other loads this uses FitPolicy.WIDTH and opens at the given page. It does not
     * store that page, so a later changePdfFile returns to the stored default_page.
     */
    private void gotoPdfPage(int page, boolean isSwipeHorizontal, boolean isnightmode) {
        pdfSource()
                .enableSwipe(true)
                .swipeHorizontal(isSwipeHorizontal)
                .pageFitPolicy(FitPolicy.WIDTH)
                .fitEachPage(true)
                .pageFling(true)
                .defaultPage(page)
                .nightMode(isnightmode)
                .load();

    }

    /**
     * A handed-over PDF is shared under the uri it came with. For the others the authority, package
     * name plus ".provider", must match the FileProvider declared for this app. The read grant lets
     * the chosen app open the content URI.
     */
    private void sharePdf() {
        File shareFile = new File(fileModel.file_path);
        // The file is only turned into a FileProvider uri when the PDF did not come from another
        // app.
        Uri contentUri = isfromintent ? MainActivity.returnUri : FileProvider.getUriForFile(PdfActivity.this,
                getApplicationContext().getPackageName() + ".provider",
                shareFile);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, "Share it"));
    }

    /**
     * Bookmark.RESULT_CODE returns the night-mode flag to the caller.
     */
    @Override
    protected void onDestroy() {
        // The result intent carries isnightmode under Bookmark.RESULT_CODE, and both flags are
        // then cleared.
        super.onDestroy();
        Intent intent=new Intent();
        intent.putExtra(Variables.isdarknight,isnightmode);
        setResult(Bookmark.RESULT_CODE,intent);
        isnightmode = false;
        isbookmark = false;
        // Only a viewer that closes starts the next file at the first page; the rebuild that night
        // mode asks for keeps the page it saved.
        if (isFinishing()) {
            Variables.sharedPreferences.edit().putInt(Variables.default_page, 0).commit();
        }
    }

    private void loadBanner() {

    }

    private void loadads() {

    }
}
