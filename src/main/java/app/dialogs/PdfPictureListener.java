/*
 * Waits for a web view to finish rendering, then writes its content to a PDF and opens that file
 * in a viewer app. On the first complete picture of tall content it rescales the page and sets
 * pictureLoaded, so the next picture takes the write path; shorter content is written at once.
 * After writing, it detaches itself and builds a content URI through the app's file provider. It
 * then prefers one of two known PDF viewer packages when installed.
 */
package app.dialogs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Picture;
import android.net.Uri;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.util.PdfWriter;
import com.apps.ips.classplanner2.ViewClassSchedule;

import java.io.File;

public class PdfPictureListener implements WebView.PictureListener {

    public final WebView webView;
    /**
     * Stays false until the one-time rescale has been applied.
     */
    public boolean pictureLoaded;
    public final ViewClassSchedule schedule;

    public PdfPictureListener(ViewClassSchedule schedule, WebView webView){
        this.schedule = schedule;
        this.webView = webView;
        pictureLoaded = false;
    }

    @Override
    public void onNewPicture(WebView view, Picture picture) {
        // This listener method is called when the picture has been loaded
        if (view.getProgress() == 100 && view.getContentHeight() > 0) {
            // Only content taller than 1000 is rescaled, and only once.
            if ((view.getContentHeight() > 1000) && (!pictureLoaded)) {
                // Change the scale value based on the height of the webview and how zoomed you want the
                // PDF at the beginning.
                int scale = 140000 / view.getContentHeight() - 1;
                // Integer division: a content height of 2000 gives 140000 / 2000 - 1 = 69.
                view.setInitialScale(scale);
                view.getSettings().setLoadWithOverviewMode(false);
                view.getSettings().setUseWideViewPort(false);
                view.invalidate();
                pictureLoaded = true;
            } else{
                // Otherwise the document is complete
                view.setPictureListener(null);
                // The listener is removed first, so the write runs once; on failure nothing opens.
                PdfWriter.write(schedule, webView, schedule.getExternalFilesDir(null), "/PDF/Weekly_Schedule.pdf", false, new PdfCallback() {
                    @Override
                    public void onFailure() {
                        //Do nothing
                    }

                    @Override
                    public void onSuccess(String filePath) {
                        // The path is rebuilt from the same directory and name given to the
                        // writer, not taken from filePath.
                        File pdfFile = new File(schedule.getExternalFilesDir(null) + "/PDF/Weekly_Schedule.pdf");
                        // The authority is the package name plus ".provider" and has to match a
                        // file provider the app declares.
                        Uri pdfUri = FileProvider.getUriForFile(schedule, schedule.getApplicationContext().getPackageName() + ".provider", pdfFile);
                        schedule.adobeReaderInstalled = false;
                        schedule.googlePdfViewerInstalled = false;
                        try {
                            schedule.getPackageManager().getApplicationInfo("com.adobe.reader", 0);
                            schedule.adobeReaderInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            //Do nothing
                        }
                        try {
                            schedule.getPackageManager().getApplicationInfo("com.google.android.apps.pdfviewer", 0);
                            schedule.googlePdfViewerInstalled = true;
                        } catch (PackageManager.NameNotFoundException e) {
                            //Do nothing
                        }
                        Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
                        pdfOpenIntent.setDataAndType(pdfUri, "application/pdf");
                        // With no package set, the intent is open to any app that handles PDFs.
                        if (schedule.adobeReaderInstalled) {
                            pdfOpenIntent.setPackage("com.adobe.reader");
                        } else if (schedule.googlePdfViewerInstalled) {
                            pdfOpenIntent.setPackage("com.google.android.apps.pdfviewer");
                        }
                        pdfOpenIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        schedule.startActivity(pdfOpenIntent);
                    }
                });
            }
        }
    }
}
