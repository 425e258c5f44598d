package com.radaee.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.view.PDFViewThumb;

/**
 * Stand-in for the PDF engine's thumbnail strip (the engine and its renderer are outside code).
 * SKELETON: the engine stand-in fills in the behaviour.
 */
public class PDFThumbView extends View {
    private Document m_doc;
    private PDFViewThumb.PDFThumbListener m_listener;
    private int m_pageno;

    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void thumbOpen(Document doc, PDFViewThumb.PDFThumbListener listener, boolean rtol) {
        m_doc = doc;
        m_listener = listener;
    }

    public void thumbClose() {
        m_doc = null;
    }

    public void thumbGotoPage(int pageno) {
        m_pageno = pageno;
        invalidate();
    }

    public void thumbUpdatePage(int pageno) {
        invalidate();
    }
}
