/*
 * Exercises the All Files tab, and the search and favourite behaviour it shares with Bookmark and
 * Favorite, through a running MainActivity. Test files are written with pdf, and state is checked
 * both on screen and in the shared preferences under Variables' keys. Tab position 0 is All Files
 * and position 2 is Favorite. Favourites are identified by their index in Files.fileList, not by
 * their row in a filtered list.
 */
package com.zs.pdf.reader.Fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zs.pdf.R;
import com.zs.pdf.reader.AppCase;
import com.zs.pdf.reader.CodeClasses.Variables;
import com.zs.pdf.reader.Main.MainActivity;
import com.zs.pdf.reader.Main.PdfActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class FilesTest extends AppCase {

    @Test
    public void allFilesAsksForStorageThenListsEveryNestedPdfAndHidesTheSpinner() throws Exception {
        File top = pdf("top.pdf");
        File nested = pdf("Documents/Deep/nested.pdf");
        pdf("Documents/notes.txt");
        // start, not startMain, so the permission is not yet granted and the fragment has to
        // request it.
        MainActivity main = start(MainActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Typing before the scan, a denial and a rotation while the request is open ask no more.
        ((EditText) tab(main, Files.class).getView().findViewById(R.id.et_search)).setText("top");
        // A denied result, delivered after text was typed, must not trigger a second request; the
        // same request object is checked next.
        tab(main, Files.class).onRequestPermissionsResult(Files.REQUEST_PERMISSIONS,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertSame(request, shadowOf(main).getLastRequestedPermission());
        // Rebuilds the activity; latest returns the new instance, whose fragments are used from
        // here on.
        main.recreate();
        idle();
        main = (MainActivity) latest();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The grant goes to the Files fragment of the rebuilt activity.
        tab(main, Files.class).onRequestPermissionsResult(Files.REQUEST_PERMISSIONS,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Advances the clock 200 ms so work scheduled by the scan within that time has run.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        RecyclerView list = main.findViewById(R.id.pdf_file_rv);
        // Sorted because scan order is not checked; the nested pdf is found, and notes.txt is left
        // out for not being a pdf.
        assertEquals(Arrays.asList("nested.pdf", "top.pdf"), sorted(texts(list, R.id.file_name)));
        assertEquals(Arrays.asList(nested.getAbsolutePath(), top.getAbsolutePath()), sorted(texts(list, R.id.file_path)));
        assertEquals(View.GONE, main.findViewById(R.id.progress_circular).getVisibility());
    }

    @Test
    public void searchFiltersSavesKeywordsAndOffersTheNewestThree() throws Exception {
        pdf("alpha.pdf");
        pdf("beta.pdf");
        // Four saved keywords, oldest first.
        Variables.sharedPreferences.edit().putString(Variables.suggested_list,
                "[{\"keyword\":\"k1\"},{\"keyword\":\"k2\"},{\"keyword\":\"k3\"},{\"keyword\":\"k4\"}]").commit();
        View files = tab(startMain(null), Files.class).getView();
        RecyclerView list = files.findViewById(R.id.pdf_file_rv);
        RecyclerView suggestions = files.findViewById(R.id.suggestion_rv);
        EditText box = files.findViewById(R.id.et_search);

        files.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, files.findViewById(R.id.cv_search).getVisibility());
        // The newest three are offered, newest first: from k1..k4 that is k4, k3, k2.
        assertEquals(Arrays.asList("k4", "k3", "k2"), texts(suggestions, R.id.tv_suggestion));

        box.setText("ALP");
        // Matching ignores case: "ALP" keeps alpha.pdf.
        assertEquals(Collections.singletonList("alpha.pdf"), texts(list, R.id.file_name));
        // The search button saves the typed text "ALP" as a keyword.
        files.findViewById(R.id.search).performClick();
        box.setText("bet");
        // The cross empties the box, hides the search card and restores the full list; the
        // suggestions checked below show that "bet" was saved as well.
        files.findViewById(R.id.iv_cross).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, files.findViewById(R.id.cv_search).getVisibility());
        assertEquals(2, list.getAdapter().getItemCount());

        files.findViewById(R.id.iv_search).performClick();
        // Newest first, so the two keywords just added push out k3 and k2.
        assertEquals(Arrays.asList("bet", "ALP", "k4"), texts(suggestions, R.id.tv_suggestion));
        // Row 1 is "ALP"; tapping it applies that keyword again as the filter.
        row(suggestions, 1, R.id.rl_parent).performClick();
        assertEquals(Collections.singletonList("alpha.pdf"), texts(list, R.id.file_name));
    }

    @Test
    public void keywordsSavedInEachTabAreAllKeptAndOffered() throws Exception {
        MainActivity main = startMain(null);
        View files = tab(main, Files.class).getView();
        saveKeyword(files, "man");
        saveKeyword(tab(main, Bookmark.class).getView(), "rec");
        saveKeyword(tab(main, Favorite.class).getView(), "q2");
        // The three tabs append to one stored list, in the order the keywords were saved.
        assertEquals("[{\"keyword\":\"man\"},{\"keyword\":\"rec\"},{\"keyword\":\"q2\"}]",
                Variables.sharedPreferences.getString(Variables.suggested_list, ""));
        files.findViewById(R.id.iv_search).performClick();
        // Any tab offers the shared list newest first.
        assertEquals(Arrays.asList("q2", "rec", "man"), texts(files.findViewById(R.id.suggestion_rv), R.id.tv_suggestion));
    }

    private static void saveKeyword(View tab, String keyword) {
        ((EditText) tab.findViewById(R.id.et_search)).setText(keyword);
        tab.findViewById(R.id.search).performClick();
    }

    @Test
    public void tapOpensTheFileExceptEveryThirdTapForAnUnpaidUser() throws Exception {
        File file = pdf("only.pdf");
        MainActivity main = startMain(null);
        // One row view is captured and clicked three times, so every tap goes to the same file.
        View open = row(main.findViewById(R.id.pdf_file_rv), 0, R.id.parent_rl);

        open.performClick();
        // follow consumes the started intent, so the next check sees only what later taps start.
        PdfActivity pdf = follow(main, PdfActivity.class);
        assertEquals("only.pdf", ((TextView) pdf.findViewById(R.id.file_name)).getText().toString());
        assertEquals(file, loaded(pdf));
        open.performClick();
        follow(main, PdfActivity.class);
        open.performClick();
        // The third tap starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFileFoundThroughSearchTravelsAndIsFavouredWithItsIndexInFileList() throws Exception {
        pdf("one.pdf");
        pdf("two.pdf");
        MainActivity main = startMain(null);
        // After the scan, fileList holds both files; whichever sits at index 1 is used.
        File second = Files.fileList.get(1);
        View files = tab(main, Files.class).getView();
        ((EditText) files.findViewById(R.id.et_search)).setText(second.getName());
        RecyclerView list = files.findViewById(R.id.pdf_file_rv);

        row(list, 0, R.id.iv_fav).performClick();
        // The stored favourite records fileposition 1, its fileList index, not row 0.
        assertEquals(1, new JSONArray(Variables.sharedPreferences.getString(Variables.fav_list, "")).getJSONObject(0).getInt(Variables.fileposition));
        row(list, 0, R.id.parent_rl).performClick();
        // The intent to open it also carries position 1.
        assertEquals(1, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));

        select(main, 2);
        row(tab(main, Favorite.class).getView().findViewById(R.id.fav_rv), 0, R.id.parent_rl).performClick();
        // peek leaves the intent queued, so follow below can still start it.
        Intent fromFavorite = shadowOf(main).peekNextStartedActivity();
        assertEquals(1, fromFavorite.getIntExtra("position", -1));
        // The viewer loads the file at index 1 of fileList.
        assertEquals(second, loaded(follow(main, PdfActivity.class)));
    }

    @Test
    public void heartsAddAndRemoveFavouritesAcrossAllFilesAndFavoriteMoreThanOnce() throws Exception {
        pdf("liked.pdf");
        MainActivity main = startMain(null);
        RecyclerView list = main.findViewById(R.id.pdf_file_rv);
        RecyclerView favourites = tab(main, Favorite.class).getView().findViewById(R.id.fav_rv);

        row(list, 0, R.id.iv_fav).performClick();
        // A filled heart shows the file is now a favourite.
        assertEquals(R.drawable.ic_fav_fill, heart(list));
        select(main, 2);
        assertEquals(Collections.singletonList("liked.pdf"), texts(favourites, R.id.file_name));

        // Unfavouring from the Favorite tab empties that list, and All Files shows an empty heart
        // once it is selected again.
        row(favourites, 0, R.id.iv_fav).performClick();
        assertEquals(0, favourites.getAdapter().getItemCount());
        select(main, 0);
        assertEquals(R.drawable.ic_fav_border, heart(list));

        // Favorite left the file stored with fav false: All Files can add and remove it again.
        row(list, 0, R.id.iv_fav).performClick();
        select(main, 2);
        assertEquals(Collections.singletonList("liked.pdf"), texts(favourites, R.id.file_name));
        select(main, 0);
        row(list, 0, R.id.iv_fav).performClick();
        select(main, 2);
        assertEquals(0, favourites.getAdapter().getItemCount());
    }

    @Test
    public void aSavedFavouriteRemovedAndAddedAgainInAllFilesIsSavedAgain() throws Exception {
        File file = pdf("again.pdf");
        // A favourite saved before launch, with fav true and position 0.
        Variables.sharedPreferences.edit().putString(Variables.fav_list, "[{\"filename\":\"again.pdf\",\"filepath\":\""
                + file.getPath() + "\",\"fileposition\":0,\"fav_datetime\":\"\",\"fav\":true}]").commit();
        MainActivity main = startMain(null);
        RecyclerView list = main.findViewById(R.id.pdf_file_rv);
        // The first tap removes the saved favourite and the second adds it back.
        for (int tap = 0; tap < 2; tap++) {
            row(list, 0, R.id.iv_fav).performClick();
        }
        select(main, 2);
        assertEquals(Collections.singletonList("again.pdf"),
                texts(tab(main, Favorite.class).getView().findViewById(R.id.fav_rv), R.id.file_name));
    }

    @Test
    public void aFavouriteRemovedAfterTheLastAdIsSavedAsRemoved() throws Exception {
        JSONArray stored = new JSONArray();
        // Six stored favourites at positions 0 to 5.
        for (int i = 0; i < 6; i++) {
            stored.put(new JSONObject().put("filename", i + ".pdf").put("filepath", "/" + i + ".pdf")
                    .put("fileposition", i).put("fav_datetime", "").put("fav", true));
        }
        Variables.sharedPreferences.edit().putString(Variables.fav_list, stored.toString()).commit();
        MainActivity main = startMain(null);
        select(main, 2);
        Favorite favorite = tab(main, Favorite.class);
        // An ad server that fills: its ad goes after the fifth file, before the sixth.
        favorite.nativeAdsManager = filledAds();
        // Called directly so the adapter rebuilds with the filled manager's ad in place.
        favorite.onAdsLoaded();
        RecyclerView favourites = favorite.getView().findViewById(R.id.fav_rv);
        // Position 6 is the sixth file, after the ad at 5; scrolling lays that row out so row can
        // find it.
        favourites.scrollToPosition(6);
        row(favourites, 6, R.id.iv_fav).performClick();
        // Six stored minus the one removed leaves five, so the tap at adapter position 6 removed
        // the sixth favourite from storage.
        assertEquals(5, new JSONArray(Variables.sharedPreferences.getString(Variables.fav_list, "")).length());
    }

    private static int heart(RecyclerView list) {
        // The resource id the drawable was created from tells the filled heart from the empty one.
        return shadowOf(((ImageView) row(list, 0, R.id.iv_fav)).getDrawable()).getCreatedFromResId();
    }

    private static List<String> sorted(List<String> texts) {
        // Sorts in place and returns the same list.
        Collections.sort(texts);
        return texts;
    }
}
