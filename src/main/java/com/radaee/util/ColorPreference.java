package com.radaee.util;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.radaee.pdf.Global;

import radaee.pdf.R;

/**
 * Colour of an annotation tool. The dialog takes the colour as ARGB hex (e.g. 80FF0000); OK stores
 * it under the preference's key as an int and sets the Global colour that setType picked.
 */
public class ColorPreference extends DialogPreference {
    /**
     * Set through setType before the dialog opens; it indexes the colours array, 0 to 5.
     */
    private int m_type;
    private EditText m_edit;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDialogTitle(R.string.select_color_title);
    }

    /** 0 ink, 1 rect, 2 rect fill, 3 ellipse, 4 ellipse fill, 5 line. */
    public void setType(int type) {
        m_type = type;
    }

    @Override
    protected View onCreateDialogView() {
        // Order matches setType's numbering.
        int[] colors = {Global.inkColor, Global.rectColor, Global.rectFillColor, Global.ellipseColor,
                Global.ellipseFillColor, Global.lineColor};
        m_edit = new EditText(getContext());
        m_edit.setSingleLine();
        // %08X keeps leading zeros and prints a negative int unsigned: 0x80FF0000 shows as
        // "80FF0000".
        m_edit.setText(String.format("%08X", colors[m_type]));
        return m_edit;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (!positiveResult)
            return;
        int color;
        try {
            // Parsed as a long and cast so that values from 80000000 up wrap to negative ARGB
            // ints: "80FF0000" gives -2130771968. Integer.parseInt would reject that text. Only
            // the low 32 bits of longer input are kept.
            color = (int) Long.parseLong(m_edit.getText().toString().trim(), 16);
        } catch (NumberFormatException e) {
            // Text that is not hex leaves both the stored value and the Global colour unchanged.
            return;
        }
        persistInt(color);
        // A type outside 0 to 5 is still stored, but no Global colour changes.
        switch (m_type) {
            case 0: Global.inkColor = color; break;
            case 1: Global.rectColor = color; break;
            case 2: Global.rectFillColor = color; break;
            case 3: Global.ellipseColor = color; break;
            case 4: Global.ellipseFillColor = color; break;
            case 5: Global.lineColor = color; break;
        }
    }
}
