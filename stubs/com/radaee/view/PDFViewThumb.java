package com.radaee.view;

/**
 * Stand-in for the PDF engine's thumbnail view (outside code): the event it reports.
 */
public class PDFViewThumb {
    public interface PDFThumbListener {
        void OnPageClicked(int pageno);
    }
}
