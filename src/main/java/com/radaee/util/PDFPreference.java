/*
 * Shows the reader's settings screen, bound to a private SharedPreferences file of its own name,
 * and keeps the list settings in step across three places: the stored string, the on-screen widget
 * and the matching static field on Global. onCreate loads value-to-label tables from string-array
 * resources, inflates the preference XML, then seeds each widget's value and summary from storage.
 * onPreferenceChange handles user edits: it parses the new string, updates the summary and value,
 * copies the value into Global and commits. The reset item replays Global.default_config values
 * through that same method. The purchase and key items drive BillingHelper, whose setup is started
 * in onResume and released in onPause and onDestroy.
 */
package com.radaee.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.Toast;

import com.radaee.fileui.PathActivity;
import com.radaee.pdf.Global;
import com.radaee.util.billing.BillingHelper;
import com.radaee.util.billing.BillingHelper.OnConsumeFinishedListener;
import com.radaee.util.billing.BillingHelper.OnPurchaseFinishedListener;
import com.radaee.util.billing.BillingHelper.OnSetupFinishedListener;
import com.radaee.util.billing.IabResult;
import com.radaee.util.billing.Purchase;

import java.util.Vector;

import radaee.pdf.R;

/**
 * Acts as the change listener for the list settings and dark mode, and as the click listener for
 * the reset, purchase, restore, key import/export and default path items. Every listener is
 * registered in onCreate, so the fields the callbacks compare by reference are set before any
 * callback can run.
 */
public class PDFPreference extends PreferenceActivity implements OnPreferenceChangeListener, OnPreferenceClickListener {

	/**
	 * preference names
	 */
	public static final String PDF_PREFERENCE_NAME = "radaee.pdf.preference";

	/**
	 * List settings are stored as strings even when numeric, because ListPreference values are
	 * strings; readers parse them, e.g. the fling speed default "0.20" becomes 0.2f.
	 */
	public static final String KEY_FLING_SPEED = "preferences_fling_speed";
	public static final String KEY_FLING_DISTANCE = "preferences_fling_distance";

	/**
	 * The hint checkbox has no listener; the reset item is click-only and stores nothing under its
	 * own key.
	 */
	public static final String KEY_SHOW_HINT = "preferences_show_hint";
	public static final String KEY_RESET_DEFAULT = "preferences_restore_default";

	/**
	 * Color keys hold ints written with putInt by the reset action.
	 */
	public static final String KEY_INK_COLOR = "preferences_ink_annotation_color";
	public static final String KEY_LINE_COLOR = "preferences_line_annotation_color";
	public static final String KEY_RECT_COLOR = "preferences_rect_annotation_color";
	public static final String KEY_RECT_FILL_COLOR = "preferences_rect_annotation_fill_color";
	public static final String KEY_ELLIPSE_COLOR = "preferences_ellipse_annotation_color";
	public static final String KEY_ELLIPSE_FILL_COLOR = "preferences_ellipse_annotation_fill_color";

	/**
	 * Render quality and default view are parsed as ints, unlike the float-valued fling keys.
	 */
	public static final String KEY_RENDER_QUALITY = "preferences_render_quality";
	public static final String KEY_DEFAULT_VIEW = "preferences_default_view";

	/**
	 * Width keys hold strings such as "3", which onCreate and onPreferenceChange parse as floats.
	 */
	public static final String KEY_INK_WIDTH = "preferences_ink_annotation_width";
	public static final String KEY_LINE_WIDTH = "preferences_line_annotation_width";
	public static final String KEY_RECT_WIDTH = "preferences_rect_annotation_width";
	public static final String KEY_ELLIPSE_WIDTH = "preferences_ellipse_annotation_width";

	/**
	 * Click-only items; once Global.user_paid is set, their titles switch to the full-version
	 * text.
	 */
	public static final String KEY_BUY_FULL_VERSION = "preferences_buy_fullversion";
	public static final String KEY_RESTORE_PURCHASE="preferences_restore_purchase";

	/**
	 * Holds the folder chosen through PathActivity, which onActivityResult writes and resetPref
	 * sets to a fixed path.
	 */
	public static final String KEY_DEFAULT_PATH = "preferences_default_path";

	/**
	 * Click-only items that call Global.importKey or Global.exportKey and report the boolean
	 * result in a toast.
	 */
	public static final String KEY_IMPORT_KEY = "preferences_import_key";
	public static final String KEY_EXPORT_KEY = "preferences_export_key";

