package com.radaee.reader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.radaee.pdf.Global;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import radaee.pdf.R;

/** Builds PDFs with PDFBox, starts the reader on them and touches its view. */
@RunWith(RobolectricTestRunner.class)
public abstract class ReaderBaseTest {
    /**
     * The folder and every file made by pdf() are deleted after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Tests change these statics freely. Without this reset, a paid flag or a style set in one
     * test would leak into the next.
     */
    @After
    public void resetGlobals() {
        Global.user_paid = false;
        Global.recentFiles = null;
        Global.default_config();
    }

    /** A letter-size page per text, the text at (72, 700) in 24 pt; protected when password isn't null. */
    File pdf(String password, String... texts) throws IOException {
        File file = tmp.newFile();
        try (PDDocument doc = new PDDocument()) {
            for (String text : texts) {
                PDPage page = new PDPage(PDRectangle.LETTER);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 24);
                    cs.newLineAtOffset(72, 700);
                    cs.showText(text);
                    cs.endText();
                }
            }
            // With a password, the document opens only with it as the user password. The owner
            // password is fixed.
            if (password != null)
                doc.protect(new StandardProtectionPolicy("owner", password, new AccessPermission()));
            doc.save(file);
        }
        return file;
    }

    /** The last reader started, to take it through its life cycle. */
    static ActivityController<PDFReaderAct> ctrl;

    static PDFReaderAct open(Intent intent) {
        // setup() takes the reader through create, start and resume. Idling the main looper then
        // runs the work it posted, so the document is open before any assertion.
        ctrl = Robolectric.buildActivity(PDFReaderAct.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return ctrl.get();
    }

    static PDFReaderAct open(File file) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    }

    /** The subtypes of the annotations on the first page of a PDF file. */
    static List<String> annots(File file) throws IOException {
        List<String> types = new ArrayList<String>();
        try (PDDocument doc = Loader.loadPDF(file)) {
            for (PDAnnotation annot : doc.getPage(0).getAnnotations())
                types.add(annot.getSubtype());
        }
        return types;
    }

    static PDFGLLayoutView view(Activity act) {
        return (PDFGLLayoutView) act.findViewById(R.id.view);
    }

    static int page(Activity act) {
        // The page under view point (0, 0) counts as the current page.
        return view(act).getPos(0, 0).pageno;
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void press(int button) {
        // Idling lets the click's posted work finish before the test goes on.
        dialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Touches the view at a point of a letter page (PDF coordinates), the page fitted into the view. */
    static void touchAt(View view, int action, float x, float y) {
        // A letter page is 612 x 792 pt, fitted by the smaller scale and centred. PDF y grows
        // upward, so it is flipped. For a 1080 x 1920 view, s = 1.7647, the page is 1397.6 px tall
        // with 261.2 px above it, and (72, 700) lands at (127.1, 423.5).
        float s = Math.min(view.getWidth() / 612f, view.getHeight() / 792f);
        touch(view, action, (view.getWidth() - 612 * s) / 2 + x * s, (view.getHeight() - 792 * s) / 2 + (792 - y) * s);
    }

    /** Drags over the view from one point of a letter page to another; the same point twice is a tap. */
    static void drag(View view, float x0, float y0, float x1, float y1) {
        touchAt(view, MotionEvent.ACTION_DOWN, x0, y0);
        // One move halfway between the ends. For a tap it lands on the same point, so down, move
        // and up all coincide.
        touchAt(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touchAt(view, MotionEvent.ACTION_UP, x1, y1);
        ShadowLooper.idleMainLooper();
    }
}
