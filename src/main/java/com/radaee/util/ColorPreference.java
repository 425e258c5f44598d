package com.radaee.util;
// SKELETON: to be written
public class ColorPreference extends android.preference.DialogPreference {
    public ColorPreference(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    public void setType(int type) {}
}
