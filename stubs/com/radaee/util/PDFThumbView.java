package com.radaee.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.radaee.pdf.Document;
import com.radaee.view.PDFViewThumb;

/**
 * Stand-in for the PDF engine's thumbnail strip (the engine and its renderer are outside code): a
 * row of plain page cells, as wide as the strip is high, the current page's cell marked and kept in
 * the middle.
 */
public class PDFThumbView extends View {
    private Document m_doc;
    private PDFViewThumb.PDFThumbListener m_listener;
    private int m_pageno;
    private float m_down_x;
    private final Paint m_paint = new Paint();

    public PDFThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void thumbOpen(Document doc, PDFViewThumb.PDFThumbListener listener, boolean rtol) {
        m_doc = doc;
        m_listener = listener;
        m_pageno = 0;
        invalidate();
    }

    public void thumbClose() {
        m_doc = null;
    }

    /** Marks the page as the current one. */
    public void thumbGotoPage(int pageno) {
        m_pageno = pageno;
        invalidate();
    }

    /** Draws the page's cell again after an edit. */
    public void thumbUpdatePage(int pageno) {
        invalidate();
    }

    /** The left edge of page 0's cell. */
    private float left() {
        return getWidth() / 2f - (m_pageno + 0.5f) * getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (m_doc == null)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            m_down_x = event.getX();
        else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - m_down_x) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            int pageno = (int) Math.floor((event.getX() - left()) / getHeight());
            if (pageno >= 0 && pageno < m_doc.GetPageCount())
                m_listener.OnPageClicked(pageno);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (m_doc == null)
            return;
        float size = getHeight();
        m_paint.setTextSize(size / 4);
        for (int i = 0; i < m_doc.GetPageCount(); i++) {
            float x = left() + i * size;
            m_paint.setColor(i == m_pageno ? Color.BLUE : Color.WHITE);
            canvas.drawRect(x + 2, 2, x + size - 2, size - 2, m_paint);
            m_paint.setColor(Color.BLACK);
            canvas.drawText(String.valueOf(i + 1), x + size / 3, size / 2, m_paint);
        }
    }
}
