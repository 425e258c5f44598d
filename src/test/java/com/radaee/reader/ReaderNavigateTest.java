/*
 * Drives the reader through page navigation and leaving: seek-bar drags, hardware keys, the
 * thumbnail strip, the save prompt on back, sharing and the wake lock. Each test builds PDFs with
 * the inherited pdf helper, opens them with open, and reads the current page as the one at the
 * view's origin. Settings are written to PDFPreference's store before a reader is opened, so the
 * reader started next finds them in place.
 */
package com.radaee.reader;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.radaee.pdf.Global;
import com.radaee.util.PDFPreference;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import radaee.pdf.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReaderNavigateTest extends ReaderBaseTest {
    /**
     * commit() writes synchronously, so the value is stored before the next reader starts and
     * reads it.
     */
    static void pref(String key, boolean on) {
        PDFPreference.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean(key, on).commit();
    }

    /**
     * Only key-down events are sent, straight to onKeyDown. The main looper is idled once, after
     * all codes, so posted page changes have run before the caller reads the page.
     */
    static void key(PDFReaderAct act, int... codes) {
        for (int code : codes)
            act.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        ShadowLooper.idleMainLooper();
    }

    /** Draws a rectangle with the tool and ends it with Done. */
    static void addRect(PDFReaderAct act) {
        // Leaves an unsaved rectangle on the first page, which the back and share tests then save
        // or discard.
        shadowOf(act).clickMenuItem(R.id.action_annot_rect);
        drag(view(act), 100, 100, 200, 200);
        shadowOf(act).clickMenuItem(R.id.action_annot_done);
    }

    @Test
    public void seekBarMovesToPage() throws Exception {
        PDFReaderAct act = open(pdf(null, "1", "2", "3", "4"));
        SeekBar seeker = (SeekBar) act.findViewById(R.id.page_seeker);
        float left = seeker.getPaddingLeft(), y = seeker.getHeight() / 2f;
        // Four pages give three steps along the padded track, so a third of its width is one page;
        // releasing at two thirds lands on index 2, shown one-based as "3/4".
        float third = (seeker.getWidth() - left - seeker.getPaddingRight()) / 3;
        touch(seeker, MotionEvent.ACTION_DOWN, left, y);  // the user drags to the third page
        touch(seeker, MotionEvent.ACTION_MOVE, left + third, y);
        touch(seeker, MotionEvent.ACTION_UP, left + 2 * third, y);
        assertEquals("3/4", ((TextView) act.findViewById(R.id.page_number_view)).getText().toString());
        assertEquals(2, page(act));
    }

    @Test
    public void keysTurnPagesOnlyWhenSet() throws Exception {
        File file = pdf(null, "1", "2", "3");
        PDFReaderAct act = open(file);
        // Volume-down and page-down each move one page forward, 0 to 2, and the arrow key after
        // them leaves the page at 2.
        key(act, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(2, page(act));
        key(act, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(2, page(act));
        // From the last page, volume-up and page-up each step back, reaching page 0.
        key(act, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_PAGE_UP);
        assertEquals(0, page(act));
        key(act, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, page(act));

        // With the setting off, the same two keys that moved two pages before leave a fresh reader
        // on page 0.
        pref(PDFPreference.KEY_VOLUME_KEY, false);
        act = open(file);
        key(act, KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent.KEYCODE_PAGE_DOWN);
        assertEquals(0, page(act));
    }

    @Test
    public void thumbnailsWhenPaid() throws Exception {
        File file = pdf(null, "1", "2", "3");
        // Unpaid, the button that switches to thumbnails is hidden.
        assertEquals(View.GONE, open(file).findViewById(R.id.navigate_mode_button).getVisibility());

        Global.user_paid = true;
        PDFReaderAct act = open(file);
        act.findViewById(R.id.navigate_mode_button).performClick();
        ShadowLooper.idleMainLooper();
        View thumbs = act.findViewById(R.id.thumbs);
        assertEquals(View.VISIBLE, thumbs.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.page_seeker).getVisibility());
        // page 0's cell is in the middle; the next cell lies one strip height to the right
        float x = thumbs.getWidth() / 2f + thumbs.getHeight();
        // A down and up at the same point, near the strip's top edge, is read as a tap on a cell.
        touch(thumbs, MotionEvent.ACTION_DOWN, x, 10);
        touch(thumbs, MotionEvent.ACTION_UP, x, 10);
        assertEquals(1, page(act));
    }

    @Test
    public void backAsksToSaveEdits() throws Exception {
        File file = pdf(null, "1");
        PDFReaderAct act = open(file);
        addRect(act);
        key(act, KeyEvent.KEYCODE_BACK);
        // Neutral keeps the reader open with the edit still pending.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(act.isFinishing());
        key(act, KeyEvent.KEYCODE_BACK);
        // Negative finishes without writing, so the file keeps no annotation.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(act.isFinishing());
        assertEquals(Collections.emptyList(), annots(file));

        // The file is still unchanged here, so the single "Square" found afterwards can only come
        // from the positive button.
        act = open(file);
        addRect(act);
        key(act, KeyEvent.KEYCODE_BACK);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(act.isFinishing());
        assertEquals(Arrays.asList("Square"), annots(file));
    }

    @Test
    public void shareSavesThenOffersFile() throws Exception {
        File file = pdf(null, "1");
        PDFReaderAct act = open(file);
        addRect(act);
        // Sharing writes the pending rectangle into the file first, then starts a chooser wrapping
        // a send intent whose stream is that same file.
        shadowOf(act).clickMenuItem(R.id.action_share);
        assertEquals(Arrays.asList("Square"), annots(file));
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wakeLockHeldWhileReading() throws Exception {
        File file = pdf(null, "1");
        open(file);
        // Without the setting, no wake lock is ever created.
        assertNull(ShadowPowerManager.getLatestWakeLock());
        pref(PDFPreference.KEY_WAKE_LOCK, true);
        open(file);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // ctrl holds the second reader here, since open replaced it; pausing that reader releases
        // its lock.
        ctrl.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
