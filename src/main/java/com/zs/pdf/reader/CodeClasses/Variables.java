/*
 * Process-wide constants and mutable statics. They hold the preferences file name, the keys under
 * which settings and the bookmark, fav_list and suggestion JSON arrays are stored, the ad spacing,
 * and the purchase product IDs. sharedPreferences stays null until the Application's onCreate
 * assigns it.
 */
package com.zs.pdf.reader.CodeClasses;

import android.content.SharedPreferences;

public class Variables {

    public static SharedPreferences sharedPreferences;
    public static final String pref_name = "pref_name";
    public static final String isdarknight = "isdarknight";
    public static final String filepath = "filepath";
    public static final String filename = "filename";
    public static final String fileposition = "fileposition";
    public static final String isfromintent = "isfromintent";
    public static final String default_page = "default_page";
    public static final String fav_list = "fav_list";
    public static final String suggested_list = "suggested_list";
    public static String ispuduct_puchase = "ispuduct_puchase";
    public static String tag="pdfreader_";
    public static final String bookmark_list = "bookmark_list";
    public static final String filepage = "filepage";
    public static final String counter = "counter";
    /**
     * This is the number of list items between inline native ads. The list size is also divided by
     * it to decide how many ads to request, so 12 items request 2.
     */
    public static int ad_display_after = 5;

    public static String month_product_ID = "one_month";
    public static String yearly_product_ID = "yearly";


}