	public static final String KEY_VOLUME_KEY = "preferences_volume_key";

	/**
	 * Search and display flags stored as booleans; of these, only dark mode is mirrored into
	 * Global here.
	 */
	public static final String KEY_DARK_MODE = "preferences_dark_mode";
	public static final String KEY_MATCH_CASE = "preferences_match_case";
	public static final String KEY_WHOLE_WORD = "preferences_whole_word";

	public static final String KEY_BIDI_MODE = "preferences_bidi_mode";

	/**
	 * Written as a float by the reset action (3.0F), unlike the string-valued list keys.
	 */
	public static final String KEY_ZOOM_LEVEL = "preferences_zoom_level";

	public static final String KEY_WAKE_LOCK = "preferences_wake_lock";

	/**
	 * Widget handles looked up by key in onCreate; the callbacks compare the incoming Preference
	 * against them by reference to choose a branch.
	 */
	private ListPreference mFlingSpeed;

	private ListPreference mRenderQuality;

	private ListPreference mViewMode;

	private ListPreference mFlingDistance;

	private CheckBoxPreference mShowHint;

	private Preference mReset;

	private CheckBoxPreference mVolumeKey;

	private CheckBoxPreference mDarkMode;
	private CheckBoxPreference mMatchCase;
	private CheckBoxPreference mWholeWord;

	private CheckBoxPreference mBidiMode;

	/**
	 * Each of these six color preferences receives a different setType number in onCreate.
	 */
	private ColorPreference mInkColor;
	private ColorPreference mLineColor;
	private ColorPreference mRectColor;
	private ColorPreference mRectFillColor;
	private ColorPreference mEllipseColor;
	private ColorPreference mEllipseFillColor;

	private ListPreference mInkWidth;
	private ListPreference mLineWidth;
	private ListPreference mRectWidth;
	private ListPreference mEllipseWidth;

	private Preference mBuyFullVersion;
	private Preference mRestorePurchase;
	
	private Preference mDefaultPath;

	private Preference mImportKey;
	private Preference mExportKey;

	private ZoomSetPreference mZoomLevel;

	private CheckBoxPreference mScreenLock;

	/* map fling speed value to text */
	private valueMapping[] mFlingValues = new valueMapping[5];
	/* map render quality value to text */
	private valueMapping[] mQValues = new valueMapping[3];
	/* map fling distance value to text */
	private valueMapping[] mDistanceValues = new valueMapping[3];
	/* map view mode value to text */
	private Vector<valueMapping> mViewValues = new Vector<valueMapping>();
	/* map line width value to text*/
	private valueMapping[] mInkWidthValues = new valueMapping[4];


	/**
	 * Set to true by resetPref once the defaults are committed.
	 */
	public static boolean resetDone = false;

	/**
	 * Scans every entry, so the last exact float match wins, and falls back to the fixed text when
	 * none matches. For example, a stored "0.20" parses to 0.2f, which equals a resource value
	 * written as "0.2". A speed that is not among the resource values yields "Medium Speed".
	 */
	String getFlingName(float value) {
		String name = "Medium Speed";
		for (int i = 0; i < mFlingValues.length; i++) {
			if (value == mFlingValues[i].value) {
				name = mFlingValues[i].dispName;
			}
		}
		return name;
	}

	/**
	 * Same scan as getFlingName, over the three fling distance entries, with "Medium Distance" as
	 * the fallback.
	 */
	String getdistanceName(float value) {
		String name = "Medium Distance";
		for (int i = 0; i < mDistanceValues.length; i++) {
			if (value == mDistanceValues[i].value) {
				name = mDistanceValues[i].dispName;
			}
		}
		return name;
	}

	/**
	 * Takes the int render mode widened to float, e.g. 1 becomes 1.0f, and returns "Medium" when
	 * no quality entry matches.
	 */
	String getQName(float value) {
		String name = "Medium";
		for (int i = 0; i < mQValues.length; i++) {
			if (value == mQValues[i].value) {
				name = mQValues[i].dispName;
			}
		}
		return name;
	}

