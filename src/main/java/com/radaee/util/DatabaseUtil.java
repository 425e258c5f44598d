package com.radaee.util;
// SKELETON: to be written
import android.content.Context;
import android.database.Cursor;
import com.radaee.view.GLLayout;
public class DatabaseUtil {
    public DatabaseUtil(Context context) {}
    public Cursor getBookMarkList(String path) { return null; }
    public void insertBookMark(String path, GLLayout.PDFPos pos, String name) {}
    public void close() {}
}
