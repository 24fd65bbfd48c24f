/*
 * Stand-in for the preview view of the com.pdfview library, which no registry here serves. It
 * holds the file it is given; it renders no page.
 */
package com.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {
    private File file;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PDFView fromFile(File file) {
        this.file = file;
        return this;
    }

    public void show() {
        setContentDescription(file.getName());
    }
}