	/**
	 * Searches only the entries loaded in onCreate: three for unpaid users, six for paid ones. An
	 * unpaid user with a stored mode beyond the first three therefore sees "Vertical Mode".
	 */
	String getViewName(float value) {
		String name = "Vertical Mode";
		for (int i = 0; i < mViewValues.size(); i++) {
			if (value == mViewValues.get(i).value) {
				name = mViewValues.get(i).dispName;
			}
		}
		return name;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* load string arrays from XML files */
		Resources res = getResources();

		/* load fling speed value and labels */
		String[] speeds = res.getStringArray(R.array.preferences_fling_labels);
		// Each label and value array must hold at least as many entries as are read by index
		// below, or the reads throw. Any non-numeric value throws NumberFormatException.
		String[] speedValues = res
				.getStringArray(R.array.preferences_fling_values);

		mFlingValues[0] = new valueMapping(Float.parseFloat(speedValues[0]),
				speeds[0]);
		mFlingValues[1] = new valueMapping(Float.parseFloat(speedValues[1]),
				speeds[1]);
		mFlingValues[2] = new valueMapping(Float.parseFloat(speedValues[2]),
				speeds[2]);
		mFlingValues[3] = new valueMapping(Float.parseFloat(speedValues[3]),
				speeds[3]);
		mFlingValues[4] = new valueMapping(Float.parseFloat(speedValues[4]),
				speeds[4]);
		/* load render quality value and labels */
		speeds = res.getStringArray(R.array.preferences_render_labels);
		speedValues = res.getStringArray(R.array.preferences_render_values);

		mQValues[0] = new valueMapping(Float.parseFloat(speedValues[0]),
				speeds[0]);
		mQValues[1] = new valueMapping(Float.parseFloat(speedValues[1]),
				speeds[1]);
		mQValues[2] = new valueMapping(Float.parseFloat(speedValues[2]),
				speeds[2]);

		/* load fling distance value and labels */
		speeds = res.getStringArray(R.array.preferences_fling_distance_labels);
		speedValues = res
				.getStringArray(R.array.preferences_fling_distance_values);

		mDistanceValues[0] = new valueMapping(Float.parseFloat(speedValues[0]),
				speeds[0]);
		mDistanceValues[1] = new valueMapping(Float.parseFloat(speedValues[1]),
				speeds[1]);
		mDistanceValues[2] = new valueMapping(Float.parseFloat(speedValues[2]),
				speeds[2]);

		/* load view mode value and labels */
		speeds = res.getStringArray(R.array.preferences_default_view_labels);
		speedValues = res.getStringArray(R.array.preferences_default_view_values);
		String[] viewLabels;
		String[] viewValues;
		// Unpaid users are offered only the first three view modes and paid users six, so the
		// resource arrays need at least six entries for the paid case.
		if(Global.user_paid == false ){
			viewLabels =new String[3];
			viewValues =new String[3];
		}else{
			viewLabels =new String[6];
			viewValues =new String[6];
		}
		for(int i = 0; i <viewValues.length; i++){
			viewLabels[i] = speeds[i];
			viewValues[i] = speedValues[i];
			// mViewValues mirrors exactly the choices offered, so getViewName and the list agree
			// on which modes have labels.
			mViewValues.add(i, new valueMapping(Float.parseFloat(viewValues[i]), viewLabels[i]));
		}

		/* load ink annot width */
		speeds = res.getStringArray(R.array.preferences_annotation_width_labels);
		// Width labels double as values and are parsed as ints, so each label must be a
		// whole-number string.
		mInkWidthValues[0] = new valueMapping(Integer.parseInt(speeds[0]),
				speeds[0]);
		mInkWidthValues[1] = new valueMapping(Integer.parseInt(speeds[1]),
				speeds[1]);
		mInkWidthValues[2] = new valueMapping(Integer.parseInt(speeds[2]),
				speeds[2]);
		mInkWidthValues[3] = new valueMapping(Integer.parseInt(speeds[3]),
				speeds[3]);

		/* inflate preference layout */
		getPreferenceManager().setSharedPreferencesName(PDF_PREFERENCE_NAME);
		// The file name is set before inflating so the XML preferences bind to the same private
		// file that getSharedPreferences opens, not the default one.
		addPreferencesFromResource(R.xml.preferences);
		PreferenceScreen prefScreen = getPreferenceScreen();

		getListView().setBackgroundResource(R.drawable.general_background);

		// The fallbacks here, "0.20", "1", "1.8" and "0", match the setDefaultValue calls below.
		SharedPreferences reader = getSharedPreferences(this);
		/* init fling speed */
		Float flingSpeed = Float.parseFloat(reader.getString(KEY_FLING_SPEED, "0.20"));
		/* init render quality */
		int rQuality = Integer.parseInt(reader.getString(KEY_RENDER_QUALITY,
				"1"));
		/* init fling distance */
		Float flingDistance = Float.parseFloat(reader.getString(
				KEY_FLING_DISTANCE, "1.8"));
		/* init default view mode */
		int defaultMode = Integer.parseInt(reader.getString(KEY_DEFAULT_VIEW,
				"0"));
		/* Initiate values */
		String name = getQName(rQuality);

		// findPreference returns null for a key absent from the XML, and the cast throws if the
		// declared type differs. Every key used here must therefore exist in R.xml.preferences
		// with the matching type.
		mRenderQuality = (ListPreference) prefScreen.findPreference(KEY_RENDER_QUALITY);
		mRenderQuality.setSummary(name);
		// set the change listener
		mRenderQuality.setOnPreferenceChangeListener(this);
		// set the default value
		mRenderQuality.setDefaultValue(1);
		// Calling setValue does not fire the change listener. It stores the string and selects the
		// current choice in the list.
		mRenderQuality.setValue(String.valueOf(rQuality));

		/* Initiate fling speed */
		mFlingSpeed = (ListPreference) prefScreen.findPreference(KEY_FLING_SPEED);
		name = getFlingName(flingSpeed);
		mFlingSpeed.setSummary(name);
		// set the change listener
		mFlingSpeed.setOnPreferenceChangeListener(this);
		// set the default value
		mFlingSpeed.setDefaultValue(0.2F);
		// String.valueOf turns 0.2f into "0.2", so the stored text can differ from the default
		// "0.20". The list marks a choice only if an entry value matches that text exactly.
		mFlingSpeed.setValue(String.valueOf(flingSpeed));
		
		mFlingDistance = (ListPreference) prefScreen.findPreference(KEY_FLING_DISTANCE);
		name = getdistanceName(flingDistance);
		mFlingDistance.setSummary(name);
		// set the change listener
		mFlingDistance.setOnPreferenceChangeListener(this);
		// set the default value
		mFlingDistance.setDefaultValue(1.8F);
		mFlingDistance.setValue(String.valueOf(flingDistance));

		mViewMode = (ListPreference) prefScreen.findPreference(KEY_DEFAULT_VIEW);
		name = getViewName(defaultMode);
		mViewMode.setSummary(name);
		// The trimmed arrays built earlier replace the XML entries, so an unpaid user can pick
		// only the first three modes.
		mViewMode.setEntries(viewLabels);
		mViewMode.setEntryValues(viewValues);
		// set the change listener
		mViewMode.setOnPreferenceChangeListener(this);
		// set the default value
		mViewMode.setDefaultValue(0);
		mViewMode.setValue(String.valueOf(defaultMode));

		// A stored "3" parses to 3.0f, so the summary and list value become "3.0". The four width
		// settings repeat this pattern.
		Float lineWidth = Float.parseFloat(reader.getString(KEY_INK_WIDTH, "3"));
		mInkWidth = (ListPreference) prefScreen.findPreference(KEY_INK_WIDTH);
		mInkWidth.setSummary(String.valueOf(lineWidth));
		mInkWidth.setOnPreferenceChangeListener(this);
		mInkWidth.setDefaultValue("3");
		mInkWidth.setValue(String.valueOf(lineWidth));

		lineWidth = Float.parseFloat(reader.getString(KEY_LINE_WIDTH, "3"));
		mLineWidth = (ListPreference) prefScreen.findPreference(KEY_LINE_WIDTH);
		mLineWidth.setSummary(String.valueOf(lineWidth));
		mLineWidth.setOnPreferenceChangeListener(this);
		mLineWidth.setDefaultValue("3");
		mLineWidth.setValue(String.valueOf(lineWidth));

		lineWidth = Float.parseFloat(reader.getString(KEY_RECT_WIDTH, "3"));
		mRectWidth = (ListPreference) prefScreen.findPreference(KEY_RECT_WIDTH);
		mRectWidth.setSummary(String.valueOf(lineWidth));
		mRectWidth.setOnPreferenceChangeListener(this);
		mRectWidth.setDefaultValue("3");
		mRectWidth.setValue(String.valueOf(lineWidth));

		lineWidth = Float.parseFloat(reader.getString(KEY_ELLIPSE_WIDTH, "3"));
		mEllipseWidth = (ListPreference) prefScreen.findPreference(KEY_ELLIPSE_WIDTH);
		mEllipseWidth.setSummary(String.valueOf(lineWidth));
		mEllipseWidth.setOnPreferenceChangeListener(this);
		mEllipseWidth.setDefaultValue("3");
		mEllipseWidth.setValue(String.valueOf(lineWidth));

		mShowHint = (CheckBoxPreference) prefScreen.findPreference(KEY_SHOW_HINT);
		/* get the default settings button */
		mReset = prefScreen.findPreference(KEY_RESET_DEFAULT);
		// set the click listener
		mReset.setOnPreferenceClickListener(this);

		mInkColor = (ColorPreference) prefScreen.findPreference(KEY_INK_COLOR);
		mInkColor.setType(0);

		mLineColor = (ColorPreference) prefScreen.findPreference(KEY_LINE_COLOR);
		mLineColor.setType(5);

		mRectColor = (ColorPreference) prefScreen.findPreference(KEY_RECT_COLOR);
		mRectColor.setType(1);
		mRectFillColor = (ColorPreference) prefScreen.findPreference(KEY_RECT_FILL_COLOR);
		mRectFillColor.setType(2);

		mEllipseColor = (ColorPreference) prefScreen.findPreference(KEY_ELLIPSE_COLOR);
		mEllipseColor.setType(3);
		mEllipseFillColor = (ColorPreference) prefScreen.findPreference(KEY_ELLIPSE_FILL_COLOR);
		mEllipseFillColor.setType(4);
		
		mZoomLevel = (ZoomSetPreference) prefScreen.findPreference(KEY_ZOOM_LEVEL);
		
		mBuyFullVersion = prefScreen.findPreference(KEY_BUY_FULL_VERSION);
		mBuyFullVersion.setOnPreferenceClickListener(this);
		// Paid users see the full-version text instead of the purchase prompt. onResume repeats
		// this for the buy item, so a purchase completed while the screen was away shows up.
		if(Global.user_paid){
			mBuyFullVersion.setTitle(R.string.preference_full_version_title);
			mBuyFullVersion.setSummary(R.string.preference_full_version_label);
		}
		mRestorePurchase = prefScreen.findPreference(KEY_RESTORE_PURCHASE);
		mRestorePurchase.setOnPreferenceClickListener(this);
		if(Global.user_paid){
			mRestorePurchase.setTitle(R.string.preference_full_version_title);
			mRestorePurchase.setSummary(R.string.preference_full_version_label);
		}
		mImportKey = prefScreen.findPreference(KEY_IMPORT_KEY);
		mImportKey.setOnPreferenceClickListener(this);
		mExportKey = prefScreen.findPreference(KEY_EXPORT_KEY);
		mExportKey.setOnPreferenceClickListener(this);

		mDefaultPath = prefScreen.findPreference(KEY_DEFAULT_PATH);
		mDefaultPath.setOnPreferenceClickListener(this);
		
		mMatchCase = (CheckBoxPreference) prefScreen.findPreference(KEY_MATCH_CASE);
		mWholeWord = (CheckBoxPreference) prefScreen.findPreference(KEY_WHOLE_WORD);

		// Dark mode is the only checkbox with a change listener, because its value is also copied
		// into Global.dark_mode.
		mDarkMode = (CheckBoxPreference) prefScreen.findPreference(KEY_DARK_MODE);
		mDarkMode.setOnPreferenceChangeListener(this);

		mScreenLock = (CheckBoxPreference) prefScreen.findPreference(KEY_WAKE_LOCK);
		
		mBidiMode = (CheckBoxPreference) prefScreen.findPreference(KEY_BIDI_MODE);

		mVolumeKey = (CheckBoxPreference) prefScreen.findPreference(KEY_VOLUME_KEY);

	}

