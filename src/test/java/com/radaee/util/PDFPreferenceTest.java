/*
 * Exercises the PDFPreference screen. Rows are tapped by key, dialogs answered through Robolectric
 * shadows, and each setting checked in up to three places: the value in the screen's
 * SharedPreferences, the row's summary, and the matching Global field. Each test gets a new
 * activity from open(); reset puts the paid flag, the billing grant and Global's defaults back so
 * no test leaks them into the next. The path test runs PathActivity too and hands its result back
 * by hand.
 */
package com.radaee.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.radaee.fileui.PathActivity;
import com.radaee.pdf.Global;
import com.radaee.util.billing.BillingHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.Supplier;

import radaee.pdf.R;

@RunWith(RobolectricTestRunner.class)
public class PDFPreferenceTest {
    /**
     * Set by open(), which a test may call again to rebuild the screen.
     */
    private PDFPreference act;

    @After
    public void reset() {
        Global.user_paid = false;
        BillingHelper.grant_next_purchase = false;
        Global.default_config();
    }

    @Before
    public void open() {
        act = Robolectric.buildActivity(PDFPreference.class).setup().get();
    }

    private SharedPreferences store() {
        // The same store the reader reads its settings from.
        return PDFPreference.getSharedPreferences(act);
    }

    private static void idle() {
        // Runs posted tasks so listeners, dialogs and toasts finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the preference with this key; returns the dialog it opened, if any. */
    private Dialog click(String key) {
        // Every row is scanned. If no row has the key, nothing is clicked and the latest dialog,
        // possibly an older one, is returned. Check-box rows open no dialog, and callers ignore
        // the result there.
        ListAdapter rows = act.getListView().getAdapter();
        for (int i = 0; i < rows.getCount(); i++)
            if (key.equals(((Preference) rows.getItem(i)).getKey()))
                act.getListView().performItemClick(null, i, 0);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    private void choose(String key, int item) {
        // Picks the item at this index in the list dialog the row opens.
        shadowOf((AlertDialog) click(key)).clickOnItem(item);
        idle();
    }

    private void ok(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String toast() {
        // Null while no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listChoicesShowStoreAndSetGlobal() {
        // Each row holds the key, the item index to pick, the stored string, the summary shown, a
        // getter for the Global field, and its expected value. For example, render quality item 2
        // stores "2", shows "High" and sets Global.render_mode to 2.
        Object[][] cases = {
                {PDFPreference.KEY_RENDER_QUALITY, 2, "2", "High", (Supplier<Object>) () -> Global.render_mode, 2},
                {PDFPreference.KEY_FLING_SPEED, 4, "0.3", "Fastest Speed", (Supplier<Object>) () -> Global.fling_speed, 0.3f},
                {PDFPreference.KEY_FLING_DISTANCE, 0, "1.2", "Short Distance", (Supplier<Object>) () -> Global.fling_dis, 1.2f},
                {PDFPreference.KEY_DEFAULT_VIEW, 2, "2", "Page Mode", (Supplier<Object>) () -> Global.def_view, 2},
                {PDFPreference.KEY_INK_WIDTH, 3, "5.0", "5", (Supplier<Object>) () -> Global.inkWidth, 5f},
                {PDFPreference.KEY_LINE_WIDTH, 0, "1.0", "1", (Supplier<Object>) () -> Global.lineWidth, 1f},
                {PDFPreference.KEY_RECT_WIDTH, 1, "2.0", "2", (Supplier<Object>) () -> Global.rectWidth, 2f},
                {PDFPreference.KEY_ELLIPSE_WIDTH, 3, "5.0", "5", (Supplier<Object>) () -> Global.ellipseWidth, 5f},
        };
        for (Object[] c : cases) {
            String key = (String) c[0];
            choose(key, (Integer) c[1]);
            // The key as message names the failing case.
            assertEquals(key, c[2], store().getString(key, null));
            assertEquals(key, c[3], act.findPreference(key).getSummary());
            // The expected value is boxed, so its type must match the field's: 0.3f for a float
            // field, 2 for an int.
            assertEquals(key, c[5], ((Supplier<?>) c[4]).get());
        }
    }

    @Test
    public void checkBoxesStoreTheirStateWhereTheReaderReadsIt() {
        String[] keys = {PDFPreference.KEY_SHOW_HINT, PDFPreference.KEY_MATCH_CASE, PDFPreference.KEY_WHOLE_WORD,
                PDFPreference.KEY_DARK_MODE, PDFPreference.KEY_WAKE_LOCK, PDFPreference.KEY_BIDI_MODE,
                PDFPreference.KEY_VOLUME_KEY};
        for (String key : keys) {
            // The current state is passed as the default below, so a key that was never written
            // fails the test.
            boolean was = ((CheckBoxPreference) act.findPreference(key)).isChecked();
            click(key);
            assertEquals(key, !was, store().getBoolean(key, was));
        }
        // The single toggle of dark mode must turn Global.dark_mode on.
        assertTrue(Global.dark_mode);
    }

    @Test
    public void coloursStoreAndSetGlobal() {
        Object[][] cases = {
                {PDFPreference.KEY_INK_COLOR, (Supplier<Integer>) () -> Global.inkColor},
                {PDFPreference.KEY_RECT_COLOR, (Supplier<Integer>) () -> Global.rectColor},
                {PDFPreference.KEY_RECT_FILL_COLOR, (Supplier<Integer>) () -> Global.rectFillColor},
                {PDFPreference.KEY_ELLIPSE_COLOR, (Supplier<Integer>) () -> Global.ellipseColor},
                {PDFPreference.KEY_ELLIPSE_FILL_COLOR, (Supplier<Integer>) () -> Global.ellipseFillColor},
                {PDFPreference.KEY_LINE_COLOR, (Supplier<Integer>) () -> Global.lineColor},
        };
        // Incremented before each use, so the first case enters "ff00ff02" and each case a
        // different colour; a value left by the previous case can't pass.
        int color = 0xFF00FF01;
        for (Object[] c : cases) {
            String key = (String) c[0];
            AlertDialog dialog = (AlertDialog) click(key);
            assertEquals(act.getString(R.string.select_color_title), shadowOf(dialog).getTitle());
            ((EditText) shadowOf(dialog).getView()).setText(Integer.toHexString(++color));
            ok(dialog);
            // The colour is stored as an int and copied to the Global field.
            assertEquals(key, color, store().getInt(key, 0));
            assertEquals(key, color, (int) ((Supplier<Integer>) c[1]).get());
        }
    }

    @Test
    public void zoomStoresItsFloat() {
        AlertDialog dialog = (AlertDialog) click(PDFPreference.KEY_ZOOM_LEVEL);
        TextView label = dialog.findViewById(R.id.zoom_value_label);
        // The label starts at 3.0; setting progress 4 must update it to 5.0 before OK stores that
        // float.
        assertEquals("3.0", label.getText().toString());
        ((SeekBar) dialog.findViewById(R.id.zoom_level_bar)).setProgress(4);
        assertEquals("5.0", label.getText().toString());
        ok(dialog);
        assertEquals(5.0f, store().getFloat(PDFPreference.KEY_ZOOM_LEVEL, 0), 0);
    }

    @Test
    public void resetWritesDefaultsBackAndResetsTheScreen() {
        choose(PDFPreference.KEY_RENDER_QUALITY, 2);
        choose(PDFPreference.KEY_FLING_SPEED, 4);
        choose(PDFPreference.KEY_DEFAULT_VIEW, 1);
        click(PDFPreference.KEY_MATCH_CASE);
        click(PDFPreference.KEY_WAKE_LOCK);
        click(PDFPreference.KEY_DARK_MODE);
        // The zoom is written straight to the store, not through its dialog.
        store().edit().putFloat(PDFPreference.KEY_ZOOM_LEVEL, 8).commit();
        // Zeroed so that the reset must restore 0x80404040 itself.
        Global.inkColor = 0;
        click(PDFPreference.KEY_RESET_DEFAULT);
        SharedPreferences store = store();
        // The reset writes the defaults into the store and refreshes the summaries and check boxes
        // shown.
        assertEquals("1", store.getString(PDFPreference.KEY_RENDER_QUALITY, null));
        assertEquals("0.2", store.getString(PDFPreference.KEY_FLING_SPEED, null));
        assertEquals("0", store.getString(PDFPreference.KEY_DEFAULT_VIEW, null));
        assertEquals("Medium", act.findPreference(PDFPreference.KEY_RENDER_QUALITY).getSummary());
        assertEquals("Medium Speed", act.findPreference(PDFPreference.KEY_FLING_SPEED).getSummary());
        assertEquals("Vertical Mode", act.findPreference(PDFPreference.KEY_DEFAULT_VIEW).getSummary());
        assertEquals(3.0f, store.getFloat(PDFPreference.KEY_ZOOM_LEVEL, 0), 0);
        for (String key : new String[]{PDFPreference.KEY_MATCH_CASE, PDFPreference.KEY_WAKE_LOCK, PDFPreference.KEY_DARK_MODE}) {
            assertFalse(key, ((CheckBoxPreference) act.findPreference(key)).isChecked());
            assertFalse(key, store.getBoolean(key, true));
        }
        assertEquals(1, Global.render_mode);
        assertEquals(0.2f, Global.fling_speed, 0);
        assertEquals(0, Global.def_view);
        assertFalse(Global.dark_mode);
        assertEquals(0x80404040, Global.inkColor);
    }

    private PathActivity pathActivity(Intent intent) {
        return Robolectric.buildActivity(PathActivity.class, intent).setup().get();
    }

    private void returnResult(Intent request, Activity from) {
        // Hands PathActivity's result code and intent to act, as if the started activity had
        // returned them.
        shadowOf(act).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    @Test
    public void defaultPathIsTheFolderChosenInPathActivity() {
        File books = new File(Environment.getExternalStorageDirectory(), "books");
        // mkdirs returning true means the folder did not exist before.
        assertTrue(books.mkdirs());
        click(PDFPreference.KEY_DEFAULT_PATH);
        Intent request = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(PathActivity.class.getName(), request.getComponent().getClassName());

        PathActivity path = pathActivity(request);
        // Cancel finishes PathActivity, and the result it returns leaves the key unset.
        path.findViewById(R.id.btn_cancel).performClick();
        assertTrue(path.isFinishing());
        returnResult(request, path);
        assertFalse(store().contains(PDFPreference.KEY_DEFAULT_PATH));

        path = pathActivity(request);
        ListView list = path.findViewById(R.id.file_list_view);
        // Clicking the "books" row enters that folder, so the path label shows it.
        for (int i = 0; i < list.getCount(); i++)
            if ("books".equals(list.getItemAtPosition(i)))
                list.performItemClick(null, i, 0);
        assertEquals(books.getPath(), ((TextView) path.findViewById(R.id.txt_path)).getText().toString());
        // Confirm returns the folder, and the screen stores its path.
        path.findViewById(R.id.btn_confirm).performClick();
        returnResult(request, path);
        assertEquals(books.getPath(), store().getString(PDFPreference.KEY_DEFAULT_PATH, null));
    }

    @Test
    public void buyAndRestoreAnswerUnpaidUnlessTheTestGrantsAPurchase() {
        // Without a grant, buying leaves the user unpaid and shows no toast.
        click(PDFPreference.KEY_BUY_FULL_VERSION);
        assertFalse(Global.user_paid);
        assertNull(toast());
        // Restoring shows the consume toast and still leaves the user unpaid.
        click(PDFPreference.KEY_RESTORE_PURCHASE);
        assertEquals(act.getString(R.string.consume_field_label), toast());
        assertFalse(Global.user_paid);

        // With the grant set, the next purchase marks the user paid and shows the success toast.
        BillingHelper.grant_next_purchase = true;
        click(PDFPreference.KEY_BUY_FULL_VERSION);
        assertTrue(Global.user_paid);
        assertEquals(act.getString(R.string.pay_success_label), toast());
    }

    @Test
    public void importAndExportKeyAreRefused() {
        // Importing shows the check-failed toast, and exporting shows the key-missing toast.
        click(PDFPreference.KEY_IMPORT_KEY);
        assertEquals(act.getString(R.string.key_check_failed_label), toast());
        click(PDFPreference.KEY_EXPORT_KEY);
        assertEquals(act.getString(R.string.key_not_exist_label), toast());
    }

    @Test
    public void defaultViewOffersThreeModesUnpaidAndSixPaid() {
        assertEquals(3, ((AlertDialog) click(PDFPreference.KEY_DEFAULT_VIEW)).getListView().getCount());
        Global.user_paid = true;
        // Rebuilt so the list is built for a paid user.
        open();
        assertEquals(6, ((AlertDialog) click(PDFPreference.KEY_DEFAULT_VIEW)).getListView().getCount());
        // The last of the six items sets Global.def_view to 6 and shows "Dual Mode".
        choose(PDFPreference.KEY_DEFAULT_VIEW, 5);
        assertEquals(6, Global.def_view);
        assertEquals("Dual Mode", act.findPreference(PDFPreference.KEY_DEFAULT_VIEW).getSummary());
    }
}
