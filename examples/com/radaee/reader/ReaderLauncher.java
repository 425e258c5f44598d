/*
 * Runs the reader activity headless under Robolectric on one PDF and prints what it shows. main
 * copies an optional first argument into the pdf system property, runs the single JUnit test
 * through JUnitCore, prints each failure's trace and exits with 0 or 1. The test builds
 * PDFReaderAct from an ACTION_VIEW intent and drains the main looper. It then reports one of three
 * things: that the activity finished, the title of a showing dialog, or the title, page position
 * and side list rows.
 */
package com.radaee.reader;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import radaee.pdf.R;

/**
 * Starts the reader in its host, which is Robolectric here: opens the PDF named on the command line
 * with an ACTION_VIEW intent, takes the reader to resumed and prints what its screen shows.
 * Run: mvn -q test-compile exec:java -Dpdf=/path/to/file.pdf
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderLauncher {
    public static void main(String[] args) {
        // The argument overrides any -Dpdf given to the JVM, because start reads only the
        // property.
        if (args.length > 0)
            System.setProperty("pdf", args[0]);
        Result result = new JUnitCore().run(ReaderLauncher.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        // An unset property gives a File with an empty path, and the output is whatever the reader
        // does with it.
        File file = new File(System.getProperty("pdf", ""));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file));
        PDFReaderAct act = Robolectric.buildActivity(PDFReaderAct.class, intent).setup().get();
        // Runs posted work so that a finish or dialog the reader queued during setup has happened
        // before the checks below.
        ShadowLooper.idleMainLooper();
        // A reader that finished during startup is reported as having failed to open the file.
        if (act.isFinishing()) {
            System.out.println("The reader closed: " + file + " could not be opened.");
            return;
        }
        System.out.println("Title: " + act.getActionBar().getTitle());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + Shadows.shadowOf(dialog).getTitle());
            return;
        }
        SeekBar seeker = (SeekBar) act.findViewById(R.id.page_seeker);
        // Progress and max are zero-based, so progress 0 with max 9 prints as Page 1 of 10.
        System.out.println("Page " + (seeker.getProgress() + 1) + " of " + (seeker.getMax() + 1));
        ListView side = (ListView) act.findViewById(R.id.book_mark_list);
        Adapter rows = side.getAdapter();
        System.out.println("Side list:");
        // Starts after the header views so that the printed rows begin with data rows; footer rows
        // in the adapter's count are still printed.
        for (int i = side.getHeaderViewsCount(); i < rows.getCount(); i++)
            System.out.println("  " + text(rows.getView(i, null, side)).trim());
    }

    /**
     * Flattens a view tree into its texts in child order, each followed by a space. Views that are
     * neither TextView nor ViewGroup add nothing, and the caller trims the trailing space.
     */
    private static String text(View view) {
        if (view instanceof TextView)
            return ((TextView) view).getText() + " ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                sb.append(text(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }
}
