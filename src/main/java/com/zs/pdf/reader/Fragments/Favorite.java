/*
 * Shows the user's favorite PDF files, read as a JSON array from shared preferences, in a list
 * where native ads are inserted between files for users who have not bought the app. The list can
 * be searched: the search box filters by file name as the user types, and recent search keywords
 * are saved and offered back as suggestions. Unfavoriting an entry rewrites the stored favorites
 * array. Opening an entry starts PdfActivity, and without the purchase a shared tap counter routes
 * every third tap to an interstitial ad. The favorites are reloaded whenever the tab's visibility
 * hint changes after the view exists.
 */
package com.zs.pdf.reader.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment handles its own toolbar and search clicks and receives native ad load callbacks,
 * which insert ads into the list it already shows.
 */
public class Favorite extends Fragment implements View.OnClickListener, NativeAdsManager.Listener {
    View view;
    TextView tv_toolbar_title;
    ImageView search, iv_cross, iv_search;
    NativeadAdapter fav_adapter;
    RecyclerView fav_rv;
    EditText et_search;
    SuggestionAdapter suggestionAdapter;
    CardView cv_search;
    LinearLayout ll_recent_search;
    /**
     * Holds at most three recent keywords, newest first, rebuilt each time the suggestion panel
     * opens.
     */
    List<SuggestModel> suggestModelList = new ArrayList<>();
    RecyclerView rv_suggestion;
    /**
     * suggest_array mirrors the stored keyword history; fav_array is the raw favorites array last
     * parsed from preferences.
     */
    JSONArray suggest_array, fav_array;
    InterstitialAd mFbInterstitial;
    /**
     * Set true whenever an entry is unfavorited here; nothing in this class resets it.
     */
    public static Boolean isfavchange = false;
    /**
     * fav_list holds Objects because it mixes FileModel entries with inserted NativeAd entries;
     * filterlist holds only FileModels matching the current search text.
     */
    List<Object> fav_list, filterlist;
    /**
     * Read once per view creation; while false, the interstitial and the native ads are loaded.
     */
    Boolean isapppurchase = false;
    NativeAdsManager nativeAdsManager;
    /**
     * Number of native ads requested, one per full group of ad_display_after files.
     */
    public static int NUMBER_OF_ADS;
    /**
     * Valid native ads collected from the manager and waiting to be placed into fav_list.
     */
    private List<NativeAd> mAdlist = new ArrayList<>();
    TextView tv_pdfreader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything below needs this inflated view, and getFavoriteFiles also reaches it through
        // the view field.
        view = inflater.inflate(R.layout.fragment_favorite, container, false);

