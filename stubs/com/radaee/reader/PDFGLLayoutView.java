/*
 * Keeps one current page and works every touch out against it: layout and toPDF turn view points
 * into PDF points, which then feed tool strokes, text selection, page turns or annotation taps. A
 * tool collects strokes from setTool with code 0 until code 1, when the last stroke's points
 * become the annotation.
 */
package com.radaee.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.Page;
import com.radaee.view.GLLayout;
import com.radaee.view.ILayoutView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF engine's reading view (the engine and its renderer are outside code). It
 * draws each page as a plain white page with its number; what it reports is worked out from the
 * document (PDFBox, through Page) and the touches. View points map to PDF coordinates of the
 * current page fitted into the view.
 */
public class PDFGLLayoutView extends View {
    private Document m_doc;
    private ILayoutView.PDFLayoutListener m_listener;
    private int m_pageno;
    private int m_view_mode;
    private int m_lock;
    private Pattern m_find;
    private boolean m_find_first;
    private boolean m_select;
    private List<float[]> m_sel_boxes = new ArrayList<float[]>();
    /** The active annotation tool as a type number of Page (15 ink, 4 line, 5 rect, 6 ellipse, 1 note), 0 for none. */
    private int m_tool;
    private List<float[]> m_strokes = new ArrayList<float[]>();
    private Page.Annotation m_annot;
    private float m_down_x;
    private float m_down_y;
    private boolean m_pressed;
    private final Paint m_paint = new Paint();
    private final Runnable m_long_press = new Runnable() {
        public void run() {
            m_pressed = true;
            m_listener.OnPDFLongPressed();
        }
    };

