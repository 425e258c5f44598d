/*
 * Wraps one PDFBox page: Annotation reads and edits a single PDAnnotation, AddAnnot builds a
 * markup annotation from point lists and appends it to the page's annotation list, and text comes
 * from a PDFTextStripper limited to this page. Page numbers are zero-based here and one-based for
 * the stripper.
 */
package com.radaee.pdf;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo;
import org.apache.pdfbox.pdmodel.interactive.action.PDActionURI;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquareCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquiggly;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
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

        /** The address a link opens, or null when it is no URI link. */
        public String GetURI() {
            if (m_annot instanceof PDAnnotationLink && ((PDAnnotationLink) m_annot).getAction() instanceof PDActionURI)
                return ((PDActionURI) ((PDAnnotationLink) m_annot).getAction()).getURI();
            return null;
        }

        /** The zero-based page a go-to link leads to, or -1. */
        public int GetDest() {
            if (!(m_annot instanceof PDAnnotationLink))
                return -1;
            PDAnnotationLink link = (PDAnnotationLink) m_annot;
            try {
                PDDestination dest = link.getDestination();
                if (dest == null && link.getAction() instanceof PDActionGoTo)
                    dest = ((PDActionGoTo) link.getAction()).getDestination();
                return dest instanceof PDPageDestination ? ((PDPageDestination) dest).retrievePageNumber() : -1;
            } catch (IOException e) {
                return -1;
            }
        }

        /** Deletes the annotation from its page. */
        public boolean RemoveFromPage() {
            List<PDAnnotation> list = annots();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCOSObject() == m_annot.getCOSObject()) {
                    list.remove(i);
                    m_page.setAnnotations(list);
                    return true;
                }
            }
            return false;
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
            return new ArrayList<PDAnnotation>();
        }
    }

    public int GetAnnotCount() {
        return annots().size();
    }

    public Annotation GetAnnot(int index) {
        List<PDAnnotation> list = annots();
        return index < 0 || index >= list.size() ? null : new Annotation(list.get(index));
    }

    /** The visible box of the page: left, bottom, right, top in PDF coordinates. */
    public float[] GetBox() {
        PDRectangle r = m_page.getCropBox();
        return new float[]{r.getLowerLeftX(), r.getLowerLeftY(), r.getUpperRightX(), r.getUpperRightY()};
    }

    /** The text of the page. */
    public String GetText() {
        return strip(new PDFTextStripper());
    }

    /**
     * The text whose glyphs meet the rectangle (PDF coordinates), words parted by spaces, or null
     * when none does; each such glyph's box (left, bottom, right, top) is added to boxes.
     */
    public String GetSelText(final float l, final float b, final float r, final float t, final List<float[]> boxes) {
        final float[] box = GetBox();
        final StringBuilder sb = new StringBuilder();
        strip(new PDFTextStripper() {
            @Override
            protected void writeString(String text, List<TextPosition> positions) {
                boolean word = false;
                for (TextPosition pos : positions) {
                    float gl = box[0] + pos.getXDirAdj();
                    float gb = box[3] - pos.getYDirAdj();
                    float gr = gl + pos.getWidthDirAdj();
                    float gt = gb + pos.getHeightDir();
                    if (gl > r || gr < l || gb > t || gt < b)
                        continue;
                    if (!word && sb.length() > 0)
                        sb.append(' ');
                    word = true;
                    sb.append(pos.getUnicode());
                    boxes.add(new float[]{gl, gb, gr, gt});
                }
            }
        });
        return sb.length() == 0 ? null : sb.toString();
    }

    private String strip(PDFTextStripper stripper) {
        stripper.setStartPage(m_pageno + 1);
        stripper.setEndPage(m_pageno + 1);
        try {
            return stripper.getText(m_doc.m_doc);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Adds an annotation of a type number (an index of TYPES) in PDF coordinates: Ink takes the
     * strokes as x,y lists; Line, Square and Circle one list x1,y1,x2,y2; Text a point; Highlight,
     * Underline, Squiggly and StrikeOut glyph boxes (left, bottom, right, top), joined per line.
     */
    public boolean AddAnnot(int type, float[][] paths, float width, int color, int fill_color) {
        PDAnnotationMarkup annot;
        switch (type) {
            case 1:
                annot = new PDAnnotationText();
                break;
            case 4:
                annot = new PDAnnotationLine();
                ((PDAnnotationLine) annot).setLine(paths[0]);
                break;
            case 5:
            case 6:
                annot = type == 5 ? new PDAnnotationSquare() : new PDAnnotationCircle();
                ((PDAnnotationSquareCircle) annot).setInteriorColor(color(fill_color));
                break;
            case 9:
            case 10:
            case 11:
            case 12:
                annot = type == 9 ? new PDAnnotationHighlight() : type == 10 ? new PDAnnotationUnderline()
                        : type == 11 ? new PDAnnotationSquiggly() : new PDAnnotationStrikeout();
                paths = lines(paths);
                float[] quads = new float[paths.length * 8];
                for (int i = 0; i < paths.length; i++) {
                    float[] q = paths[i];
                    System.arraycopy(new float[]{q[0], q[3], q[2], q[3], q[0], q[1], q[2], q[1]}, 0, quads, i * 8, 8);
                }
                ((PDAnnotationTextMarkup) annot).setQuadPoints(quads);
                break;
            case 15:
                annot = new PDAnnotationInk();
                ((PDAnnotationInk) annot).setInkList(paths);
                break;
            default:
                return false;
        }
        float[] rect = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] path : paths) {
            for (int i = 0; i + 1 < path.length; i += 2) {
                rect[0] = Math.min(rect[0], path[i]);
                rect[1] = Math.min(rect[1], path[i + 1]);
                rect[2] = Math.max(rect[2], path[i]);
                rect[3] = Math.max(rect[3], path[i + 1]);
            }
        }
        if (type == 1)
            rect = new float[]{rect[0], rect[1] - 20, rect[0] + 20, rect[1]};
        annot.setRectangle(new PDRectangle(rect[0] - width, rect[1] - width,
                rect[2] - rect[0] + width * 2, rect[3] - rect[1] + width * 2));
        annot.setColor(color(color));
        annot.setConstantOpacity((color >>> 24) / 255f);
        PDBorderStyleDictionary border = new PDBorderStyleDictionary();
        border.setWidth(width);
        annot.setBorderStyle(border);
        annot.setPrinted(true);
        annot.constructAppearances(m_doc.m_doc);
        List<PDAnnotation> list = annots();
        list.add(annot);
        m_page.setAnnotations(list);
        return true;
    }

    /** Joins glyph boxes that follow each other on one line. */
    private static float[][] lines(float[][] boxes) {
        List<float[]> lines = new ArrayList<float[]>();
        float[] last = null;
        for (float[] box : boxes) {
            if (last != null && Math.abs(box[1] - last[1]) < 1 && box[0] >= last[0]) {
                last[2] = Math.max(last[2], box[2]);
                last[3] = Math.max(last[3], box[3]);
            } else {
                last = box.clone();
                lines.add(last);
            }
        }
        return lines.toArray(new float[0][]);
    }

    private static PDColor color(int argb) {
        return new PDColor(new float[]{((argb >> 16) & 255) / 255f, ((argb >> 8) & 255) / 255f,
                (argb & 255) / 255f}, PDDeviceRGB.INSTANCE);
    }
}
