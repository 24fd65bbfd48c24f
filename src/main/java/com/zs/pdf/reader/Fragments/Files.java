/*
 * Lists every PDF found under external storage, lets the user filter the list by name, mark
 * favourites and open a file in PdfActivity, and shows interstitial and native ads to users
 * without the purchase flag. onCreateView builds the views and calls fn_permission. Once read
 * permission is granted, either at once or in onRequestPermissionsResult, getfile fills the static
 * file lists, loadNativeads requests ads and setAdapter binds file_ad_list. Favourites and recent
 * search keywords are kept as JSON arrays in shared preferences and are read back by setFavStatus
 * and showSuggestion. insertAdsInMenuItems later splices ads into file_ad_list and rebuilds the
 * adapter, so adapter positions can differ from pdf_file_list indexes.
 */
package com.zs.pdf.reader.Fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.zs.pdf.R;
import com.zs.pdf.reader.Adapters.NativeadAdapter;
import com.zs.pdf.reader.Adapters.SuggestionAdapter;
import com.zs.pdf.reader.CodeClasses.Adapter_ClickListener;
import com.zs.pdf.reader.CodeClasses.Functions;
import com.zs.pdf.reader.CodeClasses.Variables;
import com.zs.pdf.reader.DataModels.FileModel;
import com.zs.pdf.reader.DataModels.SuggestModel;
import com.zs.pdf.reader.Main.PdfActivity;
import com.zs.pdf.reader.Splash;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the listener of the native ads manager; onAdsLoaded and onAdError are its callbacks.
 */
public class Files extends Fragment implements View.OnClickListener, NativeAdsManager.Listener {
    View view;


    ImageView search, iv_search,iv_cross;
    EditText et_search;
    TextView tv_toolbar_title;
    CardView cv_search;


    LinearLayout ll_recent_search;

    RecyclerView rv_file;

    NativeadAdapter fileAdapter;
    /**
     * The adapter's list: FileModel entries in scan order, with NativeAd objects inserted once ads
     * load. filter and addtoFavorite look past the ads.
     */
    public static List<Object> file_ad_list;
    /**
     * Static and not cleared in onCreateView, unlike the two model lists, so it keeps Files from
     * earlier scans. FileModel.fileposition indexes into it.
     */
    public static ArrayList<File> fileList = new ArrayList<>();
    /**
     * Holds files only, no ads. setFavStatus walks this list and loadNativeads sizes its ad
     * request from it.
     */
    public static List<FileModel> pdf_file_list;
    ProgressBar progress;

    File dir;

    /**
     * Request code that onRequestPermissionsResult matches before acting on a result.
     */
    public static int REQUEST_PERMISSIONS = 1;
    boolean boolean_permission = false;

    /**
     * Number of ads asked of the native ads manager, set in loadNativeads.
     */
    public static int NUMBER_OF_ADS;
    NativeAdsManager nativeAdsManager;
    /**
     * Native ads received so far; insertAdsInMenuItems reuses them in a cycle.
     */
    private List<NativeAd> mAdlist = new ArrayList<>();

    InterstitialAd mFbInterstitial;
    Boolean isapppurchase = false;
    /**
     * Counts file taps since the last interstitial. It is restored from preferences in
     * onCreateView and reset to 0 on the third tap.
     */
    public static int counter = 0;
    /**
     * In-memory copies of the stored favourites and keyword arrays; addtoFavorite writes fav_array
     * back to preferences after each change.
     */
    JSONArray fav_array, suggest_array;
    List<FileModel> fav_list;


    RecyclerView rv_suggestion;
    SuggestionAdapter suggestionAdapter;
    List<SuggestModel> suggestModelList = new ArrayList<>();

