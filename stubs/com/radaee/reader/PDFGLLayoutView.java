package com.radaee.reader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.view.GLLayout;
import com.radaee.view.ILayoutView;

/**
 * Stand-in for the PDF engine's reading view (the engine and its renderer are outside code).
 * SKELETON: the engine stand-in fills in the behaviour.
 */
public class PDFGLLayoutView extends View {
    private Document m_doc;
    private ILayoutView.PDFLayoutListener m_listener;
    private int m_pageno;
    private int m_view_mode;

    public PDFGLLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void PDFOpen(Document doc, ILayoutView.PDFLayoutListener listener) {
        m_doc = doc;
        m_listener = listener;
        m_pageno = 0;
        m_view_mode = Global.def_view;
    }

    public void PDFClose() {
        m_doc = null;
    }

    public Document PDFGetDoc() {
        return m_doc;
    }

    public void PDFGotoPage(int pageno) {
        m_pageno = Math.max(0, Math.min(pageno, m_doc.GetPageCount() - 1));
        m_listener.OnPDFPageChanged(m_pageno);
        invalidate();
    }

    public GLLayout.PDFPos getPos(int x, int y) {
        if (m_doc == null)
            return null;
        GLLayout.PDFPos pos = new GLLayout.PDFPos();
        pos.pageno = m_pageno;
        return pos;
    }

    public Page getPage(int pageno) {
        return m_doc == null ? null : m_doc.GetPage(pageno);
    }

    public void PDFSetView(int mode) {
        m_view_mode = mode;
    }

    public void PDFLockSlide(int mode) {
    }

    public void PDFFindStart(String key, boolean match_case, boolean whole_word) {
    }

    public void PDFFind(int dir) {
    }

    public void PDFSetSelect() {
    }

    public boolean PDFSetSelMarkup(int type) {
        return false;
    }

    public void PDFSetInk(int code) {
    }

    public void PDFSetLine(int code) {
    }

    public void PDFSetRect(int code) {
    }

    public void PDFSetEllipse(int code) {
    }

    public void PDFSetNote(int code) {
    }

    public void PDFCancel() {
    }

    public void PDFEndAnnot() {
    }

    public void PDFPerformAnnot() {
    }

    public void PDFRemoveAnnot() {
    }

    public boolean PDFCanSave() {
        return m_doc != null && m_doc.CanSave();
    }
}
