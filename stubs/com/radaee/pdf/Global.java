package com.radaee.pdf;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * Stand-in for the PDF engine's global state (the engine is outside code and is not rebuilt):
 * the settings the reader and the view share, the licence check, and the temporary folder.
 * Init is the engine's licence check and always refuses: no key is made or accepted here.
 */
public class Global {
    public static String tmp_path;
    public static boolean user_paid = false;
    public static boolean SHOW_PAY_SUCESS_TOAST = false;
    public static PDFRecent recentFiles;
    public static final int mDefualtRequest = 611;
    public static final int mRequestCode = 612;

    public static int def_view = 0;
    public static int render_mode = 1;
    public static float fling_speed = 0.2f;
    public static float fling_dis = 1.8f;
    public static boolean dark_mode = false;
    public static float inkWidth = 3;
    public static float lineWidth = 3;
    public static float rectWidth = 3;
    public static float ellipseWidth = 3;
    public static int inkColor = 0x80404040;
    public static int lineColor = 0x80404040;
    public static int rectColor = 0x80FF0000;
    public static int rectFillColor = 0x800000FF;
    public static int ellipseColor = 0x80FF0000;
    public static int ellipseFillColor = 0x800000FF;

    /** Sets up the temporary folder and checks the licence, which this stand-in always refuses. */
    public static boolean Init(Activity act, int licenseType, String company, String mail, String serial) {
        File tmp = new File(act.getCacheDir(), "rdtmp");
        tmp.mkdirs();
        tmp_path = tmp.getAbsolutePath();
        return false;
    }

    /** Called only after a purchase that the billing service granted. */
    public static void KeyGen(Context context) {
        user_paid = true;
    }

    public static boolean importKey() {
        return false;
    }

    public static boolean exportKey() {
        return false;
    }

    public static void default_config() {
        def_view = 0;
        render_mode = 1;
        fling_speed = 0.2f;
        fling_dis = 1.8f;
        dark_mode = false;
        inkWidth = lineWidth = rectWidth = ellipseWidth = 3;
        inkColor = lineColor = 0x80404040;
        rectColor = ellipseColor = 0x80FF0000;
        rectFillColor = ellipseFillColor = 0x800000FF;
    }

    public static void RemoveTmp() {
        File[] files = tmp_path == null ? null : new File(tmp_path).listFiles();
        if (files == null)
            return;
        for (File file : files)
            file.delete();
    }
}