	/**
	 * newValue must be a numeric String for the list branches, or the cast or parse throws.
	 * Returning false tells the framework not to store newValue itself, which is why each branch
	 * commits its own editor. The reset action also calls this method directly with values taken
	 * from Global.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		SharedPreferences pref = getSharedPreferences(this);
		Editor edit = pref.edit();
		if (preference == mRenderQuality) {
			// Render quality and view mode parse as int, e.g. "1" becomes 1 and is stored back as
			// "1".
			int fValue = Integer.parseInt((String) newValue);
			String name = getQName(fValue);
			// display the returned value
			mRenderQuality.setSummary(name);
			mRenderQuality.setValue(String.valueOf(fValue));
			Global.render_mode = fValue;

			edit.putString(KEY_RENDER_QUALITY, String.valueOf(fValue));
			edit.commit();
		} else if (preference == mFlingSpeed) {
			// get new value
			float fValue = Float.parseFloat((String) newValue);
			String name = getFlingName(fValue);
			// display the returned value
			mFlingSpeed.setSummary(name);
			mFlingSpeed.setValue(String.valueOf(fValue));
			Global.fling_speed = fValue;

			edit.putString(KEY_FLING_SPEED, String.valueOf(fValue));
			edit.commit();
		} else if (preference == mFlingDistance) {
			// get new value
			float fValue = Float.parseFloat((String) newValue);
			String name = getdistanceName(fValue);
			// display the returned value
			mFlingDistance.setSummary(name);
			mFlingDistance.setValue(String.valueOf(fValue));
			Global.fling_dis = fValue;

			edit.putString(KEY_FLING_DISTANCE, String.valueOf(fValue));
			edit.commit();
		} else if (preference == mViewMode) {
			// get new value
			int fValue = Integer.parseInt((String) newValue);
			String name = getViewName(fValue);
			// display the returned value
			mViewMode.setSummary(name);
			mViewMode.setValue(String.valueOf(fValue));
			Global.def_view = fValue;

			edit.putString(KEY_DEFAULT_VIEW, String.valueOf(fValue));
			edit.commit();
		}else if (preference == mInkWidth) {
			// get new value
			float lineWidth = Float.parseFloat((String) newValue);
			// The summary shows newValue as passed, e.g. "3", while the stored string is the float
			// text "3.0".
			mInkWidth.setSummary(String.valueOf(newValue));
			mInkWidth.setValue(String.valueOf(newValue));
			Global.inkWidth = lineWidth;

			edit.putString(KEY_INK_WIDTH, String.valueOf(lineWidth));
			edit.commit();
		} else if (preference == mLineWidth) {
			// get new value
			float lineWidth = Float.parseFloat((String) newValue);
			mLineWidth.setSummary(String.valueOf(newValue));
			mLineWidth.setValue(String.valueOf(newValue));
			Global.lineWidth = lineWidth;

			edit.putString(KEY_LINE_WIDTH, String.valueOf(lineWidth));
			edit.commit();
		} else if (preference == mRectWidth) {
			// get new value
			float lineWidth = Float.parseFloat((String) newValue);
			mRectWidth.setSummary(String.valueOf(newValue));
			mRectWidth.setValue(String.valueOf(newValue));
			Global.rectWidth = lineWidth;

			edit.putString(KEY_RECT_WIDTH, String.valueOf(lineWidth));
			edit.commit();
		} else if (preference == mEllipseWidth) {
			// get new value
			float lineWidth = Float.parseFloat((String) newValue);
			mEllipseWidth.setSummary(String.valueOf(newValue));
			mEllipseWidth.setValue(String.valueOf(newValue));
			Global.ellipseWidth = lineWidth;

			edit.putString(KEY_ELLIPSE_WIDTH, String.valueOf(lineWidth));
			edit.commit();
		} else if (preference == mDarkMode) {
			// Because the method returns false, the framework leaves the checkbox unchanged. The
			// code therefore flips it by hand, then saves and mirrors the new state.
			mDarkMode.setChecked(!mDarkMode.isChecked());
			edit.putBoolean(KEY_DARK_MODE, mDarkMode.isChecked());
			Global.dark_mode = mDarkMode.isChecked();
			edit.commit();
		}
		return false;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Global is reset first; each list setting then goes through onPreferenceChange, so the
		// widgets, Global and storage agree.
		if (preference == mReset) {
			/* set default values */
			Global.default_config();

