/*
 * Stand-in for the CamomileSpinner view of the iOS-style dialog library, which no registry here
 * serves: a platform indeterminate spinner.
 */
package com.gmail.samehadar.iosdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CamomileSpinner extends ProgressBar {
    public CamomileSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public void start() {
        setVisibility(VISIBLE);
    }
}
