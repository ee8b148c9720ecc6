/*
 * Renders what a WebView shows into a US Letter PDF at 300 dpi with no margins, using the print
 * adapter that the WebView creates. write builds the print attributes and drives the adapter in
 * the order the print framework expects: onStart, then onLayout, and from the layout callback it
 * opens the target file and calls onWrite. Every ending goes through finish, which closes the
 * descriptor, calls onFinish and reports exactly one result to the PdfCallback. These endings are
 * a layout or write that succeeds, fails or is cancelled, and a failed file open.
 */
package app.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.webkit.WebView;

import app.dialogs.PdfCallback;

import java.io.File;
import java.io.IOException;

/**
 * Writes what a WebView shows to a PDF file through the WebView's own print adapter.
 */
public class PdfWriter {

    /**
     * Lays out and writes the content of webView to directory + fileName, making its folder, then
     * calls onSuccess with the file's path; calls onFailure when no file can be written. landscape
     * picks the page orientation.
     */
    public static void write(Activity activity, WebView webView, File directory, String fileName, boolean landscape,
                             final PdfCallback callback) {
        // A null adapter ends the call with onFailure before any folder or file is made.
        final PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(fileName);
        if (adapter == null) {
            callback.onFailure();
            return;
        }
        final File file = new File(directory, fileName);
        // Takes the parent of the joined path, so a fileName that holds subfolders gets them made
        // too; a folder that cannot be made shows up later when the file open fails.
        file.getParentFile().mkdirs();
        PrintAttributes.MediaSize size = landscape ? PrintAttributes.MediaSize.NA_LETTER.asLandscape()
                : PrintAttributes.MediaSize.NA_LETTER.asPortrait();
        PrintAttributes attributes = new PrintAttributes.Builder()
                .setMediaSize(size)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build();
        // onStart must come before onLayout, and finish always pairs it with onFinish.
        adapter.onStart();
        // A first layout has no earlier attributes, hence null; the empty Bundle carries no
        // extras.
        adapter.onLayout(null, attributes, new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                final ParcelFileDescriptor descriptor;
                try {
                    // MODE_TRUNCATE empties a file left from an earlier write, so the new PDF
                    // keeps none of its old bytes.
                    descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                            | ParcelFileDescriptor.MODE_TRUNCATE | ParcelFileDescriptor.MODE_READ_WRITE);
                } catch (IOException e) {
                    // A null descriptor tells finish that there is nothing to close.
                    finish(adapter, null, false, file, callback);
                    return;
                }
                // Asks for every page that the layout produced.
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, descriptor, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                finish(adapter, descriptor, true, file, callback);
                            }

                            @Override
                            public void onWriteFailed(CharSequence error) {
                                finish(adapter, descriptor, false, file, callback);
                            }

                            @Override
                            public void onWriteCancelled() {
                                finish(adapter, descriptor, false, file, callback);
                            }
                        });
            }

            @Override
            public void onLayoutFailed(CharSequence error) {
                finish(adapter, null, false, file, callback);
            }

            @Override
            public void onLayoutCancelled() {
                finish(adapter, null, false, file, callback);
            }
        }, new Bundle());
    }

    /**
     * Closes the file and the adapter, then tells the callback how the write ended.
     */
    private static void finish(PrintDocumentAdapter adapter, ParcelFileDescriptor descriptor, boolean written,
                               File file, PdfCallback callback) {
        // A failed close turns a reported success into onFailure, since the write into the file
        // cannot then be confirmed.
        try {
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            written = false;
        }
        // Runs on every path and closes the lifecycle that write opened with onStart.
        adapter.onFinish();
        if (written) {
            callback.onSuccess(file.getPath());
        } else {
            callback.onFailure();
        }
    }
}