			// This editor is separate from the ones onPreferenceChange commits, and its puts are
			// written only at its final commit. That last commit leaves every key it touches at
			// the value put here, e.g. the four widths at "3".
			Editor edit = getSharedPreferences(this).edit();
			edit.putString(KEY_DEFAULT_VIEW, String.valueOf(Global.def_view));
			onPreferenceChange(mViewMode, String.valueOf(Global.def_view));

			edit.putString(KEY_FLING_DISTANCE,
					String.valueOf(Global.fling_dis));
			onPreferenceChange(mFlingDistance,
							String.valueOf(Global.fling_dis));

			edit.putString(KEY_FLING_SPEED,
					String.valueOf(Global.fling_speed));
			onPreferenceChange(mFlingSpeed,
							String.valueOf(Global.fling_speed));

			edit.putString(KEY_RENDER_QUALITY, String.valueOf(Global.render_mode));
			onPreferenceChange(mRenderQuality,
					String.valueOf(Global.render_mode));

			edit.putBoolean(KEY_MATCH_CASE, false);
			edit.putBoolean(KEY_WHOLE_WORD, true);
			edit.putBoolean(KEY_DARK_MODE, false);
			// This flag is also written in onActivityResult, set to false after a successful
			// result for request code 612.
			edit.putBoolean("preferences_show_order_dialog", true);
			
