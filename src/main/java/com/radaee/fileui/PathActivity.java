/*
 * Lets the user browse folders starting at external storage and return one. showDir is the single
 * place that changes state: it sets m_dir, shows its absolute path and rebuilds m_dirs in step
 * with the list's names. Because of that, a tapped position indexes straight into m_dirs. Confirm
 * reports m_dir, the folder being shown, not a tapped row.
 */
package com.radaee.fileui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import radaee.pdf.R;

/**
 * Picks a folder: lists the folders of the current one (".." goes up), a tap goes into one.
 * Confirm returns RESULT_OK with the current folder as extra "Path"; Cancel returns RESULT_CANCELED.
 */
public class PathActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private TextView m_path;
    private ListView m_list;
    private File m_dir;
    /**
     * Parallel to the adapter's names: the same index gives the File for a row, with the parent
     * first when there is one.
     */
    private final ArrayList<File> m_dirs = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_path);
        m_path = (TextView) findViewById(R.id.txt_path);
        m_list = (ListView) findViewById(R.id.file_list_view);
        m_list.setOnItemClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        showDir(Environment.getExternalStorageDirectory());
    }

    private void showDir(File dir) {
        m_dir = dir;
        m_path.setText(dir.getAbsolutePath());
        m_dirs.clear();
        ArrayList<String> names = new ArrayList<String>();
        // A root has no parent, so no ".." row is added and index 0 is the first subfolder.
        if (dir.getParentFile() != null) {
            m_dirs.add(dir.getParentFile());
            names.add("..");
        }
        // listFiles returns null when the folder can't be listed, which leaves only the ".." row.
        File[] files = dir.listFiles();
        if (files != null) {
            // Sorted by File ordering, which compares path names, so folder rows appear in that
            // order.
            Arrays.sort(files);
            for (File file : files) {
                if (file.isDirectory()) {
                    m_dirs.add(file);
                    names.add(file.getName());
                }
            }
        }
        m_list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps directly to m_dirs because both lists were filled together in showDir.
        showDir(m_dirs.get(position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm)
            setResult(RESULT_OK, new Intent().putExtra("Path", m_dir.getAbsolutePath()));
        else
            setResult(RESULT_CANCELED);
        finish();
    }
}
