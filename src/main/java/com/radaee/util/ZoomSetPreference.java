/*
 * Maps a seek bar's zero-based progress to a zoom level one higher and stores it as a float.
 * onBindDialogView restores the bar from the stored value, defaulting to 3, and labels it. The
 * label follows the bar through onProgressChanged, and only a positive close writes the bar's
 * value back.
 */
package com.radaee.util;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import radaee.pdf.R;

/**
 * Zoom level, 1 to 10: the dialog's seek bar picks it, OK stores it under the preference's key as
 * a float (3 until one is stored).
 */
public class ZoomSetPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
    private SeekBar m_bar;
    private TextView m_label;

    public ZoomSetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogLayoutResource(R.layout.zoom_level_dialog);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);
        m_label = (TextView) view.findViewById(R.id.zoom_value_label);
        m_bar = (SeekBar) view.findViewById(R.id.zoom_level_bar);
        m_bar.setOnSeekBarChangeListener(this);
        // A stored 3.0 becomes progress 2; a fractional stored value is truncated, so 2.7 becomes
        // progress 1.
        m_bar.setProgress((int) getPersistedFloat(3.0F) - 1);
        // Called directly because setProgress with an unchanged value does not notify the
        // listener, and the label still needs its first text.
        onProgressChanged(m_bar, m_bar.getProgress(), false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Shown as a float string, so progress 4 reads 5.0.
        m_label.setText(String.valueOf(progress + 1.0F));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult)
            persistFloat(m_bar.getProgress() + 1.0F);
    }
}
