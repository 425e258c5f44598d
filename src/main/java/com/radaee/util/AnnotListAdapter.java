/*
 * Adapts one page's annotations for a ListView. refresh asks the reader view for the page, copies
 * every annotation into mAnnots and notifies the list. getView labels each row by looking up the
 * annotation's type number in the annot_types string array and shows its popup text, reusing a
 * passed-in view when the list offers one.
 */
package com.radaee.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.radaee.pdf.Page;
import com.radaee.reader.PDFGLLayoutView;

import java.util.ArrayList;

import radaee.pdf.R;

/**
 * The side list's annotations of one page: each by its type name and its popup text.
 */
public class AnnotListAdapter extends BaseAdapter {
    private final PDFGLLayoutView mReader;
    private final Context mContext;
    /**
     * getView indexes this by annotation type, so entry k is the label for type number k.
     */
    private final String[] mTypes;
    private final ArrayList<Page.Annotation> mAnnots = new ArrayList<Page.Annotation>();

    public AnnotListAdapter(PDFGLLayoutView reader, Context context) {
        mReader = reader;
        mContext = context;
        mTypes = context.getResources().getStringArray(R.array.annot_types);
    }

    /** Lists the annotations of the page; a page the reader can't give leaves the list empty. */
    public void refresh(int page) {
        // Cleared before the page is fetched, so a null page leaves an empty list rather than the
        // previous page's rows.
        mAnnots.clear();
        Page p = mReader.getPage(page);
        if (p != null) {
            int count = p.GetAnnotCount();
            for (int i = 0; i < count; i++)
                mAnnots.add(p.GetAnnot(i));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAnnots.size();
    }

    @Override
    public Object getItem(int i) {
        return mAnnots.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they refer to different annotations after a refresh.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.annot_item, parent, false);
        Page.Annotation annot = mAnnots.get(i);
        ((TextView) view.findViewById(R.id.annot_type)).setText(mTypes[annot.GetType()]);
        ((TextView) view.findViewById(R.id.annot_text)).setText(annot.GetPopupText());
        return view;
    }
}
