/*
 * Flattens a document's outline tree into a list in depth-first pre-order. mItems and mLevels stay
 * parallel, so getView reads a row's depth at the same index and indents by it. A tap casts the
 * context to PDFReaderAct and jumps to the entry's destination.
 */
package com.radaee.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.radaee.pdf.Document;
import com.radaee.reader.PDFReaderAct;

import java.util.ArrayList;

import radaee.pdf.R;

/**
 * The side list's outline: every entry of the document's outline tree in order, children indented
 * under their parent. A tap goes to the entry's page.
 */
public class MenuAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<Document.Outline> mItems = new ArrayList<Document.Outline>();
    private final ArrayList<Integer> mLevels = new ArrayList<Integer>();

    public MenuAdapter(Document doc, Context context) {
        mContext = context;
        add(doc.GetOutlines(), 0);
    }

    /**
     * Walks one sibling chain, recursing into each entry's children before moving to its next
     * sibling. For example, top-level One and Three, where Three has child Two, gives rows One
     * (0), Three (0), Two (1). A null item ends the walk, so a null start adds nothing.
     */
    private void add(Document.Outline item, int level) {
        for (; item != null; item = item.GetNext()) {
            mItems.add(item);
            mLevels.add(level);
            add(item.GetChild(), level + 1);
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.menu_list_item, parent, false);
        final Document.Outline item = mItems.get(i);
        TextView title = (TextView) view.findViewById(R.id.menu_title);
        title.setText(item.GetTitle());
        // The indent grows by 24 pixels per level from 16: level 0 starts at 16 and level 2 at 64.
        title.setPadding(16 + 24 * mLevels.get(i), 0, 0, 0);
        // Set on every bind, because a recycled view would otherwise keep the listener for an
        // earlier row's entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PDFReaderAct) mContext).gotoPage(item.GetDest());
            }
        });
        return view;
    }
}