    /**
     * Result of the last filter call, cleared and refilled on each call. While it is non-empty,
     * addtoFavorite treats the clicked position as an index into it.
     */
    List<Object> filterlist;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_files, container, false);
        counter = Variables.sharedPreferences.getInt(Variables.counter, 0);
        isapppurchase = Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false);
        if (!isapppurchase) {
            // For users without the purchase, this creates the interstitial and starts it loading
            // before any tap, so it may be ready by the third tap.
            showAds(new FileModel(), 0);
        }
        tv_toolbar_title = view.findViewById(R.id.toolbar_title);
        cv_search = view.findViewById(R.id.cv_search);
        search = view.findViewById(R.id.search);
        search.setOnClickListener(this);

        iv_cross = view.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(this);

        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        fav_array = new JSONArray();
        suggest_array = new JSONArray();
        fav_list = new ArrayList<>();

        filterlist = new ArrayList<>();

        try {
            // A missing key reads as an empty string, which JSONArray rejects with JSONException.
            // The arrays then stay the empty ones made above, and a failure on the first parse
            // skips the second.
            fav_array = new JSONArray(Variables.sharedPreferences.getString(Variables.fav_list, ""));
            suggest_array = new JSONArray(Variables.sharedPreferences.getString(Variables.suggested_list, ""));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        pdf_file_list = new ArrayList<>();
        file_ad_list = new ArrayList<>();

        progress = view.findViewById(R.id.progress_circular);
        rv_file = view.findViewById(R.id.pdf_file_rv);
        rv_file.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rv_file.setLayoutManager(linearLayoutManager);
        rv_file.setHasFixedSize(false);

        ll_recent_search = view.findViewById(R.id.ll_recent_search);
        et_search = view.findViewById(R.id.et_search);
        rv_suggestion = view.findViewById(R.id.suggestion_rv);
        // Filters on every edit, so the list narrows as the user types.
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filter(s.toString());
            }
        });
        // Root of external storage; getfile walks it and every folder under it.
        dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
        // The scan and the list binding happen only once permission is held; otherwise they wait
        // for onRequestPermissionsResult.
        fn_permission();
        return view;
    }

    /**
     * Depth-first walk from dir: folders are recursed into, and each PDF whose name is new is
     * appended to fileList, pdf_file_list and file_ad_list. It runs on the calling thread, and
     * callers ignore the returned list.
     */
    public ArrayList<File> getfile(File dir) {


        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {

            for (int i = 0; i < listFile.length; i++) {

                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);
                } else {
                    // The match is case-sensitive, so a name ending in ".PDF" is skipped.
                    if (listFile[i].getName().endsWith(".pdf")) {
                        boolean isexist = false;
                        // Duplicates are judged by file name alone, so of two PDFs with the same
                        // name in different folders only the first one reached is kept. The check
                        // reads fileList at the same index as pdf_file_list.
                        for (int list = 0; list < pdf_file_list.size(); list++) {
                            if (pdf_file_list.get(list).file_name.equals(listFile[i].getName())
                                    || fileList.get(list).getName().equals(listFile[i].getName())) {
                                isexist = true;
                            }
                        }
                        if (!isexist) {
                            fileList.add(listFile[i]);
                            FileModel fileItem = new FileModel();
                            fileItem.model_file = listFile[i];
                            // Index of this File in the static fileList, later passed to
                            // PdfActivity as the "position" extra.
                            fileItem.fileposition = fileList.size() - 1;
                            fileItem.file_name = listFile[i].getName();
                            fileItem.file_path = listFile[i].getAbsolutePath();
                            // Formats lastModified as day-month-year and hour-minute-second,
                            // dashes throughout, in the default time zone.
                            fileItem.create_datetime = new SimpleDateFormat("dd-MM-yyyy HH-mm-ss").format(new Date(listFile[i].lastModified()));
                            pdf_file_list.add(fileItem);
                            file_ad_list.add(fileItem);
                        }
                    }
                }
                // Hides the spinner when the last entry of any folder is handled, nested ones
                // included, so it disappears when the first folder finishes.
                if (i + 1 == listFile.length) {
                    progress.setVisibility(View.GONE);
                }
            }
        } else {
            // A folder that is empty, or whose listFiles returns null, also hides the spinner.
            progress.setVisibility(View.GONE);
        }
        return fileList;
    }

    /**
     * Each call builds a new adapter over file_ad_list; both fn_permission and
     * insertAdsInMenuItems call it. It then reapplies the stored favourites to the models.
     */
    private void setAdapter() {
        fileAdapter = new NativeadAdapter(getContext(), file_ad_list, new Adapter_ClickListener() {
            @Override
            public void On_Item_Click(int position, Object object, View v) {
                final FileModel model = (FileModel) object;
                switch (v.getId()) {
                    case R.id.parent_rl:
                        if (isapppurchase) {
                            openPDFActivity(model);
                        } else {
                            // Without the purchase, taps 1 and 2 open the PDF. Tap 3 resets the
                            // counter, also storing 0, and shows or loads the interstitial instead
                            // of opening the file; the next tap counts from 1 again.
                            counter = counter + 1;
                            switch (counter) {
                                case 1:
                                    openPDFActivity(model);
                                    break;
                                case 2:
                                    openPDFActivity(model);
                                    break;
                                case 3:
                                    Variables.sharedPreferences.edit().putInt(Variables.counter, 0).commit();
                                    counter = 0;
                                    showAds(model, position);
                                    break;
                                default:
                            }
                        }
                        break;
                    case R.id.iv_fav:
                        // Toggle: a file that is a favourite is removed, any other file is added.
                        if (model.isfav) {
                            addtoFavorite(model, false, position);
                        } else {
                            addtoFavorite(model, true, position);
                        }
                        break;


                }
            }
        }, "file", true);
        rv_file.setAdapter(fileAdapter);
        setFavStatus();
    }

    /**
     * Case-insensitive substring match on file names. NativeAd entries never match, so the result
     * holds files only, and empty text matches every file.
     */
    private void filter(String text) {
        filterlist.clear();
        for (Object object : file_ad_list) {
            if (object instanceof FileModel) {
                FileModel model = (FileModel) object;
                if (model.file_name.toLowerCase().contains(text.toLowerCase())) {
                    filterlist.add(model);
                }
            }
        }
        // Before the permission is granted and the scan has run, there is no list to filter yet.
        if (fileAdapter != null) {
            fileAdapter.Filterlist(filterlist);
        }
    }


    /**
     * The model travels inside a nested "file_bundle" bundle, while "position", the file's index
     * in fileList, is a top-level extra, so FileModel must be Serializable.
     */
    private void openPDFActivity(FileModel model) {

        Intent intent = new Intent(getActivity(), PdfActivity.class);
        Bundle pdfFileBundle = new Bundle();
        pdfFileBundle.putSerializable("model", model);
        pdfFileBundle.putBoolean(Variables.isfromintent, false);
        intent.putExtra("position", model.fileposition);
        intent.putExtra("file_bundle", pdfFileBundle);
        startActivity(intent);

    }

    /**
     * The interstitial is created once and reused. If it has not finished loading, this call only
     * starts a load, so that tap shows no ad.
     */
    private void showAds(FileModel model, int position) {
        if (mFbInterstitial == null) {
            mFbInterstitial = new InterstitialAd(getContext(), Splash.FB_INTERSTITIAL_PLACEMENT_ID);
        }
        if (mFbInterstitial.isAdLoaded()) {
            mFbInterstitial.show();
        } else {
            mFbInterstitial.loadAd();
        }
    }

    /**
     * Flips the model's flag, stamps fav_datetime and refreshes the row, then adds or removes the
     * matching entry in the stored favourites array. filePosition is the adapter position of the
     * click.
     */
    private void addtoFavorite(FileModel model, Boolean isfav, int filePosition) {
        model.isfav = isfav;
        model.fav_datetime = Functions.getcurrentdatetime();

        // filterlist holds what filter last handed to the adapter, so the click position indexes
        // into it; the same object is put back in its slot.
        if (filterlist.size() > 0) {
            filterlist.remove(filePosition);
            filterlist.add(filePosition, model);
            fileAdapter.notifyItemChanged(filePosition);
        }
        // The position may belong to the filtered list, so look the model up in the full list
        int listPosition = file_ad_list.indexOf(model);
        if (listPosition >= 0) {
            file_ad_list.remove(listPosition);
            file_ad_list.add(listPosition, model);
        }
        fileAdapter.notifyItemChanged(filePosition);

        if (isfav) {
            Toast.makeText(getActivity(), "Added to Favorite", Toast.LENGTH_SHORT).show();
            // An entry is appended only when the loop reaches the last stored favourite with no
            // path match. fav_array holds what is stored now, where Favorite may have left this
            // file as an entry with fav false.
            if (fav_array.length() > 0) {
                for (int i = 0; i < fav_array.length(); i++) {
                    if (model.file_path.equals(fav_array.optJSONObject(i).optString(Variables.filepath)) && fav_array.optJSONObject(i).optBoolean("fav")) {
                        break;
                    } else {
                        if (i+1 == fav_array.length()) {
                            // Each stored entry keeps name, path, fileposition, fav_datetime and
                            // fav true; setFavStatus later reads back the name, path and fav.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put(Variables.filename, model.file_name);
                                jsonObject.put(Variables.filepath, model.file_path);
                                jsonObject.put(Variables.fileposition, model.fileposition);
                                jsonObject.put("fav_datetime", model.fav_datetime);
                                jsonObject.put("fav", true);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            fav_array.put(jsonObject);
                            // The whole array is committed synchronously after each change.
                            Variables.sharedPreferences.edit().putString(Variables.fav_list, fav_array.toString()).commit();
                        }
                    }
                }
            } else {
                // With nothing stored yet, the first favourite is written directly.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put(Variables.filename, model.file_name);
                    jsonObject.put(Variables.filepath, model.file_path);
                    jsonObject.put(Variables.fileposition, model.fileposition);
                    jsonObject.put("fav_datetime", model.fav_datetime);
                    jsonObject.put("fav", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                fav_array.put(jsonObject);
                Variables.sharedPreferences.edit().putString(Variables.fav_list, fav_array.toString()).commit();
            }
        } else {
            Toast.makeText(getActivity(), "Remove from Favorite", Toast.LENGTH_SHORT).show();
            // Removes only the first stored favourite whose name and path both match, then saves
            // the array.
            for (int fav = 0; fav < fav_array.length(); fav++) {
                try {
                    JSONObject jsonObject = fav_array.getJSONObject(fav);
                    if (model.file_name.equals(jsonObject.getString(Variables.filename))) {
                        if (model.file_path.equals(jsonObject.getString(Variables.filepath)) && jsonObject.getBoolean("fav")) {
                            fav_array.remove(fav);
                            Variables.sharedPreferences.edit().putString(Variables.fav_list, fav_array.toString()).commit();
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reloads the stored favourites and sets each scanned file's flag by name, then notifies the
     * adapter row found by indexOf in file_ad_list. It runs after every adapter build and whenever
     * Favorite flags a change. If nothing is stored, the empty string fails to parse and the catch
     * skips the whole pass.
     */
    private void setFavStatus() {
        fav_array = new JSONArray();
        fav_list = new ArrayList<>();
        try {
            fav_array = new JSONArray(Variables.sharedPreferences.getString(Variables.fav_list, ""));

            for (int i = 0; i < fav_array.length(); i++) {
                JSONObject jsonObject = fav_array.getJSONObject(i);
                FileModel model = new FileModel();
                model.file_name = jsonObject.getString(Variables.filename);
                model.file_path = jsonObject.getString(Variables.filepath);
                model.isfav = jsonObject.getBoolean("fav");
                fav_list.add(model);
            }
            if (pdf_file_list.size() > 0) {
                for (int i = 0; i < pdf_file_list.size(); i++) {
                    FileModel model = pdf_file_list.get(i);
                    // With no stored favourites the inner loop doesn't run, so no file is one.
                    if (fav_list.size() == 0) {
                        model.isfav = false;
                        fileAdapter.notifyItemChanged(file_ad_list.indexOf(model), model);
                    }
                    for (int fav = 0; fav < fav_list.size(); fav++) {
                        FileModel model1 = fav_list.get(fav);
                        // A file counts as a favourite when a stored entry has the same name and
                        // fav true; the path is not compared.
                        if (model.file_name.equals(model1.file_name)) {
                            if (model1.isfav) {
                                model.isfav = true;
                                // Removing the same object and re-adding it at i leaves the order
                                // of pdf_file_list as it was.
                                pdf_file_list.remove(model);
                                pdf_file_list.add(i, model);
                                fileAdapter.notifyItemChanged(file_ad_list.indexOf(model), model);
                                break;
                            }
                        }
                        // Reached only when no earlier entry matched with fav true, since a match
                        // breaks out first. Example: with stored "a.pdf" (fav true) and "b.pdf",
                        // the file "c.pdf" is unmarked at the second entry, while "a.pdf" breaks
                        // at the first.
                        if (fav + 1 == fav_list.size()) {
                            model.isfav = false;
                            pdf_file_list.remove(model);
                            pdf_file_list.add(i, model);
                            fileAdapter.notifyItemChanged(file_ad_list.indexOf(model), model);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows at most the three most recently stored keywords, newest first. Example: stored [a, b,
     * c, d, e] gives e, d, c; two stored keywords are shown in reverse order.
     */
    private void showSuggestion() {

        // The default "" fails to parse, so with nothing stored the catch runs and the
        // recent-search panel is not shown.
        String key = Variables.sharedPreferences.getString(Variables.suggested_list, "");
        try {
            JSONArray suggestArray = new JSONArray(key);
            suggestModelList.clear();
            if (suggestArray.length() > 3) {
                for (int i = 1; i <= 3; i++) {
                    SuggestModel model = new SuggestModel();
                    JSONObject jsonObject = suggestArray.getJSONObject(suggestArray.length() - i);
                    model.keyword = jsonObject.getString("keyword");
                    suggestModelList.add(model);
                }
            } else {

                for (int i = 1; i <= suggestArray.length(); i++) {
                    SuggestModel model = new SuggestModel();
                    JSONObject jsonObject = suggestArray.getJSONObject(suggestArray.length() - i);
                    model.keyword = jsonObject.getString("keyword");
                    suggestModelList.add(model);
                }
            }
            suggestionAdapter = new SuggestionAdapter(getContext(), suggestModelList, new Adapter_ClickListener() {
                @Override
                public void On_Item_Click(int position, Object object, View v) {
                    final SuggestModel model = (SuggestModel) object;

                    switch (v.getId()) {

                        // Choosing a suggestion filters by its keyword and closes the search box,
                        // without putting the keyword into et_search.
                        case R.id.rl_parent:
                            filter(model.keyword);
                            tv_toolbar_title.setVisibility(View.VISIBLE);
                            cv_search.setVisibility(View.GONE);
                            iv_search.setVisibility(View.VISIBLE);
                            ll_recent_search.setVisibility(View.GONE);
                            rv_file.setVisibility(View.VISIBLE);
                            Functions.hideKeyboard(getActivity());
                            break;

                    }
                }
            });

            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            ll_recent_search.setVisibility(View.VISIBLE);
            rv_suggestion.setLayoutManager(manager);
            rv_suggestion.setAdapter(suggestionAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When permission is already held, the scan, the ad request and the adapter build run at once,
     * in that order, because loadNativeads sizes its request from the files just found. Otherwise
     * the permission is requested, and the answer comes to onRequestPermissionsResult.
     */
    private void fn_permission() {
        if ((ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            if ((ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE))) {
            } else {
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);

            }
        } else {
            boolean_permission = true;

            getfile(dir);
            if (!isapppurchase) {
                loadNativeads();
            }
            setAdapter();

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                boolean_permission = true;
                // Same sequence as the granted branch of fn_permission, posted 200 ms later on
                // this thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getfile(dir);
                        if (!isapppurchase) {
                            loadNativeads();
                        }
                        setAdapter();
                    }
                }, 200);


            } else {
                // A denial or a cancelled request is not asked again here: a request denied for
                // good, or made while another is open (as after a rotation), comes back at once,
                // so asking again would never end. The tab's next view asks again.
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search button only records the typed text as a recent keyword; filtering already
            // follows each edit.
            case R.id.search:
                if (et_search.getText().length() > 0) {
                    additemtoSuggestionList(et_search.getText().toString());
                }
                break;
            case R.id.iv_search:
                // Opens the search box with the recent keywords shown.
                showSuggestion();
                tv_toolbar_title.setVisibility(View.GONE);
                cv_search.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);

                break;

            case R.id.iv_cross:
                // Closing the box also records a non-empty query. It then clears the text, and
                // filter("") restores every file.
                if (et_search.getText().length() > 0) {
                    additemtoSuggestionList(et_search.getText().toString());
                }

                et_search.setText("");
                filter("");
                tv_toolbar_title.setVisibility(View.VISIBLE);
                cv_search.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);
                ll_recent_search.setVisibility(View.GONE);
                rv_file.setVisibility(View.VISIBLE);
                Functions.hideKeyboard(getActivity());
                break;
        }

    }

    /**
     * Appends the keyword unless it equals the most recently stored one, so only consecutive
     * repeats are dropped. Example: stored [pdf, book] plus "book" stays the same, while plus
     * "pdf" becomes [pdf, book, pdf]. Reading defaults to "[]", so the first save parses.
     */
    private void additemtoSuggestionList(String text) {
        try {
            suggest_array = new JSONArray(Variables.sharedPreferences.getString(Variables.suggested_list, "[]"));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("keyword", text);
            if (suggest_array.length() > 0) {
                for (int i = 0; i < suggest_array.length(); i++) {
                    JSONObject jsonObject1 = suggest_array.getJSONObject(i);
                    if ((i + 1) == suggest_array.length()) {
                        if (!text.equals(jsonObject1.getString("keyword"))) {
                            suggest_array.put(jsonObject);
                        }
                    }
                }
            } else {
                suggest_array.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Committed whatever happened in the try block, so suggest_array keeps its last value if
        // parsing failed.
        Variables.sharedPreferences.edit().putString(Variables.suggested_list, suggest_array.toString()).commit();
        ll_recent_search.setVisibility(View.GONE);
        rv_file.setVisibility(View.VISIBLE);
        Functions.hideKeyboard(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (view != null) {
            if (Favorite.isfavchange) {
                setFavStatus();
                Favorite.isfavchange = false;
            }
        }
    }

    /**
     * Each callback takes the next ad from the manager and keeps it unless it is invalidated; once
     * the manager reports loaded, ads are spliced into the list.
     */
    public void onAdsLoaded() {
        NativeAd ad = nativeAdsManager.nextNativeAd();
        if (ad != null) {
            if (!ad.isAdInvalidated()) {

                mAdlist.add(ad);
            }
        }
        if (nativeAdsManager.isLoaded()) {
            insertAdsInMenuItems();

        }
    }

    /**
     * A failed load is ignored, leaving the list without ads.
     */
    public void onAdError(AdError error) {

    }

    /**
     * Rebuilds the adapter after each pass through mAdlist, and once more when the next index
     * passes the end of the list.
     */
    private void insertAdsInMenuItems() {
        if (mAdlist.size() <= 0) {
            return;
        }

        // Insert the loaded ads after every ad_display_after items, cycling through them until the list ends
        int index = Variables.ad_display_after;

        // Example with ad_display_after 4, 12 files and one ad: the ad goes in at 4 (size 13, next
        // index 9), the pass ends and the adapter is rebuilt. The same ad then goes in at 9 (size
        // 14, next index 14) and the adapter is rebuilt again; 14 is not below 14, so insertion
        // stops with ads at 4 and 9.
        while (index < file_ad_list.size()) {
            for (NativeAd ad : mAdlist) {
                file_ad_list.add(index, ad);
                index = index + Variables.ad_display_after + 1;
                if (index > file_ad_list.size()) {
                    setAdapter();
                    return;
                }
            }
            setAdapter();
        }
    }

    /**
     * Asks for one ad per full ad_display_after files, using integer division. Example: 12 files
     * with ad_display_after 4 asks for 3 ads, and fewer files than ad_display_after asks for 0.
     */
    public void loadNativeads() {
        NUMBER_OF_ADS = (pdf_file_list.size() / Variables.ad_display_after);

        nativeAdsManager = new NativeAdsManager(getContext(), getResources().getString(R.string.fbnativead_id), NUMBER_OF_ADS);
        nativeAdsManager.setListener(this);
        nativeAdsManager.loadAds();
    }
}
