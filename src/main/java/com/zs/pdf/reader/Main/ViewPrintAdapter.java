/*
 * Feeds the print framework the source PDF byte for byte instead of drawing pages. onLayout
 * describes a single document and reports that the layout changed, so the framework goes on to
 * call onWrite. onWrite streams the handed-over uri or the file at fileIndex in Files.fileList
 * into the destination and checks for cancellation between chunks. The context must be a
 * PdfActivity, because onWrite casts it to read isfromintent.
 */
package com.zs.pdf.reader.Main;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.view.View;

import com.zs.pdf.reader.Fragments.Files;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ViewPrintAdapter extends PrintDocumentAdapter {

    private Context mContext;
    private PrintedPdfDocument mDocument;
    private View mView;
    private String filename;
    /**
     * Index into Files.fileList used when the PDF was not handed over by another app; PdfActivity
     * passes -1 when no position came with its intent.
     */
    int fileIndex;

    public ViewPrintAdapter(Context context, int index){
        mContext = context;
        fileIndex = index;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes,
                         PrintAttributes newAttributes,
                         CancellationSignal cancellationSignal,
                         LayoutResultCallback callback,
                         Bundle metadata) {

        mDocument = new PrintedPdfDocument(mContext, newAttributes);

        // Cancellation is checked only after the document object has been built.
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

            // No page count is set, so the framework treats it as unknown. Passing true reports
            // that the content changed, which prompts a write.
            PrintDocumentInfo info = new PrintDocumentInfo
                    .Builder("print_output.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .build();
            callback.onLayoutFinished(info, true);
    }


    @Override
    public void onWrite(PageRange[] pages,
                        ParcelFileDescriptor destination,
                        CancellationSignal cancellationSignal,
                        WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;
        try {
            // Reads the uri of a handed-over PDF, else the file at fileIndex in Files.fileList. A
            // bad index or an unreadable file lands in the catch and is reported as a failed write.
            input = ((PdfActivity) mContext).isfromintent ? mContext.getContentResolver().openInputStream(MainActivity.returnUri)
                    : new FileInputStream(Files.fileList.get(fileIndex));
            output = new FileOutputStream(destination.getFileDescriptor());
            // Copies in 16 KiB chunks.
            byte[] buf = new byte[16384];
                while (true) {
                    int bytesRead = input.read(buf);
                    // Stops at end of stream or as soon as cancellation is seen; a partial copy is
                    // then reported as cancelled rather than finished.
                    if (bytesRead < 0 || cancellationSignal.isCanceled()) {
                        break;
                    }
                    output.write(buf, 0, bytesRead);
                }
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                } else {
                    // The whole source file is copied, so every page is reported as written
                    callback.onWriteFinished(new PageRange[] { PageRange.ALL_PAGES });
                }
        } catch (Exception e) {
            // Any exception while opening, reading or writing is reported as a failed write, using
            // its message, which may be null.
            callback.onWriteFailed(e.getMessage());
        } finally {
            // Both streams are closed in every case, and errors while closing are ignored.
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
    }

    public void onBackPressed() {
    }
}