        isapppurchase = Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false);
        // Creates and starts loading the interstitial early, so it may be ready by the third open.
        if (!isapppurchase)
            showAds(new FileModel());

        suggest_array = new JSONArray();
        try {
            // If the stored text can't be parsed, the exception is printed and the empty array
            // created above is kept.
            suggest_array = new JSONArray(Variables.sharedPreferences.getString(Variables.suggested_list, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_toolbar_title = view.findViewById(R.id.toolbar_title);
        tv_pdfreader = view.findViewById(R.id.tv_pdfreader);
        cv_search = view.findViewById(R.id.cv_search);
        et_search = view.findViewById(R.id.et_search);
        search = view.findViewById(R.id.search);
        search.setOnClickListener(this);
        iv_cross = view.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(this);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        fav_list = new ArrayList<>();
        filterlist = new ArrayList<>();
        fav_rv = view.findViewById(R.id.fav_rv);
        fav_rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        fav_rv.setLayoutManager(new LinearLayoutManager(getContext()));
        fav_rv.setHasFixedSize(false);
        // Runs before the text watcher is registered, so fav_adapter already exists when filter is
        // first called.
        getFavoriteFiles();
        ll_recent_search = view.findViewById(R.id.ll_recent_search);
        et_search = view.findViewById(R.id.et_search);
        rv_suggestion = view.findViewById(R.id.suggestion_rv);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters on every edit, so deleting all the text brings back every file.
                filter(editable.toString());
            }
        });
        return view;
    }

    /**
     * Rebuilds fav_list from preferences, updates the header, requests ads, and then binds the
     * adapter right away; ads arrive later and rebind it.
     */
    private void getFavoriteFiles() {
        fav_list.clear();
        try {
            // On a parse failure the exception is printed and the list stays empty.
            fav_array = new JSONArray(Variables.sharedPreferences.getString(Variables.fav_list, ""));
            if (fav_array.length() > 0) {
                for (int j = 0; j < fav_array.length(); j++) {
                    JSONObject jsonObject = fav_array.getJSONObject(j);
                    FileModel fileModel = new FileModel();
                    fileModel.file_name = jsonObject.getString(Variables.filename);
                    fileModel.file_path = jsonObject.getString(Variables.filepath);
                    fileModel.fileposition = jsonObject.getInt(Variables.fileposition);
                    fileModel.fav_datetime = jsonObject.getString("fav_datetime");
                    // Stored entries whose fav flag is false are skipped, so they are not written
                    // back when the list is later saved.
                    fileModel.isfav = jsonObject.getBoolean("fav");
                    if (fileModel.isfav)
                        fav_list.add(fileModel);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // tv_pdfreader is shown only when at least one favorite exists.
        if (fav_list.size() > 0) {
            view.findViewById(R.id.tv_pdfreader).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.tv_pdfreader).setVisibility(View.GONE);
        }
        if (!isapppurchase)
            loadNativeads();   // call load native ad function if purchase is false.

        // The list is bound now without ads; insertAdsInMenuItems binds a new adapter once ads
        // have loaded.
        setAdapter();
    }

    /**
     * Builds a new NativeadAdapter over fav_list with the "favorite" tag and wires the unfavorite
     * and open clicks.
     */
    private void setAdapter() {
        fav_adapter = new NativeadAdapter(getContext(), fav_list, new Adapter_ClickListener() {
            @Override
            public void On_Item_Click(int position, Object object, View view) {
                FileModel model = (FileModel) object;
                switch (view.getId()) {
                    // Unfavoriting removes the entry from both lists and then saves what remains
                    // in fav_list as the new favorites array.
                    case R.id.iv_fav:
                        isfavchange = true;
                        if (filterlist.size() > 0)
                            filterlist.remove(object);

                        // Objects are removed by identity, so the same FileModel instance is
                        // removed from both filterlist and fav_list.
                        fav_list.remove(object);
                        fav_adapter.notifyDataSetChanged();

                        /// if fav datamodel arraylist size is decrease. that's mean user that time no file was fav.
                        if (fav_list.size() != 0) {

                            //jsonarray which, updated data need to store inside sharedpreference.
                            JSONArray jsonArray = new JSONArray();

                            // linear loop started here.
                            for (int i = 0; i < fav_list.size(); i++) {

                                // common object for all models.
                                Object obj = fav_list.get(i);

                                /// if object is fileModel instance of model that's mean this is file object.
                                if (obj instanceof FileModel) {
                                    FileModel fileModel = (FileModel) obj;

                                    // temp jsonObject to store data into sharedpreference.
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put(Variables.filename, fileModel.file_name);
                                        jsonObject.put(Variables.filepath, fileModel.file_path);
                                        jsonObject.put(Variables.fileposition, fileModel.fileposition);
                                        jsonObject.put("fav_datetime", fileModel.fav_datetime);
                                        jsonObject.put("fav", true);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    jsonArray.put(jsonObject);  // update data map into jsonarray.
                                }

                                // now last object of loop is identified, that's mean they want to save all data into sharedpref.
                                if (i + 1 == fav_list.size()) {
                                    // The whole array is written once, after the last element,
                                    // file or ad, and replaces the stored list.
                                    Variables.sharedPreferences.edit().putString(Variables.fav_list, jsonArray.toString()).commit();
                                }
                            }
                        } else {
                            // When the last favorite is removed, the stored array becomes a single
                            // copy of that file marked with fav false, which getFavoriteFiles then
                            // skips.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put(Variables.filename, model.file_name);
                                jsonObject.put(Variables.filepath, model.file_path);
                                jsonObject.put(Variables.fileposition, model.fileposition);
                                jsonObject.put("fav_datetime", model.fav_datetime);
                                jsonObject.put("fav", false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.put(jsonObject);
                            Variables.sharedPreferences.edit().putString(Variables.fav_list, jsonArray.toString()).commit();
                        }
                        break;

                    // Purchased users always open the file; everyone else goes through the shared
                    // counter in Files.
                    case R.id.parent_rl:
                        if (Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false))
                            openPDFActivity(model);
                        else {
                            // The counter is shared through Files, so taps there and here add up;
                            // taps one and two open the file.
                            Files.counter++;
                            switch (Files.counter) {
                                case 1:
                                    openPDFActivity(model);
                                    break;
                                case 2:
                                    openPDFActivity(model);
                                    break;
                                case 3:
                                    Variables.sharedPreferences.edit().putInt(Variables.counter, 0).commit();
                                    Files.counter = 0;
                                    // On the third tap the counter resets in memory and in
                                    // preferences, and the file isn't opened: a loaded
                                    // interstitial is shown, or else loading is started again.
                                    showAds(model);
                                    if (mFbInterstitial != null && mFbInterstitial.isAdLoaded())
                                        mFbInterstitial.show();
                                    else if (mFbInterstitial != null)
                                        mFbInterstitial.loadAd();
                                    break;
                            }
                        }
                        break;
                }
            }
        }, "favorite", true);
        fav_rv.setAdapter(fav_adapter);
    }

    // function for search into favorite file list.
    private void filter(String text) {
        // Only FileModel entries are tested, so ads never appear while a search filter is applied.
        filterlist.clear();
        for (Object object : fav_list) {
            if (object instanceof FileModel) {
                FileModel model = (FileModel) object;
                // Case-insensitive substring match; for example, the text "Bill" matches
                // "monthly_bills.pdf".
                if (model.file_name.toLowerCase().contains(text.toLowerCase()))
                    filterlist.add(model);
            }
        }
        // Hands the matches to the adapter; filterlist is also read by the unfavorite handler.
        fav_adapter.Filterlist(filterlist);
    }

    // this function open the activity which open selected pdf file.
    private void openPDFActivity(FileModel model) {
        // The model travels as a Serializable inside the "file_bundle" extra, with isfromintent
        // false, and its saved position is passed as a separate extra.
        Intent intent = new Intent(getActivity(), PdfActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean(Variables.isfromintent, false);
        intent.putExtra("position", model.fileposition);
        intent.putExtra("file_bundle", bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Saves a non-empty query as a suggestion; the current filter is kept.
            case R.id.search:
                if (et_search.getText().length() > 0)
                    addItemToSuggestionList(et_search.getText().toString());
                break;
            case R.id.iv_cross:
                // Closing the search saves any typed query, clears the filter back to the full
                // list and restores the toolbar.
                if (et_search.getText().length() > 0)
                    addItemToSuggestionList(et_search.getText().toString());
                et_search.setText("");
                // Called directly as well as through the watcher, so the full list is restored
                // even if the text was already empty.
                filter("");
                tv_toolbar_title.setVisibility(View.VISIBLE);
                cv_search.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);
                ll_recent_search.setVisibility(View.GONE);
                fav_rv.setVisibility(View.VISIBLE);
                Functions.hideKeyboard(getActivity());
                break;
            case R.id.iv_search:
                // Opening the search shows the recent keywords and swaps the title for the search
                // box.
                showSuggestion();
                tv_toolbar_title.setVisibility(View.GONE);
                cv_search.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Reads the stored history again on each open, so keywords saved by addItemToSuggestionList
     * appear next time.
     */
    private void showSuggestion() {
        String suggested_list = Variables.sharedPreferences.getString(Variables.suggested_list, "");
        try {
            JSONArray jsonArray = new JSONArray(suggested_list);
            suggestModelList.clear();

            //// suggestion count set to 3. if suggestion size is greater than 3 else suggestion size.
            if (jsonArray.length() > 3) {
                // Walks back from the end, newest first; with five stored keywords a, b, c, d, e
                // the panel lists e, d, c.
                for (int i = 1; i <= 3; i++) {
                    SuggestModel suggestModel = new SuggestModel();
                    suggestModel.keyword = jsonArray.getJSONObject(jsonArray.length() - i).getString("keyword");
                    suggestModelList.add(suggestModel);
                }
            } else {
                for (int i = 1; i <= jsonArray.length(); i++) {
                    SuggestModel suggestModel = new SuggestModel();
                    suggestModel.keyword = jsonArray.getJSONObject(jsonArray.length() - i).getString("keyword");
                    suggestModelList.add(suggestModel);
                }
            }


            // Tapping a suggestion runs it as the filter and closes the search UI, just like the
            // cross button but without saving a keyword.
            suggestionAdapter = new SuggestionAdapter(getContext(), suggestModelList, new Adapter_ClickListener() {
                @Override
                public void On_Item_Click(int position, Object object, View view) {
                    SuggestModel model = (SuggestModel) object;
                    if (view.getId() == R.id.rl_parent) {
                        filter(model.keyword);
                        tv_toolbar_title.setVisibility(View.VISIBLE);
                        cv_search.setVisibility(View.GONE);
                        iv_search.setVisibility(View.VISIBLE);
                        ll_recent_search.setVisibility(View.GONE);
                        fav_rv.setVisibility(View.VISIBLE);
                        Functions.hideKeyboard(getActivity());
                    }
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            // The panel is shown only after a successful parse; if parsing fails the exception is
            // printed and the panel stays hidden.
            ll_recent_search.setVisibility(View.VISIBLE);
            rv_suggestion.setLayoutManager(layoutManager);
            rv_suggestion.setAdapter(suggestionAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the keyword to the stored history unless it equals the most recent one, then closes
     * the suggestion panel.
     */
    private void addItemToSuggestionList(String text) {
        try {
            // The "[]" default lets the first save parse as an empty array.
            suggest_array = new JSONArray(Variables.sharedPreferences.getString(Variables.suggested_list, "[]"));
            JSONObject tempMap = new JSONObject();
            tempMap.put("keyword", text);
            if (suggest_array.length() > 0) {
                for (int i = 0; i < suggest_array.length(); i++) {
                    JSONObject jsonObject = suggest_array.getJSONObject(i);
                    // Only the last element is compared, so only back-to-back repeats are dropped:
                    // [a, b] plus "b" stays [a, b], while [a, b] plus "a" becomes [a, b, a].
                    if (i + 1 == suggest_array.length()) {
                        if (!text.equals(jsonObject.getString("keyword"))) {
                            suggest_array.put(tempMap);
                        }
                    }
                }
            } else {
                suggest_array.put(tempMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Written with commit even if parsing failed, in which case the array kept from before is
        // stored.
        Variables.sharedPreferences.edit().putString(Variables.suggested_list, suggest_array.toString()).commit();
        ll_recent_search.setVisibility(View.GONE);
        fav_rv.setVisibility(View.VISIBLE);
        Functions.hideKeyboard(getActivity());
    }

    // if this function call that's mean tab launched by viewpager selected state.
    // so this function gives easiness to run some process like data loading from sharedpreference
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The view check skips hints that arrive before onCreateView; after that, every hint,
        // shown or hidden, reloads the favorites.
        if (view != null) {
            getFavoriteFiles();
        }
    }


    /**
     * Creates the interstitial only once per fragment and starts its load; later calls do nothing
     * while it exists.
     */
    private void showAds(FileModel model) {
        if (mFbInterstitial == null) {
            mFbInterstitial = new InterstitialAd(getContext(), Splash.FB_INTERSTITIAL_PLACEMENT_ID);
            mFbInterstitial.loadAd();
        }
    }


    /* facebook native ads implementation.*/

    @Override
    public void onAdsLoaded() {
        // Takes one ad per callback, and invalidated ads are not kept.
        NativeAd nativeAd = nativeAdsManager.nextNativeAd();
        if (nativeAd != null && !nativeAd.isAdInvalidated()) {
            mAdlist.add(nativeAd);
        }

        // Ads are placed only once the manager reports its load complete.
        if (nativeAdsManager.isLoaded()) {
            insertAdsInMenuItems();
        }
    }

    @Override
    public void onAdError(AdError adError) {
    }

    /**
     * Inserts the collected ads into fav_list every ad_display_after files, cycling through the
     * ads again if they run out before the list ends, and then rebinds the adapter.
     */
    private void insertAdsInMenuItems() {
        if (mAdlist.size() <= 0) {
            return;
        }

        // If the list holds fewer entries than ad_display_after, the loop doesn't run and nothing
        // is inserted or rebound.
        int index = Variables.ad_display_after;
        while (index < fav_list.size()) {
            for (NativeAd ad : mAdlist) {
                fav_list.add(index, ad);
                // The extra one covers the ad just inserted; with ad_display_after 3 and 7 files,
                // ads go in at 3 and 7, giving f0 f1 f2 ad f3 f4 f5 ad f6.
                index = index + Variables.ad_display_after + 1;
                // Once the next slot passes the end, the adapter is rebound and insertion stops.
                if (index > fav_list.size()) {
                    setAdapter();
                    return;
                }
            }
            // Reached when every ad was placed before the end of the list; the outer loop then
            // starts the ads over at the current index.
            setAdapter();   // update adapter arraylist.
        }
    }

    public void loadNativeads() {
        // Ads of an earlier load were dropped with the list it rebuilt.
        mAdlist.clear();
        // Integer division, so 7 favorites with ad_display_after 3 ask for 2 ads and fewer than 3
        // favorites ask for none.
        NUMBER_OF_ADS = fav_list.size() / Variables.ad_display_after;
        nativeAdsManager = new NativeAdsManager(getContext(), getResources().getString(R.string.fbnativead_id), NUMBER_OF_ADS);
        nativeAdsManager.setListener(this);
        nativeAdsManager.loadAds();
    }
}
