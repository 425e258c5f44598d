package com.radaee.util;
// SKELETON: to be written
public class ZoomSetPreference extends android.preference.DialogPreference {
    public ZoomSetPreference(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
    
}
