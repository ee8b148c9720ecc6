/*
 * Drives the weekly schedule screen under Robolectric. Stored class preferences are rendered into
 * the HTML table. The PDF export is exercised through a fake WebView whose content height, picture
 * listener and print adapter the test controls. The fake also records the initial scale and
 * whether a print adapter was requested.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.*;
import android.print.*;
import android.webkit.WebView;
import app.dialogs.PdfPictureListener;
import java.io.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ViewClassScheduleTest {

    /**
     * Reports loading as always complete and returns a content height the test sets. It captures
     * the listener and scale that the export code installs, so the test can fire picture events by
     * hand. The print adapter it hands out may be null.
     */
    static class Web extends WebView {
        int height = 2000, scale;
        boolean printed;
        PrintDocumentAdapter adapter;
        PictureListener listener;

        Web(Context c) { super(c); }
        public int getProgress() { return 100; }
        public int getContentHeight() { return height; }
        public void setInitialScale(int s) { scale = s; }
        public void setPictureListener(PictureListener l) { listener = l; }
        public PrintDocumentAdapter createPrintDocumentAdapter(String n) { printed = true; return adapter; }
    }

    static PrintDocumentAdapter adapter(boolean lays) {
        return new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes o, PrintAttributes n, CancellationSignal s, LayoutResultCallback c, Bundle b) {
                // Lets each test choose between a layout that finishes and one that fails.
                if (lays) c.onLayoutFinished(null, true); else c.onLayoutFailed("no");
            }

            @Override
            public void onWrite(PageRange[] p, ParcelFileDescriptor d, CancellationSignal s, WriteResultCallback c) {
                // Writes exactly four bytes, which is why the first test expects a PDF of length
                // 4.
                new PrintStream(new FileOutputStream(d.getFileDescriptor())).append("%PDF").close();
                c.onWriteFinished(p);
            }
        };
    }

    /** Stored classes in the table; the menu rescales a tall page, then writes and opens the PDF. */
    @Test
    public void showsClassesAndOpensPdfFromMenu() throws Exception {
        // Only indexes 1 and 7 are non-zero. The asserted cells match these read as minutes after
        // midnight on a 12-hour clock: 545 is 9:05 and 780 is 13:00, shown as 1:00.
        String t = "0,545,0,0,0,0,0,780", e = "0,590,0,0,0,0,0,830";
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0).edit()
                .putString("classNames", " ,Math,Art,,,,,,,,,,,,,,,,,,, ")
                .putString("classDays0", "f,true,f,f,f,f,f,f").putString("classDays1", "f,f,f,true,f,f,f,true")
                .putString("classStartTime0", t).putString("classEndTime0", e)
                .putString("classStartTime1", t).putString("classEndTime1", e).commit();
        ClassCalendar c = ClassCalendarTest.launch();
        c.onOptionsItemSelected(new RoboMenuItem(2));
        ViewClassSchedule s = ClassCalendarTest.next(c, ViewClassSchedule.class);
        assertTrue(s.html.contains("<th>Math</th><td></td><td>9:05 - 9:50</td><td>"));
        assertTrue(s.html.contains("<th>Art</th><td></td><td></td><td></td><td>1:00 - 1:50</td><td>"));
        assertFalse(s.html.contains("Class"));
        assertEquals(s.html, shadowOf(s.webView).getLastLoadDataWithBaseURL().data);

        Web web = new Web(s);
        web.adapter = adapter(true);
        s.webView = web;
        assertTrue(s.onOptionsItemSelected(new RoboMenuItem(1)));
        // With the default content height of 2000, the first picture event only rescales the page
        // to 69 and writes nothing. A second event is needed before the file exists.
        web.listener.onNewPicture(web, null);
        assertEquals(69, web.scale);
        File pdf = new File(s.getExternalFilesDir(null), "PDF/Weekly_Schedule.pdf");
        assertFalse(pdf.exists());

        web.listener.onNewPicture(web, null);
        assertEquals(4, pdf.length());
        // The PDF is opened through a content URI with read permission granted.
        Intent v = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, v.getAction());
        assertEquals("application/pdf", v.getType());
        assertEquals("content://com.apps.ips.classplanner2.provider/pdf/Weekly_Schedule.pdf", v.getDataString());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, v.getFlags());
    }

    /** A short page is written at once; failed writes open nothing. */
    @Test
    public void shortPageWritesAtOnceAndFailuresOpenNothing() {
        ViewClassSchedule s = Robolectric.buildActivity(ViewClassSchedule.class).setup().get();
        // A null adapter and one whose layout fails are both tried. Printing is requested each
        // time, but no viewer is started.
        for (PrintDocumentAdapter a : new PrintDocumentAdapter[]{null, adapter(false)}) {
            Web web = new Web(s);
            // At 500 the page is short enough that the first picture event prints without a
            // rescale pass.
            web.height = 500;
            web.adapter = a;
            new PdfPictureListener(s, web).onNewPicture(web, null);
            assertTrue(web.printed);
            assertNull(shadowOf(s).getNextStartedActivity());
        }
    }
}