			edit.putInt(KEY_INK_COLOR, -2143272896);
			edit.putInt(KEY_LINE_COLOR, -2143272896);
			edit.putInt(KEY_RECT_COLOR, -2130771968);
			edit.putInt(KEY_RECT_FILL_COLOR, -2147483393);
			edit.putInt(KEY_ELLIPSE_COLOR, -2130771968);
			edit.putInt(KEY_ELLIPSE_FILL_COLOR, -2147483393);
			
			edit.putFloat(KEY_ZOOM_LEVEL, 3.0F);
			edit.putString(KEY_INK_WIDTH, "3");
			edit.putString(KEY_LINE_WIDTH, "3");
			edit.putString(KEY_RECT_WIDTH, "3");
			edit.putString(KEY_ELLIPSE_WIDTH, "3");
			onPreferenceChange(mInkWidth,	String.valueOf(Global.inkWidth));
			onPreferenceChange(mLineWidth,	String.valueOf(Global.lineWidth));
			onPreferenceChange(mRectWidth,	String.valueOf(Global.rectWidth));
			onPreferenceChange(mEllipseWidth,	String.valueOf(Global.ellipseWidth));

			edit.commit();

			// setChecked stores each value as well. That covers show hint, wake lock, bidi and
			// volume key, which the editor above does not write.
			mShowHint.setChecked(true);

