/*
 * Drives PDFReaderAct under Robolectric against small PDFs built with PDFBox in a temporary
 * folder. It checks the side list, which switches between outline, bookmarks and annotations. The
 * helpers read that ListView through its adapter, skip its header row and treat a footer as the
 * empty hint. Bookmarks are added through the options menu and its dialog, and one test reopens
 * activities to check that bookmarks persist per file path. tearDown clears Global.recentFiles so
 * a test's recent list does not carry into the next.
 */
package com.radaee.reader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.radaee.pdf.Global;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import radaee.pdf.R;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        Global.recentFiles = null;
    }

    /** Three pages; with an outline "One" (page 0), "Three" (page 2) > "Two" (page 1); page 1 holds a note and a square. */
    private String pdf(String name, boolean outline) throws Exception {
        File f = tmp.newFile(name);
        try (PDDocument d = new PDDocument()) {
            for (int i = 0; i < 3; i++)
                d.addPage(new PDPage());
            // Both annotations share one rectangle on page 1, the second page, in the order the
            // list is expected to show them: note first, then square.
            PDAnnotation note = new PDAnnotationText(), square = new PDAnnotationSquare();
            note.setContents("hello");
            square.setContents("box");
            for (PDAnnotation a : new PDAnnotation[]{note, square}) {
                a.setRectangle(new PDRectangle(10, 10, 50, 50));
                d.getPage(1).getAnnotations().add(a);
            }
            if (outline) {
                PDDocumentOutline o = new PDDocumentOutline();
                d.getDocumentCatalog().setDocumentOutline(o);
                // Three is added at top level and Two is appended under it, so the flattened
                // outline reads One, Three, Two.
                PDOutlineItem three = item(d, "Three", 2);
                o.addLast(item(d, "One", 0));
                o.addLast(three);
                three.addLast(item(d, "Two", 1));
            }
            d.save(f);
        }
        return f.getPath();
    }

    private static PDOutlineItem item(PDDocument d, String title, int page) {
        PDOutlineItem it = new PDOutlineItem();
        PDPageFitDestination dest = new PDPageFitDestination();
        dest.setPage(d.getPage(page));
        it.setTitle(title);
        it.setDestination(dest);
        return it;
    }

    private static ActivityController<PDFReaderAct> open(String path) {
        // The path goes in the "file" extra, not as intent data, and setup takes the activity
        // through to resumed.
        return Robolectric.buildActivity(PDFReaderAct.class, new Intent().putExtra("file", path)).setup();
    }

    private static PDFGLLayoutView reader(Activity a) {
        // The reader view is reached through the fragment placed in content_frame.
        return ((PDFFragment) a.getFragmentManager().findFragmentById(R.id.content_frame)).getReader();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.book_mark_list);
    }

    /** The side list's rows (header and footer left out). */
    private static int rows(Activity a) {
        ListView l = list(a);
        // Counts only data rows: an adapter count of 4 with one header and no footer gives 3.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    private static View row(Activity a, int i) {
        // Position i + 1 skips the header row, taking it as the only header.
        return list(a).getAdapter().getView(i + 1, null, list(a));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The empty hint, or "" when the list shows none. */
    private static String hint(Activity a) {
        ListView l = list(a);
        // The footer is taken to be the adapter's last position and to hold the empty_hint_text
        // view.
        return l.getFooterViewsCount() == 0 ? "" : text(l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l), R.id.empty_hint_text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void addMark(Activity a, String name) {
        // Opens the bookmark dialog from the menu, fills in the name and confirms. Idling the main
        // looper then runs any work the confirm posted before the test reads the list.
        shadowOf(a).clickMenuItem(R.id.action_book_mark);
        AlertDialog dlg = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dlg.findViewById(R.id.edit_text)).setText(name);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void outlineRowsGoToTheirPage() throws Exception {
        Activity a = open(pdf("o.pdf", true)).get();
        click(a, R.id.book_mark_list_icon);
        click(a, R.id.menu_list_icon);
        // Three outline entries; row 2 is Two because the outline flattens to One, Three, Two.
        assertEquals(3, rows(a));
        assertEquals("", hint(a));
        assertEquals("Two", text(row(a, 2), R.id.menu_title));
        row(a, 2).performClick();
        // Two points at page 1 and Three at page 2, both zero-based.
        assertEquals(1, reader(a).getPos(0, 0).pageno);
        row(a, 1).performClick();
        assertEquals(2, reader(a).getPos(0, 0).pageno);
    }

    @Test
    public void homeOpensTheDrawerWithItsIconsBelowTheActionBar() throws Exception {
        Activity a = open(pdf("h.pdf", false)).get();
        DrawerLayout drawer = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        shadowOf(a).clickMenuItem(android.R.id.home);
        // Advances the clock 16 ms at a time, 1.6 s in total, calling computeScroll each step so
        // the drawer's slide runs to its end.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        View icon = a.findViewById(R.id.book_mark_list_icon);
        int[] at = new int[2];
        icon.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the icon's centre in window coordinates, dispatched through the
        // decor view, so the tap reaches the icon only if nothing above it, such as the action
        // bar, takes the touch.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            a.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("No bookmarks", hint(a));
    }

    @Test
    public void annotationListShowsTheCurrentPage() throws Exception {
        Activity a = open(pdf("a.pdf", false)).get();
        // Page 1 holds the two annotations that pdf() adds.
        reader(a).PDFGotoPage(1);
        click(a, R.id.annot_list_icon);
        assertEquals(2, rows(a));
        assertEquals("", hint(a));
        assertEquals("Note", text(row(a, 0), R.id.annot_type));
        assertEquals("hello", text(row(a, 0), R.id.annot_text));
        assertEquals("Rectangle", text(row(a, 1), R.id.annot_type));
        reader(a).PDFGotoPage(0);
        // Clicked again after the page change so the list is rebuilt for page 0, which has no
        // annotations.
        click(a, R.id.annot_list_icon);
        assertEquals(0, rows(a));
        assertEquals("No annotations on this page", hint(a));
    }

    @Test
    public void addGoToAndDeleteBookmark() throws Exception {
        Activity a = open(pdf("b.pdf", false)).get();
        click(a, R.id.book_mark_list_icon);
        assertEquals("No bookmarks", hint(a));
        reader(a).PDFGotoPage(2);
        addMark(a, "End");
        assertEquals(1, rows(a));
        assertEquals("", hint(a));
        // The label is one-based: a bookmark on page index 2 reads page 3.
        assertEquals("End (page 3)", text(row(a, 0), R.id.mark_name));
        reader(a).PDFGotoPage(0);
        row(a, 0).performClick();
        // The tap lands on the bookmarked page 2 even though the reader was moved to page 0 first.
        assertEquals(2, reader(a).getPos(0, 0).pageno);
        row(a, 0).findViewById(R.id.book_mark_delete_icon).performClick();
        assertEquals(0, rows(a));
        assertEquals("No bookmarks", hint(a));
    }

    @Test
    public void aboutOpensTheAboutScreen() throws Exception {
        Activity a = open(pdf("c.pdf", false)).get();
        shadowOf(a).clickMenuItem(R.id.action_about);
        Intent i = shadowOf(a).getNextStartedActivity();
        Activity about = Robolectric.buildActivity(AboutActivity.class, i).setup().get();
        View content = ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(a.getString(R.string.about_label), ((TextView) content).getText().toString());
    }

    @Test
    public void bookmarksAreKeptPerFileAndSurviveARestart() throws Exception {
        String pa = pdf("a.pdf", true), pb = pdf("b.pdf", false);
        ActivityController<PDFReaderAct> c = open(pa);
        addMark(c.get(), "first");
        reader(c.get()).PDFGotoPage(1);
        addMark(c.get(), "second");
        // The first activity is destroyed before another opens, so the bookmarks seen later must
        // come from storage.
        c.pause().stop().destroy();
        Activity b = open(pb).get();
        // Before any icon is clicked the list shows the outline hint, since b.pdf has no outline.
        assertEquals("No outline", hint(b));
        click(b, R.id.book_mark_list_icon);
        assertEquals("No bookmarks", hint(b));
        c = open(pa);
        click(c.get(), R.id.book_mark_list_icon);
        assertEquals(2, rows(c.get()));
        // Deletes the first row, the bookmark named first, so after the restart only second should
        // remain.
        row(c.get(), 0).findViewById(R.id.book_mark_delete_icon).performClick();
        c.pause().stop().destroy();
        Activity a = open(pa).get();
        click(a, R.id.book_mark_list_icon);
        assertEquals(1, rows(a));
        assertEquals("", hint(a));
        // second was added at page index 1, which the label shows as page 2.
        assertEquals("second (page 2)", text(row(a, 0), R.id.mark_name));
    }
}