    public PDFGLLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void PDFOpen(Document doc, ILayoutView.PDFLayoutListener listener) {
        m_doc = doc;
        m_listener = listener;
        m_pageno = 0;
        m_view_mode = Global.def_view;
        invalidate();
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

    /** 0 frees drags, 1 keeps them horizontal, 2 vertical. */
    public void PDFLockSlide(int mode) {
        m_lock = mode;
    }

    public void PDFFindStart(String key, boolean match_case, boolean whole_word) {
        String regex = whole_word ? "\\b" + Pattern.quote(key) + "\\b" : Pattern.quote(key);
        m_find = Pattern.compile(regex, match_case ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        m_find_first = true;
    }

    /**
     * Goes to the next page holding the text, forward (dir 1) or backward (-1), wrapping at the
     * ends. The first step after PDFFindStart takes the current page too.
     */
    public void PDFFind(int dir) {
        if (m_find == null)
            return;
        int count = m_doc.GetPageCount();
        for (int i = m_find_first ? 0 : 1; i <= count; i++) {
            int pageno = ((m_pageno + dir * i) % count + count) % count;
            if (m_find.matcher(m_doc.GetPage(pageno).GetText()).find()) {
                m_find_first = false;
                PDFGotoPage(pageno);
                return;
            }
        }
    }

    /** Switches select mode on or off. */
    public void PDFSetSelect() {
        m_select = !m_select;
        m_sel_boxes.clear();
    }

    /** Adds highlight (0), underline (1), strikeout (2) or squiggly (4) over the selection. */
    public boolean PDFSetSelMarkup(int type) {
        int[] types = {9, 10, 12, 0, 11};
        if (m_sel_boxes.isEmpty() || type < 0 || type >= types.length || types[type] == 0)
            return false;
        if (!getPage(m_pageno).AddAnnot(types[type], m_sel_boxes.toArray(new float[0][]), 0, 0xFFFFFF00, 0))
            return false;
        m_listener.OnPDFPageModified(m_pageno);
        return true;
    }

    public void PDFSetInk(int code) {
        setTool(15, code, Global.inkWidth, Global.inkColor, 0);
    }

    public void PDFSetLine(int code) {
        setTool(4, code, Global.lineWidth, Global.lineColor, 0);
    }

    public void PDFSetRect(int code) {
        setTool(5, code, Global.rectWidth, Global.rectColor, Global.rectFillColor);
    }

    public void PDFSetEllipse(int code) {
        setTool(6, code, Global.ellipseWidth, Global.ellipseColor, Global.ellipseFillColor);
    }

    public void PDFSetNote(int code) {
        setTool(1, code, 0, 0xFFFFFF00, 0);
    }

    /** Code 0 starts the tool; 1 adds what it collected to the current page and ends it. */
    private void setTool(int type, int code, float width, int color, int fill_color) {
        if (code == 0) {
            PDFCancel();
            m_tool = type;
            return;
        }
        if (m_tool == type && !m_strokes.isEmpty()) {
            float[][] paths = m_strokes.toArray(new float[0][]);
            if (type != 15) {
                float[] last = paths[paths.length - 1];
                int n = last.length;
                paths = new float[][]{type == 1 ? new float[]{last[n - 2], last[n - 1]}
                        : new float[]{last[0], last[1], last[n - 2], last[n - 1]}};
            }
            if (getPage(m_pageno).AddAnnot(type, paths, width, color, fill_color))
                m_listener.OnPDFPageModified(m_pageno);
        }
        PDFCancel();
    }

    /** Drops the active tool and what it collected. */
    public void PDFCancel() {
        m_tool = 0;
        m_strokes.clear();
        invalidate();
    }

    public void PDFEndAnnot() {
        m_annot = null;
        invalidate();
    }

    /** Follows the tapped link: a URI goes to the listener, a go-to to its page. */
    public void PDFPerformAnnot() {
        if (m_annot == null)
            return;
        String uri = m_annot.GetURI();
        int dest = m_annot.GetDest();
        PDFEndAnnot();
        if (uri != null)
            m_listener.OnPDFOpenURI(uri);
        else if (dest >= 0)
            PDFGotoPage(dest);
    }

    /** Deletes the tapped annotation. */
    public void PDFRemoveAnnot() {
        if (m_annot != null && m_annot.RemoveFromPage())
            m_listener.OnPDFPageModified(m_pageno);
        PDFEndAnnot();
    }

    public boolean PDFCanSave() {
        return m_doc != null && m_doc.CanSave();
    }

    /** The current page fitted into the view: left, top, scale, and the page box. */
    private float[] layout(Page page) {
        float[] box = page.GetBox();
        float scale = Math.min(getWidth() / (box[2] - box[0]), getHeight() / (box[3] - box[1]));
        return new float[]{(getWidth() - (box[2] - box[0]) * scale) / 2,
                (getHeight() - (box[3] - box[1]) * scale) / 2, scale, box[0], box[3]};
    }

    private float[] toPDF(Page page, float x, float y) {
        float[] l = layout(page);
        return new float[]{l[3] + (x - l[0]) / l[2], l[4] - (y - l[1]) / l[2]};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m_doc == null)
            return false;
        float x = event.getX();
        float y = event.getY();
        Page page = getPage(m_pageno);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            m_down_x = x;
            m_down_y = y;
            m_pressed = false;
            if (m_tool != 0)
                m_strokes.add(toPDF(page, x, y));
            else if (!m_select)
                postDelayed(m_long_press, ViewConfiguration.getLongPressTimeout());
            return true;
        }
        if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP)
            return true;
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        boolean moved = Math.abs(x - m_down_x) > slop || Math.abs(y - m_down_y) > slop;
        if (moved || action == MotionEvent.ACTION_UP)
            removeCallbacks(m_long_press);
        if (m_tool != 0 && !m_strokes.isEmpty()) {
            float[] pt = toPDF(page, x, y);
            float[] last = m_strokes.get(m_strokes.size() - 1);
            float[] stroke = Arrays.copyOf(last, last.length + 2);
            stroke[stroke.length - 2] = pt[0];
            stroke[stroke.length - 1] = pt[1];
            m_strokes.set(m_strokes.size() - 1, stroke);
        } else if (action == MotionEvent.ACTION_UP && m_tool == 0) {
            if (m_select) {
                if (moved)
                    select(page, x, y);
            } else if (moved)
                turn(x - m_down_x, y - m_down_y);
            else if (!m_pressed)
                tap(page, x, y);
        }
        return true;
    }

    private void select(Page page, float x, float y) {
        float[] p0 = toPDF(page, m_down_x, m_down_y);
        float[] p1 = toPDF(page, x, y);
        m_sel_boxes.clear();
        m_listener.OnPDFSelectEnd(page.GetSelText(Math.min(p0[0], p1[0]), Math.min(p0[1], p1[1]),
                Math.max(p0[0], p1[0]), Math.max(p0[1], p1[1]), m_sel_boxes));
    }

    /** A drag turns the page along the mode's axis (vertical in mode 0), as far as the lock lets it. */
    private void turn(float dx, float dy) {
        if (m_lock == 1)
            dy = 0;
        else if (m_lock == 2)
            dx = 0;
        float d = m_view_mode == 0 ? dy : dx;
        if (Math.abs(d) > ViewConfiguration.get(getContext()).getScaledTouchSlop())
            PDFGotoPage(m_pageno + (d < 0 ? 1 : -1));
    }

    private void tap(Page page, float x, float y) {
        float[] pt = toPDF(page, x, y);
        for (int i = page.GetAnnotCount() - 1; i >= 0; i--) {
            Page.Annotation annot = page.GetAnnot(i);
            float[] rect = annot.GetRect();
            if (pt[0] >= rect[0] && pt[0] <= rect[2] && pt[1] >= rect[1] && pt[1] <= rect[3]) {
                m_annot = annot;
                m_listener.OnPDFAnnotTapped(m_pageno, annot);
                return;
            }
        }
        m_annot = null;
        m_listener.OnPDFBlankTapped();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_doc == null)
            return;
        canvas.drawColor(Color.GRAY);
        float[] l = layout(getPage(m_pageno));
        m_paint.setColor(Color.WHITE);
        canvas.drawRect(l[0], l[1], getWidth() - l[0], getHeight() - l[1], m_paint);
        m_paint.setColor(Color.BLACK);
        m_paint.setTextSize(24);
        canvas.drawText(String.valueOf(m_pageno + 1), getWidth() / 2f, getHeight() / 2f, m_paint);
    }
}
