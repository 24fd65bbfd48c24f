/*
 * Fragment that lists bookmarked PDFs, which are kept as a JSON array in shared preferences, with
 * search and recent-search suggestions. Users without a purchase also get native ads mixed into
 * the list and an interstitial. getBookmark rebuilds bookmark_list from preferences and then
 * starts a native-ad load whose callback splices NativeAd objects into that same list, so every
 * pass over it must skip entries that are not FileModel. Returning from PdfActivity and every
 * visibility change after the view exists both trigger a full reload. Removing a bookmark rewrites
 * the stored array from the FileModel entries that remain.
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

public class Bookmark extends Fragment implements View.OnClickListener, NativeAdsManager.Listener {
    public static final int REQUEST_CODE = 11;
    public static final int RESULT_CODE = 12;
    /**
     * Static, so the value is shared by all instances of this fragment; it is recomputed on each
     * ad load.
     */
    public static int NUMBER_OF_ADS;
    ImageView iv_search, iv_cross, search;
    EditText et_search;
    TextView tv_toolbar_title;
    CardView cv_search;
    RecyclerView rv_bookmark;
    NativeadAdapter bookmark_adapter;
    LinearLayout ll_recent_search;
    RecyclerView rv_suggestion;
    SuggestionAdapter suggestionAdapter;
    InterstitialAd mFbInterstitial;
    List<SuggestModel> suggestModelList = new ArrayList<>();
    /**
     * Parsed JSON arrays of stored bookmarks and of search keywords, each element an object with
     * named keys.
     */
    JSONArray bookmark_array, suggest_array;
    /**
     * Mixes FileModel bookmarks with NativeAd objects inserted by insertAdsInMenuItems; the
     * adapter renders this list directly.
     */
    List<Object> bookmark_list;
    /**
     * Reused buffer for search results; it is cleared on every filter call.
     */
    List<Object> filterlist;
    View view;
    /**
     * Read once in onCreateView and used to decide whether ads load in getBookmark.
     */
    Boolean isapppurchase=false;
    NativeAdsManager nativeAdsManager;
    /**
     * Ads collected from the current manager load, consumed by insertAdsInMenuItems.
     */
    private List<NativeAd> mAdlist = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        // The tap handler reads this preference again at tap time instead of using this cached
        // value.
        isapppurchase = Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false);
        if (!isapppurchase) {
            // Creates the interstitial early and starts its load, so it may be ready by the third
            // tap.
            showAds(new FileModel());
        }
        filterlist = new ArrayList<>();

        suggest_array = new JSONArray();
        try {
            // If the stored text is missing or not a JSON array, the exception leaves
            // suggest_array as the empty array built above.
            suggest_array = new JSONArray(Variables.sharedPreferences.getString(Variables.suggested_list, ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_toolbar_title = view.findViewById(R.id.toolbar_title);
        cv_search = view.findViewById(R.id.cv_search);
        search = view.findViewById(R.id.search);
        search.setOnClickListener(this);
        iv_cross = view.findViewById(R.id.iv_cross);
        iv_cross.setOnClickListener(this);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        bookmark_list = new ArrayList<Object>();
        rv_bookmark = view.findViewById(R.id.bookmark_rv);
        rv_bookmark.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        rv_bookmark.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_bookmark.setHasFixedSize(false);
        // Must come after the RecyclerView is configured, because it ends by attaching an adapter.
        getBookmark();

        ll_recent_search = view.findViewById(R.id.ll_recent_search);
        et_search = view.findViewById(R.id.et_search);

        rv_suggestion = view.findViewById(R.id.suggestion_rv);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit, so the list narrows as the user types; this also fires
                // when et_search.setText is called.
                filter(s.toString());
            }
        });

        return view;
    }

    /**
     * Clears and refills bookmark_list from the stored JSON array. Each entry needs all four keys,
     * or getString/getInt throws. A missing or unparsable value leaves the list empty, and a bad
     * entry stops the loop, keeping the entries read before it. Ads are then requested when not
     * purchased, and a fresh adapter is bound at once; ads arrive later through onAdsLoaded, which
     * rebuilds the adapter again.
     */
    private void getBookmark() {
        bookmark_list.clear();
        try {
            bookmark_array = new JSONArray(Variables.sharedPreferences.getString(Variables.bookmark_list, ""));
            if (bookmark_array.length() > 0) {
                for (int i = 0; i < bookmark_array.length(); i++) {
                    JSONObject jsonObject = bookmark_array.getJSONObject(i);
                    FileModel model = new FileModel();
                    model.file_name = jsonObject.getString(Variables.filename);
                    model.file_path = jsonObject.getString(Variables.filepath);
                    model.fileposition = jsonObject.getInt(Variables.fileposition);
                    model.filepage = jsonObject.getInt(Variables.filepage);
                    bookmark_list.add(model);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(!isapppurchase) {
            loadNativeads();
        }
        setAdapter();
    }


    /**
     * Builds a new NativeadAdapter over bookmark_list itself, so edits to that list appear after
     * notifyDataSetChanged. The handler decides what to do from the id of the tapped child view.
     */
    private void setAdapter() {

        bookmark_adapter = new NativeadAdapter(getContext(), bookmark_list, new Adapter_ClickListener() {
            @Override
            public void On_Item_Click(int pos, Object object, View view) {
                FileModel model = (FileModel) object;
                switch (view.getId()) {
                    case R.id.parent_rl:
                        // Purchased users open the file straight away; the preference is read at
                        // tap time.
                        if(Variables.sharedPreferences.getBoolean(Variables.ispuduct_puchase, false)) {
                            openPDFActivity(model);
                        }else {
                            // Files.counter is static, so the count survives across fragment
                            // instances. Traced from 0: the first tap makes it 1 and opens the
                            // file, and the second makes it 2 and opens the file. The third resets
                            // it to 0, both in memory and in preferences, and shows the
                            // interstitial or reloads it, without opening the file.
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
                                    showAds(model);
                                    // A loaded ad is shown now; otherwise another load starts, so
                                    // a later third tap can show it.
                                    if (mFbInterstitial != null && mFbInterstitial.isAdLoaded()) {
                                        mFbInterstitial.show();
                                    } else if (mFbInterstitial != null) {
                                        mFbInterstitial.loadAd();
                                    }
                                    break;
                            }
                        }
                        break;

                    // Removes the tapped entry by identity from both lists, then stores what
                    // remains in bookmark_list.
                    case R.id.iv_fav:
                        if (filterlist.size() > 0) {
                            filterlist.remove(object);
                        }
                        bookmark_list.remove(object);
                        bookmark_adapter.notifyDataSetChanged();
                        JSONArray array = new JSONArray();
                        // NativeAd entries are skipped, so only bookmarks are stored, using the
                        // same four keys getBookmark reads back.
                        for (int i = 0; i < bookmark_list.size(); i++) {
                            Object object1 = bookmark_list.get(i);
                            if (object1 instanceof FileModel) {
                                FileModel model1 = (FileModel) object1;
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put(Variables.filename, model1.file_name);
                                    jsonObject.put(Variables.filepath, model1.file_path);
                                    jsonObject.put(Variables.fileposition, model1.fileposition);
                                    jsonObject.put(Variables.filepage, model1.filepage);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                array.put(jsonObject);
                            }

                        }
                        Variables.sharedPreferences.edit().putString(Variables.bookmark_list, array.toString()).commit();
                        // With no bookmarks left, the key is overwritten once more with an empty
                        // string.
                        if (bookmark_list.size() <= 0) {
                            Variables.sharedPreferences.edit().putString(Variables.bookmark_list, "").commit();
                        }
                        break;
                }
            }
        }, "bookmark",true);
        rv_bookmark.setAdapter(bookmark_adapter);
    }

    /**
     * Case-insensitive substring match on file_name, over FileModel entries only, so ads drop out
     * of filtered results; empty text matches every bookmark. The result is handed to the adapter
     * through Filterlist.
     */
    private void filter(String text) {
        filterlist.clear();
        for (Object object : bookmark_list) {
            if (object instanceof FileModel) {
                FileModel model = (FileModel) object;
                if (model.file_name.toLowerCase().contains(text.toLowerCase())) {
                    filterlist.add(model);
                }
            }
        }
        bookmark_adapter.Filterlist(filterlist);
    }

    /**
     * Sends the whole model, serialized, inside a nested Bundle, plus its fileposition as a
     * separate extra. Starting for a result routes the return to onActivityResult, which reloads
     * the list.
     */
    private void openPDFActivity(FileModel model) {
        Intent intent =new Intent(getActivity(), PdfActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("model", model);
        bundle.putBoolean(Variables.isfromintent,false);
        intent.putExtra("position", model.fileposition);
        intent.putExtra("file_bundle",bundle);
        startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search:
                // The search button only records a non-empty query as a suggestion; filtering has
                // already happened while typing.
                if (et_search.getText().length() > 0) {
                    additemtoSuggestionList(et_search.getText().toString());
                }
                break;
            case R.id.iv_search:
                // Opening the search bar shows recent suggestions before any text is typed.
                showSuggestion();
                tv_toolbar_title.setVisibility(View.GONE);
                cv_search.setVisibility(View.VISIBLE);
                iv_search.setVisibility(View.GONE);

                break;

            case R.id.iv_cross:
                // Closing search saves a pending query first, then clears the text and the filter
                // so the full bookmark list comes back.
                if (et_search.getText().length() > 0) {
                    additemtoSuggestionList(et_search.getText().toString());
                }
                et_search.setText("");
                filter("");
                tv_toolbar_title.setVisibility(View.VISIBLE);
                cv_search.setVisibility(View.GONE);
                iv_search.setVisibility(View.VISIBLE);

                ll_recent_search.setVisibility(View.GONE);
                rv_bookmark.setVisibility(View.VISIBLE);
                Functions.hideKeyboard(getActivity());
                break;

        }
    }

    /**
     * Shows at most the three newest keywords, newest first, by reading from the end of the stored
     * array: with 5 entries it reads indices 4, 3 and 2, and with 2 entries it reads 1 and 0. The
     * panel is made visible only after parsing succeeds, so a missing or unparsable list leaves it
     * as it was. A fresh adapter is built on each call.
     */
    private void showSuggestion() {
        String suggest_list = Variables.sharedPreferences.getString(Variables.suggested_list, "");
        try {
            JSONArray array = new JSONArray(suggest_list);
            suggestModelList.clear();
            int length = array.length();
            if (length > 3) {
                for (int i = 1; i <= 3; i++) {
                    SuggestModel suggestModel = new SuggestModel();
                    JSONObject jsonObject = array.getJSONObject(length - i);
                    suggestModel.keyword = jsonObject.getString("keyword");
                    suggestModelList.add(suggestModel);
                }
            } else {
                for (int i = 1; i <= length; i++) {
                    SuggestModel suggestModel = new SuggestModel();
                    JSONObject jsonObject = array.getJSONObject(length - i);
                    suggestModel.keyword = jsonObject.getString("keyword");
                    suggestModelList.add(suggestModel);
                }
            }

            // Tapping a suggestion filters by that keyword and closes the search bar like iv_cross
            // does, but it does not save the keyword again or clear et_search.
            suggestionAdapter = new SuggestionAdapter(getContext(), suggestModelList, new Adapter_ClickListener() {
                @Override
                public void On_Item_Click(int pos, Object object, View view) {
                    SuggestModel model = (SuggestModel) object;
                    switch (view.getId()) {
                        case R.id.rl_parent:
                            filter(model.keyword);
                            tv_toolbar_title.setVisibility(View.VISIBLE);
                            cv_search.setVisibility(View.GONE);
                            iv_search.setVisibility(View.VISIBLE);
                            ll_recent_search.setVisibility(View.GONE);
                            rv_bookmark.setVisibility(View.VISIBLE);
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
     * Appends the keyword unless it equals the most recently stored one. Only the last element is
     * compared, so older duplicates stay: with [a, b], adding b changes nothing, while adding a
     * gives [a, b, a]. Nothing here trims the array. The "[]" default covers a missing key; if
     * parsing throws, the earlier in-memory suggest_array is what gets written back.
     */
    private void additemtoSuggestionList(String s) {
        try {
            suggest_array = new JSONArray(Variables.sharedPreferences.getString(Variables.suggested_list, "[]"));
            JSONObject object = new JSONObject();
            object.put("keyword", s);
            if (suggest_array.length() > 0) {
                // Only the final index does any work; earlier iterations just read their element.
                for (int i = 0; i < suggest_array.length(); i++) {
                    JSONObject jsonObject = suggest_array.getJSONObject(i);
                    if (i + 1 == suggest_array.length()) {
                        if (!s.equals(jsonObject.getString("keyword"))) {
                            suggest_array.put(object);
                        }
                    }
                }
            } else {
                suggest_array.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, then hides the suggestion panel and the keyboard.
        Variables.sharedPreferences.edit().putString(Variables.suggested_list, suggest_array.toString()).commit();
        ll_recent_search.setVisibility(View.GONE);
        rv_bookmark.setVisibility(View.VISIBLE);
        Functions.hideKeyboard(getActivity());
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so the list matches what is stored on
        // return.
        getBookmark();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, while view is still null. After that, each
        // visibility change, shown or hidden, reloads the list and asks for ads again.
        if(view!=null) {
            getBookmark();
        }
    }

    /**
     * Creates one interstitial per fragment and starts its first load; later calls do nothing, so
     * showing and reloading are left to the tap handler.
     */
    private void showAds(final FileModel model) {
        if (mFbInterstitial == null) {
            mFbInterstitial = new InterstitialAd(getContext(), Splash.FB_INTERSTITIAL_PLACEMENT_ID);
            mFbInterstitial.loadAd();
        }
    }

    @Override
    public void onAdError(AdError adError) {
    }

    @Override
    public void onAdsLoaded() {
        // Takes one ad from the manager per callback, and drops an ad that has already been
        // invalidated.
        NativeAd ad = nativeAdsManager.nextNativeAd();

        if (ad != null) {
            if (!ad.isAdInvalidated()) {
                mAdlist.add(ad);
            }
        }
        // The collected ads are spliced in only once the manager reports it is loaded.
        if (nativeAdsManager.isLoaded()) {
            insertAdsInMenuItems();
        }
    }

    /**
     * Inserts ads into bookmark_list at every (offset+1)th slot, cycling through mAdlist. With 12
     * bookmarks and 2 ads, the first goes to index 5 (size 13, next 11) and the second to 11 (size
     * 14, next 17 > 14), which stops the loop and leaves five bookmarks before each ad. If the ads
     * run out while index is still inside the list, the for loop starts again from the first ad,
     * so the same NativeAd object can appear twice. With fewer than offset items, nothing is
     * inserted and the adapter is not rebuilt.
     */
    private void insertAdsInMenuItems() {
        if (mAdlist.size() <= 0) {
            return;
        }

        int offset = Variables.ad_display_after;
        int index = Variables.ad_display_after;

        while (index < bookmark_list.size()) {
            for (NativeAd ad : mAdlist) {
                bookmark_list.add(index, ad);
                index = index + offset + 1;
                if (index > bookmark_list.size()) {
                    setAdapter();
                    return;
                }
            }
            setAdapter();
        }
    }

    public void loadNativeads(){
        // Ads of an earlier load were dropped with the list it rebuilt.
        mAdlist.clear();
        // Requests one ad per full block of ad_display_after items: 12 items give 2, and 4 items
        // give 0.
        NUMBER_OF_ADS=((bookmark_list.size())/Variables.ad_display_after);

        nativeAdsManager =
                new NativeAdsManager(getContext(), getResources().getString(R.string.fbnativead_id), NUMBER_OF_ADS);
        nativeAdsManager.setListener(this);
        nativeAdsManager.loadAds();
    }
}
