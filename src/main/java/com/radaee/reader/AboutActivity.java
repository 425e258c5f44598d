/*
 * Shows the about_label string in a padded TextView built in code, with no layout file.
 */
package com.radaee.reader;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import radaee.pdf.R;

/**
 * The about screen: the reader's about text.
 */
public class AboutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.about_label);
        setContentView(text);
    }
}