			mMatchCase.setChecked(false);
			mWholeWord.setChecked(true);

			mDarkMode.setChecked(false);
			mScreenLock.setChecked(false);

			mBidiMode.setChecked(false);
			
			mVolumeKey.setChecked(true);

		}else if(preference == mBuyFullVersion){
			// Already-paid users skip billing entirely.
			if(Global.user_paid)
				return false;
			
			// Setup must finish before purchaseFullEdition is called. If setup fails, nothing
			// further happens and no message is shown.
			BillingHelper.init(this, new OnSetupFinishedListener() {
				
				@Override
				public void onSetupFinished(IabResult result) {
					result.getMessage();
					if(result.isFailure()){
						return;
					}else{
						// _this is used because, inside the anonymous listener, this refers to the
						// listener, not the activity.
						BillingHelper.purchaseFullEdition(_this, new OnPurchaseFinishedListener() {
							
							@Override
							public void onPurchaseFinished(IabResult result,Purchase info) {
								result.getMessage();
								if (result.isFailure()) {
									// Handle error
									return;
								}
								// Runs only on a successful purchase; a failed purchase ends
								// without a message.
								Global.KeyGen(_this);
								Toast.makeText(_this, R.string.pay_success_label,Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			});
			
			
		}else if(preference == mImportKey){
			if(Global.importKey())
				Toast.makeText(this, R.string.import_success_label, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, R.string.key_check_failed_label, Toast.LENGTH_LONG).show();
		}else if(preference == mExportKey){
			if(Global.exportKey())
				Toast.makeText(this, R.string.export_success_label, Toast.LENGTH_LONG).show();
			else
				Toast.makeText(this, R.string.key_not_exist_label, Toast.LENGTH_LONG).show();
		}else if(preference == mDefaultPath){
			// PathActivity returns its choice to onActivityResult under Global.mDefualtRequest.
			Intent intent = new Intent(getApplicationContext(), PathActivity.class);
			startActivityForResult(intent, Global.mDefualtRequest);
		}else if(preference == mRestorePurchase){
			// If a key imports successfully, the restore ends before billing is touched.
			if (Global.importKey())
				return false;
			BillingHelper.consumePurchase(this, new OnConsumeFinishedListener() {

				@Override
				public void onConsumeFinished(Purchase purchase, IabResult result) {
					if(result.isSuccess()){
						Global.KeyGen(_this);
						Toast.makeText(_this, R.string.consume_confirm_label, Toast.LENGTH_LONG).show();
					}else if(result.getResponse() == -1010){
						Toast.makeText(_this, R.string.consume_field_label, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		return false;
	}

	//currentActivity
	private PDFPreference _this = this;
	/**
	 * Opens the same private file that onCreate binds the screen to, so static callers outside
	 * this activity read the values it writes.
	 */
	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(PDF_PREFERENCE_NAME, MODE_PRIVATE);
	}

	/**
	 * Writes Global's defaults plus the search, dark mode and default path keys without touching
	 * any widget, then sets resetDone. Unlike the reset item, it leaves widths, colors and zoom as
	 * stored.
	 */
	public static void resetPref(Context context) {
		Global.default_config();

		Editor edit = getSharedPreferences(context).edit();
		edit.putString(KEY_DEFAULT_VIEW, String.valueOf(Global.def_view));
		edit.putString(KEY_FLING_DISTANCE, String.valueOf(Global.fling_dis));
		edit.putString(KEY_FLING_SPEED, String.valueOf(Global.fling_speed));
		edit.putString(KEY_RENDER_QUALITY, String.valueOf(Global.render_mode));
		edit.putString(KEY_DEFAULT_PATH, "/mnt/sdcard/ebook");

		edit.putBoolean(KEY_MATCH_CASE, false);
		edit.putBoolean(KEY_WHOLE_WORD, true);
		edit.putBoolean(KEY_DARK_MODE, false);

		edit.commit();
		resetDone = true;
	}

	/**
	 * With readAgain set to false, the XML defaults are applied only if they have never been
	 * applied to this file, so user choices survive repeated calls.
	 */
	public static void setDefaultValues(Context context) {
		PreferenceManager.setDefaultValues(context, PDF_PREFERENCE_NAME,
				MODE_PRIVATE, R.xml.preferences, false);
	}

	/**
	 * Pairs a parsed numeric value with its display label; int widths are widened to float on
	 * construction.
	 */
	private class valueMapping {
		public valueMapping(float val, String name) {
			value = val;
			dispName = name;
		}

		public float value;
		public String dispName;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The chosen folder arrives in the "Path" extra. An empty string leaves the stored path
		// unchanged.
		if(requestCode == Global.mDefualtRequest){
			if(resultCode == RESULT_OK){
				String path = data.getStringExtra("Path");
				if(path.length()>0){
					Editor edit = getSharedPreferences(this).edit();
					edit.putString(KEY_DEFAULT_PATH, path);
					edit.commit();
				}
			}
		}
		else if(requestCode != Global.mRequestCode){
			if(resultCode == RESULT_OK) {
				Global.KeyGen(this);
				Toast.makeText(this, R.string.pay_success_label, Toast.LENGTH_LONG).show();
			}
			return;
		}else if(requestCode == 612){
				if(resultCode == RESULT_OK) {
					Global.KeyGen(this);
					Editor edit = getSharedPreferences(this).edit();
					edit.putBoolean("preferences_show_order_dialog", false);
					edit.commit();
					Toast.makeText(this, R.string.pay_success_label, Toast.LENGTH_LONG).show();
				}
		}
	}
	
	@Override
	protected void onPause() {
		// Billing is released only for unpaid users, matching onResume, which starts setup only
		// for them.
		if(!Global.user_paid)
			BillingHelper.dispose();
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(Global.user_paid){
			mBuyFullVersion.setTitle(R.string.preference_full_version_title);
			mBuyFullVersion.setSummary(R.string.preference_full_version_label);
			// The toast appears once each time the flag is set, because the flag is cleared right
			// after.
			if (Global.SHOW_PAY_SUCESS_TOAST) {
				Toast.makeText(this, R.string.pay_success_label, Toast.LENGTH_LONG).show();
				Global.SHOW_PAY_SUCESS_TOAST = false;
			}
		}else{
			// Starts billing setup while the screen is visible and ignores the result; the buy and
			// restore items start their own calls when clicked.
			BillingHelper.init(_this, new OnSetupFinishedListener() {
				@Override
				public void onSetupFinished(IabResult result) {					
				}
			});

		}

	}
	
	@Override
	protected void onDestroy() {
		// Disposes billing whatever the paid state, since onPause skips disposal for paid users.
		BillingHelper.dispose();
		super.onDestroy();
	}
}
