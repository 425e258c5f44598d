/*
 * Checks search, view modes with the slide lock, annotation tools, tapping existing annotations,
 * and text selection with copy or markup. Positions are given as PDF points of a letter page and
 * mapped to the view by drag and touchAt from the base class. Annotations are checked in two
 * places: in memory through the reader's pages (GetAnnotCount, GetAnnot), or, after the reader
 * saves, in the file through PDFBox. Global fields set here are put back by the base class after
 * each test.
 */
package com.radaee.reader;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SearchView;

import com.radaee.pdf.Global;
import com.radaee.pdf.Page;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import radaee.pdf.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReaderViewTest extends ReaderBaseTest {
    /**
     * Read again after each action, since the items shown change, for example Done while a tool is
     * active.
     */
    static Menu menu(PDFReaderAct act) {
        return shadowOf(act).getOptionsMenu();
    }

    @Test
    public void searchForwardAndBackward() throws Exception {
        PDFReaderAct act = open(pdf(null, "pear", "Apple", "pear", "apple"));
        SearchView search = (SearchView) menu(act).findItem(R.id.action_search).getActionView();
        ViewGroup bar = (ViewGroup) search.getChildAt(0);
        // The direction toggle is found by position, as the last child of the search view's first
        // child.
        CheckBox prev = (CheckBox) bar.getChildAt(bar.getChildCount() - 1);
        // "apple" matches "Apple" too, so pages 1 and 3 both match. Forward from page 0 gives 1,
        // then 3, then wraps to 1; with "previous" checked from the fourth search on, it goes back
        // from 1, wrapping to 3, then to 1.
        int[] pages = {1, 3, 1, 3, 1};
        for (int i = 0; i < pages.length; i++) {
            prev.setChecked(i >= 3);
            search.setQuery("apple", true);
            assertEquals(pages[i], page(act));
        }
        search.setQuery("pear", true);  // a new term starts forward though "previous" is checked
        assertEquals(2, page(act));
        // A term with no match leaves the page where it was.
        search.setQuery("kiwi", true);
        assertEquals(2, page(act));
    }

    @Test
    public void viewModesAndSlideLock() throws Exception {
        PDFReaderAct act = open(pdf(null, "1", "2", "3", "4", "5"));
        PDFGLLayoutView view = view(act);
        // Unpaid, the dual, single and reflow items are hidden.
        for (int id : new int[]{R.id.action_view_dual, R.id.action_view_single, R.id.action_view_reflow})
            assertFalse(menu(act).findItem(id).isVisible());
        drag(view, 300, 200, 300, 600);  // vertical mode: an upward drag turns to the next page
        drag(view, 500, 400, 100, 400);
        // Of the two drags only the upward one turned a page.
        assertEquals(1, page(act));
        View lock = act.findViewById(R.id.slide_lock_icon);
        lock.performClick();  // keeps drags horizontal
        drag(view, 300, 200, 300, 600);
        // With the lock on, the upward drag that turned a page before does nothing.
        assertEquals(1, page(act));
        lock.performClick();
        drag(view, 300, 200, 300, 600);
        assertEquals(2, page(act));

        // In horizontal mode the upward drag does nothing and the leftward one turns to the next
        // page, 2 to 3.
        shadowOf(act).clickMenuItem(R.id.action_view_horz);
        drag(view, 300, 200, 300, 600);
        drag(view, 500, 400, 100, 400);
        assertEquals(3, page(act));

        Global.user_paid = true;
        // The menu is rebuilt only after invalidating and idling, so the paid-only items show only
        // after that.
        act.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        assertTrue(menu(act).findItem(R.id.action_view_dual).isVisible());
        shadowOf(act).clickMenuItem(R.id.action_view_dual);
        // In dual mode a rightward drag goes back, so the page at the view's origin becomes 2.
        drag(view, 100, 400, 500, 400);
        assertEquals(2, page(act));
    }

    @Test
    public void toolsAddAnnotationsWithGlobalStyle() throws Exception {
        File file = pdf(null, "1");
        // The style is set before opening so the reader draws with it.
        Global.inkWidth = 5;
        Global.inkColor = 0xFFFF0000;
        Global.rectFillColor = 0xFF0000FF;
        PDFReaderAct act = open(file);
        int[] tools = {R.id.action_annot_ink, R.id.action_annot_line, R.id.action_annot_rect,
                R.id.action_annot_oval, R.id.action_annot_note, R.id.action_annot_rect};
        // Each tool works at x = 100 + 50·i, dragging 40 to the right and 200 up. The note (i = 4)
        // is a tap at (300, 100). The last rectangle is cancelled, so five annotations remain.
        for (int i = 0; i < tools.length; i++) {
            shadowOf(act).clickMenuItem(tools[i]);
            float x = 100 + i * 50;
            drag(view(act), x, 100, i == 4 ? x : x + 40, i == 4 ? 100 : 300);  // a tap for the note
            assertNotNull(menu(act).findItem(R.id.action_annot_done));
            shadowOf(act).clickMenuItem(i < 5 ? R.id.action_annot_done : R.id.action_annot_cancel);
        }
        ShadowLooper.idleMainLooper();
        assertNotNull(menu(act).findItem(R.id.action_search));
        // Back, then the positive button, saves the file so PDFBox can read it.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Ink", "Line", "Square", "Circle", "Text"), annots(file));
        try (PDDocument doc = Loader.loadPDF(file)) {
            List<PDAnnotation> list = doc.getPage(0).getAnnotations();
            // Ink width 5 comes from Global.inkWidth; ARGB 0xFFFF0000 becomes RGB (1, 0, 0), and
            // fill 0xFF0000FF becomes (0, 0, 1) on the rectangle.
            assertEquals(5, ((PDAnnotationMarkup) list.get(0)).getBorderStyle().getWidth(), 0);
            assertArrayEquals(new float[]{1, 0, 0}, list.get(0).getColor().getComponents(), 0);
            assertArrayEquals(new float[]{0, 0, 1}, ((PDAnnotationSquare) list.get(2)).getInteriorColor().getComponents(), 0);
        }
    }

    @Test
    public void toolOnOff() throws Exception {
        PDFReaderAct act = open(pdf(null, "1", "2"));
        shadowOf(act).clickMenuItem(R.id.action_annot_ink);
        // Done with nothing drawn adds nothing and turns the tool off.
        shadowOf(act).clickMenuItem(R.id.action_annot_done);  // nothing drawn: nothing added
        drag(view(act), 300, 200, 300, 600);  // the tool is off: the drag turns the page
        shadowOf(act).clickMenuItem(R.id.action_annot_line);
        drag(view(act), 100, 100, 200, 200);
        // Cancel discards the line; the Done after it has nothing left to add.
        shadowOf(act).clickMenuItem(R.id.action_annot_cancel);
        shadowOf(act).clickMenuItem(R.id.action_annot_done);
        assertEquals(1, page(act));
        // Both pages are counted, since the line was drawn after moving to page 1.
        assertEquals(0, view(act).getPage(0).GetAnnotCount() + view(act).getPage(1).GetAnnotCount());
    }

    @Test
    public void tappedAnnotationEditPerformRemove() throws Exception {
        File file = tmp.newFile();
        try (PDDocument doc = Loader.loadPDF(pdf(null, "1", "2"))) {
            PDAnnotationText note = new PDAnnotationText();
            // PDRectangle takes x, y, width, height, so the note covers 100..140 by 600..640, the
            // URI link 100..200 by 400..440, and the page link 100..200 by 200..240.
            note.setRectangle(new PDRectangle(100, 600, 40, 40));
            note.setContents("old");
            PDAnnotationLink uri = new PDAnnotationLink();
            uri.setRectangle(new PDRectangle(100, 400, 100, 40));
            PDActionURI action = new PDActionURI();
            action.setURI("http://example.com/");
            uri.setAction(action);
            PDAnnotationLink go = new PDAnnotationLink();
            go.setRectangle(new PDRectangle(100, 200, 100, 40));
            PDPageFitDestination dest = new PDPageFitDestination();
            // The destination is the second page, index 1.
            dest.setPage(doc.getPage(1));
            go.setDestination(dest);
            doc.getPage(0).setAnnotations(Arrays.asList(note, uri, go));
            doc.save(file);
        }
        PDFReaderAct act = open(file);
        PDFGLLayoutView view = view(act);
        // A tap inside the note selects it and shows the annotation menu.
        drag(view, 120, 620, 120, 620);
        assertNotNull(menu(act).findItem(R.id.action_annot_edit));
        shadowOf(act).clickMenuItem(R.id.action_annot_edit);
        assertEquals("old", ((EditText) dialog().findViewById(R.id.txt_content)).getText().toString());
        ((EditText) dialog().findViewById(R.id.txt_subj)).setText("S");
        ((EditText) dialog().findViewById(R.id.txt_content)).setText("T");
        // The positive button writes the subject and text into the note, which stays first on the
        // page.
        press(DialogInterface.BUTTON_POSITIVE);
        Page.Annotation annot = view.getPage(0).GetAnnot(0);
        assertEquals("S", annot.GetPopupSubject());
        assertEquals("T", annot.GetPopupText());

        // A tap inside the URI link; perform starts a view intent for its address.
        drag(view, 150, 420, 150, 420);
        shadowOf(act).clickMenuItem(R.id.action_annot_perform);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.com/", intent.getDataString());

        drag(view, 120, 620, 120, 620);
        // Removing the note leaves the two links, 3 to 2.
        shadowOf(act).clickMenuItem(R.id.action_annot_remove);
        assertEquals(2, view.getPage(0).GetAnnotCount());

        // A tap inside the page link; perform jumps to its destination, page index 1.
        drag(view, 150, 220, 150, 220);
        shadowOf(act).clickMenuItem(R.id.action_annot_perform);
        assertEquals(1, page(act));
        drag(view, 500, 100, 500, 100);  // blank: the main menu returns
        assertNotNull(menu(act).findItem(R.id.action_search));
    }

    /** Long press, then a drag over the text line at y 700..717 of the first page. */
    static void select(View view) {
        // The press starts at x 60, left of the text at 72, and is held longer than the long-press
        // timeout so that a selection starts rather than a drag. The release at x 400 lies past
        // the end of the text.
        touchAt(view, MotionEvent.ACTION_DOWN, 60, 710);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        touchAt(view, MotionEvent.ACTION_MOVE, 150, 708);
        touchAt(view, MotionEvent.ACTION_UP, 400, 705);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void selectionCopiesOrMarksUp() throws Exception {
        PDFReaderAct act = open(pdf(null, "hello world"));
        select(view(act));
        // Unpaid, the markup choices are hidden and the dialog only offers copying.
        assertEquals(View.GONE, dialog().findViewById(R.id.rad_highlight).getVisibility());
        press(DialogInterface.BUTTON_POSITIVE);
        ClipboardManager clip = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("hello world", clip.getPrimaryClip().getItemAt(0).getText().toString());
        shadowOf(act).clickMenuItem(R.id.action_annot_ink);  // after a selection a tool still draws
        drag(view(act), 100, 100, 200, 300);
        shadowOf(act).clickMenuItem(R.id.action_annot_done);
        // Copying added nothing, so the ink annotation, type 15, is first.
        assertEquals(15, view(act).getPage(0).GetAnnot(0).GetType());

        Global.user_paid = true;
        int[] radios = {R.id.rad_highlight, R.id.rad_underline, R.id.rad_strikeout, R.id.rad_squiggly};
        int[] types = {9, 10, 12, 11};  // annot_types: highlight, underline, strikeout, squiggly
        for (int i = 0; i < radios.length; i++) {
            // Each markup is added after the ink at index 0, so choice i sits at index i + 1.
            select(view(act));
            ((RadioGroup) dialog().findViewById(R.id.rad_group)).check(radios[i]);
            press(DialogInterface.BUTTON_POSITIVE);
            assertEquals(types[i], view(act).getPage(0).GetAnnot(i + 1).GetType());
        }
    }

    @Test
    public void markupAsksToSaveOnBack() throws Exception {
        Global.user_paid = true;
        PDFReaderAct act = open(pdf(null, "hello world"));
        select(view(act));
        ((RadioGroup) dialog().findViewById(R.id.rad_group)).check(R.id.rad_highlight);
        press(DialogInterface.BUTTON_POSITIVE);
        // An unsaved markup counts as an edit: back shows the save prompt instead of finishing.
        act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(act.isFinishing());
        assertEquals(act.getString(R.string.save_label), shadowOf(dialog()).getMessage().toString());
    }
}
