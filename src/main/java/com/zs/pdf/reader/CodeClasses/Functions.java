/*
 * Static helpers shared across screens. A single loader dialog is kept in a static field, so
 * show_loader and cancel_loader act as a pair: each show replaces the reference, and cancel closes
 * only the latest one. The other helpers turn a filesystem path into a file Uri, hide the soft
 * keyboard for an activity, and format the current time as text. None of them keep state except
 * the dialog reference.
 */
package com.zs.pdf.reader.CodeClasses;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.gmail.samehadar.iosdialog.CamomileSpinner;
import com.zs.pdf.R;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Functions {
    public static View dialogview;
    /**
     * Only the most recently shown loader is held here; an earlier one still on screen can no
     * longer be reached by cancel_loader.
     */
    private static Dialog dialog;

    // method for Show Loader Dialog
    public static void show_loader(Context context, boolean outsideTouch, boolean cancel) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader_dialog);
        dialog.getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.d_white_round_bkg));
        CamomileSpinner spin_kit = dialog.findViewById(R.id.loader);
        spin_kit.start();
        // false keeps taps outside the window from closing it, and cancel false also blocks the
        // back key; true leaves the Dialog defaults in place.
        if (!outsideTouch) {
            dialog.setCanceledOnTouchOutside(false);
        }
        if (!cancel) {
            dialog.setCancelable(false);
        }
        dialog.show();

    }

    // Method for Cancel Previously Opened Loader
    public static void cancel_loader() {
        // Does nothing if no loader was ever shown; the reference is kept after dismissal, so
        // repeated calls act on the same closed dialog.
        if (dialog != null) {
            dialog.cancel();
            dialog.dismiss();
        }
    }

    /**
     * Looks up the MIME type from the URL's extension in the platform table; gives null when there
     * is no extension or no mapping.
     */
    private static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return null;
    }

    public static Uri getFileUri(String myPath) {
        File file = new File(myPath);
        Uri provideduri = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            }
            provideduri = Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provideduri;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        // Flag 0 asks for the keyboard to be hidden with no extra conditions.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @SuppressLint("SimpleDateFormat")
    public static String getcurrentdatetime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        return mdformat.format(calendar.getTime());
    }
}
