package com.radaee.pdf;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the PDF engine's page (the engine is outside code): PDFBox does the PDF work.
 */
public class Page {
    /** PDF annotation subtypes, indexed by the type number GetType gives (see the annot_types array). */
    static final List<String> TYPES = Arrays.asList("", "Text", "Link", "FreeText", "Line", "Square",
            "Circle", "Polygon", "PolyLine", "Highlight", "Underline", "Squiggly", "StrikeOut", "Stamp",
            "Caret", "Ink", "Popup", "FileAttachment", "Sound", "Movie", "Widget");

    /** An annotation of the page. */
    public class Annotation {
        final PDAnnotation m_annot;

        Annotation(PDAnnotation annot) {
            m_annot = annot;
        }

        /** The index of the subtype in TYPES, 0 when unknown. */
        public int GetType() {
            return Math.max(0, TYPES.indexOf(m_annot.getSubtype()));
        }

        /** left, bottom, right, top in PDF coordinates. */
        public float[] GetRect() {
            PDRectangle r = m_annot.getRectangle();
            return new float[]{r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()};
        }

        public String GetPopupSubject() {
            return m_annot.getCOSObject().getString(COSName.SUBJ);
        }

        public boolean SetPopupSubject(String subj) {
            m_annot.getCOSObject().setString(COSName.SUBJ, subj);
            return true;
        }

        public String GetPopupText() {
            return m_annot.getContents();
        }

        public boolean SetPopupText(String text) {
            m_annot.setContents(text);
            return true;
        }
    }

    final Document m_doc;
    final PDPage m_page;
    final int m_pageno;

    Page(Document doc, int pageno) {
        m_doc = doc;
        m_pageno = pageno;
        m_page = doc.m_doc.getPage(pageno);
    }

    List<PDAnnotation> annots() {
        try {
            return m_page.getAnnotations();
        } catch (IOException e) {
            return new java.util.ArrayList<PDAnnotation>();
        }
    }

    public int GetAnnotCount() {
        return annots().size();
    }

    public Annotation GetAnnot(int index) {
        List<PDAnnotation> list = annots();
        return index < 0 || index >= list.size() ? null : new Annotation(list.get(index));
    }
}
