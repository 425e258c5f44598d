/*
 * Checks that the recent-files list keeps at most ten entries, newest first, and that it persists.
 * Eleven files are added and one is updated again. The list is then saved, and a fresh PDFRecent
 * reads it back.
 */
package com.radaee.pdf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PDFRecentTest {
    @Test
    public void newestFirstTenAtMost() {
        PDFRecent recent = new PDFRecent(RuntimeEnvironment.getApplication());
        recent.do_open();
        for (int i = 0; i < 11; i++)
            recent.do_update("/f" + i + ".pdf", i, 0, 0, 1);
        recent.do_update("/f5.pdf", 7, 0, 0, 1);  // a known file moves to the front
        recent.do_save();

        PDFRecent read = new PDFRecent(RuntimeEnvironment.getApplication());
        read.do_open();
        // Eleven distinct paths give ten entries, and the paths below expect /f0.pdf, the oldest,
        // to be the one dropped.
        assertEquals(10, read.get_items_cnt());
        String[] paths = {"/f5.pdf", "/f10.pdf", "/f9.pdf", "/f8.pdf", "/f7.pdf", "/f6.pdf", "/f4.pdf", "/f3.pdf", "/f2.pdf", "/f1.pdf"};
        for (int i = 0; i < paths.length; i++)
            assertEquals(paths[i], read.get_path(i));
        // The second update's page 7 replaced the first update's page 5 for the same path.
        assertEquals(7, read.get_page_no(read.find_file("/f5.pdf")));
        assertEquals(-1, read.find_file("/f0.pdf"));
    }
}
