/*
 * Declares the callbacks a layout view fires on page changes, taps, links, media and zoom.
 */
package com.radaee.view;

import com.radaee.pdf.Page;

/**
 * Stand-in for the PDF engine's view interface (outside code): the events a view reports.
 */
public interface ILayoutView {
    interface PDFLayoutListener {
        void OnPDFPageModified(int pageno);

        void OnPDFPageChanged(int pageno);

        void OnPDFAnnotTapped(int pageno, Page.Annotation annot);

        void OnPDFBlankTapped();

        void OnPDFLongPressed();

        void OnPDFSelectEnd(String text);

        void OnPDFOpenURI(String uri);

        void OnPDFOpenMovie(String path);

        void OnPDFOpenSound(int[] channel, String path);

        void OnPDFOpen3D(String path);

        void OnPDFOpenJS(String script);

        void OnPDFOpenAttachment(String fname);

        boolean OnPDFDoubleTapped(float x, float y);

        void OnPDFZoomStart();

        void OnPDFZoomEnd();
    }
}
