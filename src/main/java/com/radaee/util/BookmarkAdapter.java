package com.radaee.util;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.radaee.reader.PDFReaderAct;

import java.util.ArrayList;

import radaee.pdf.R;

/**
 * The side list's bookmarks of one file. A tap on a row goes to its page, its delete icon removes
 * it.
 */
public class BookmarkAdapter extends BaseAdapter {
    private final Context mContext;
    private final DatabaseUtil mDB;
    /** The cursor's rows: _id, page, x, y, and the names in mNames. */
    private final ArrayList<long[]> mMarks = new ArrayList<long[]>();
    private final ArrayList<String> mNames = new ArrayList<String>();

    public BookmarkAdapter(Context context, Cursor cursor, String path) {
        mContext = context;
        // Uses the application context, so the helper does not hold on to the activity.
        mDB = new DatabaseUtil(context.getApplicationContext());
        setCursor(cursor);
    }

    /** Reads the rows of a fresh cursor (columns as DatabaseUtil.getBookMarkList gives them). */
    public void setCursor(Cursor cursor) {
        mMarks.clear();
        mNames.clear();
        // Reads on from the cursor's current position; a fresh cursor starts before the first row.
        while (cursor.moveToNext()) {
            // Column 1 is the name, so each mark holds columns 0, 2, 3, 4: {_id, page, x, y}.
            mMarks.add(new long[]{cursor.getLong(0), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)});
            mNames.add(cursor.getString(1));
        }
    }

    /** Closes the adapter's database; a later delete opens it again. */
    public void release() {
        mDB.close();
    }

    @Override
    public int getCount() {
        return mMarks.size();
    }

    @Override
    public Object getItem(int i) {
        return mNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the database _id, the key that deleteBookMark takes.
        return mMarks.get(i)[0];
    }

    @Override
    public View getView(final int i, View view, ViewGroup parent) {
        if (view == null)
            view = LayoutInflater.from(mContext).inflate(R.layout.book_mark_item, parent, false);
        final long[] mark = mMarks.get(i);
        ((TextView) view.findViewById(R.id.mark_name)).setText(
                mContext.getString(R.string.book_mark_page_label, mNames.get(i), mark[1] + 1));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PDFReaderAct) mContext).onBookmarkItemClick((int) mark[1], (int) mark[2], (int) mark[3]);
            }
        });
        view.findViewById(R.id.book_mark_delete_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is removed from the database first, then from both lists at the same
                // index so they stay aligned.
                mDB.deleteBookMark(mark[0]);
                mMarks.remove(i);
                mNames.remove(i);
                notifyDataSetChanged();
                // The activity is told once the last bookmark is gone.
                if (mMarks.isEmpty())
                    ((PDFReaderAct) mContext).onAllBookmarkRemoved();
            }
        });
        return view;
    }
}
