/*
 * Hosts the PDF reader screen: it resolves the document path from the launching intent, hands it
 * to a PDFFragment that does the viewing, and surrounds that fragment with a side drawer, an
 * options menu and hardware-key paging. The drawer's single list switches between three adapters
 * (outline, bookmarks, annotations on the current page), tracked in mSiderListAdapter, and each
 * shows a shared empty-list footer when it has no rows. The options menu is rebuilt from mMenuID,
 * which flips between the main menu and an annotation action menu while a drawing tool is active.
 * Bookmarks live in a database cursor that is re-queried after each insert and closed on destroy,
 * and an optional wake lock follows pause and resume.
 */
package com.radaee.reader;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.util.AnnotListAdapter;
import com.radaee.util.BookmarkAdapter;
import com.radaee.util.DatabaseUtil;
import com.radaee.util.MenuAdapter;
import com.radaee.util.PDFPreference;
import com.radaee.view.GLLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;

import radaee.pdf.R;

/**
 * Also serves as the fragment's interaction listener, though onFragmentInteraction does nothing;
 * initMenuData, gotoPage, onBookmarkItemClick, onAllBookmarkRemoved and setMenuID are public entry
 * points for other classes.
 */
public class PDFReaderAct extends Activity implements PDFFragment.OnFragmentInteractionListener{

    /**
     * Path of the shown document: the decoded file URI path, the copied temp file for content
     * URIs, or the "file" intent extra. It is also the key for bookmark rows and the file that
     * gets shared.
     */
    private String mFilePath;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * One ListView in the drawer shows whichever adapter the header icons select; its header row
     * holds those icons and its optional footer is mEmptyListView.
     */
    private ListView mSiderList;
    
    private ImageView mBookMarkListIcon;
    private ImageView mMenuListIcon;
    private ImageView mAnnotListIcon;

    /**
     * Inflated once and added as a footer only while the current adapter has no rows; every switch
     * removes it first, so it is never attached twice.
     */
    private RelativeLayout mEmptyListView;

    private MenuAdapter mMenuAdapter;
    private BookmarkAdapter mBookmarkAdapter;

    /**
     * Cursor over the bookmark rows for mFilePath; owned here, replaced after each insert and
     * closed in onDestroy.
     */
    private Cursor mBookmarkCursor;

    private AnnotListAdapter mAnnotAdapter;

    private PDFFragment mFragment;

    private CheckBox mSearchPrevCheckBox;
    private TextView mEmptyTextHint;
    private CharSequence mTitle;
    private CharSequence mDrawerTitle;
    

    /**
     * Which adapter the drawer list shows: 0 outline menu, 1 bookmarks, 2 annotations.
     * doAddBookMark checks for 1 before clearing the empty footer.
     */
    private int mSiderListAdapter;
    
    /**
     * Read only in onCreate, so a change made later in the settings screen takes effect for this
     * activity only when it is created again.
     */
    private boolean mLockScreen;
    /**
     * When false, the paging keys in onKeyDown are not consumed and fall through to
     * super.onKeyDown.
     */
    private boolean mUseVolumeKey;

    private PowerManager.WakeLock mWakeLock;

    private DatabaseUtil mBookmarkDB = null;    
    public static final int RESULT_CANCEL = 0;

    /**
     * Menu resource that onCreateOptionsMenu inflates; 0 stands for the main menu until the first
     * inflate sets it.
     */
    private int mMenuID = 0;
 
    /**
     * Fragment method of the active drawing tool, looked up by name when the tool starts and
     * invoked again when Done is tapped; null when no tool is pending.
     */
    private Method mAnnotMethod = null;

    /**
     * Fixed copy target for content URIs; every such document is written to this one path on
     * external storage.
     */
    private final String TEMP_FILE = Environment.getExternalStorageDirectory().getPath()+"/ebook/temp/temp.pdf";
    private final String TEMP_FOLDER = Environment.getExternalStorageDirectory().getPath()+"/ebook/temp/";


    /**
     * Switches the drawer list between panels. For any icon it first drops the empty footer, then
     * sets the new adapter and records its code in mSiderListAdapter; the footer with a matching
     * hint is added back only when the new adapter has zero rows.
     */
    private View.OnClickListener mSiderNavigationListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if( mSiderList.getFooterViewsCount() > 0 ) {
                mSiderList.removeFooterView(mEmptyListView);
            }
            if( id == R.id.book_mark_list_icon ) {
                mSiderList.setAdapter(mBookmarkAdapter);
                mSiderListAdapter = 1;
                if( mBookmarkAdapter.getCount() <= 0 ) {
                    mEmptyTextHint.setText(R.string.no_bookmark_data);
                    mSiderList.addFooterView(mEmptyListView);
                }
                mBookmarkAdapter.notifyDataSetChanged();
            } else if( id == R.id.menu_list_icon ) {
                mSiderList.setAdapter(mMenuAdapter);
                mSiderListAdapter = 0;
                if( mMenuAdapter.getCount() <= 0 ) {
                    mEmptyTextHint.setText(R.string.no_menu_data);
                    mSiderList.addFooterView(mEmptyListView);
                }
                mMenuAdapter.notifyDataSetChanged();
            } else if( id == R.id.annot_list_icon ) {
                // Built lazily because it needs the fragment's reader, then refreshed for the page
                // now on screen each time this panel is picked, so it lists only that page's
                // annotations.
                if( mAnnotAdapter == null )
                    mAnnotAdapter = new AnnotListAdapter( mFragment.getReader(),PDFReaderAct.this );
                int page = mFragment.getCurrentPage();
                mSiderList.setAdapter(mAnnotAdapter);
                mSiderListAdapter = 2;
                mAnnotAdapter.refresh( page );
                if( mAnnotAdapter.getCount() <= 0 ) {
                    mEmptyTextHint.setText(R.string.no_annot_data);
                    mSiderList.addFooterView(mEmptyListView);
                }
            }
        }
    };

    @SuppressLint("InlinedApi")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the framework throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.pdf_reader_act);

        // Init Radaee
        Global.Init(this, 2, "your_company", "licensee@mail.example", "YOUR-LICENSE-KEY");
        // commit() runs asynchronously, so the fragment is not yet attached when setPath is called
        // further down.
        mFragment = new PDFFragment();
        getFragmentManager().beginTransaction().replace(R.id.content_frame, mFragment).commit();
        Intent i = getIntent();
        String data = i.getDataString();
        // A data URI takes precedence; without one the path comes from the "file" string extra,
        // which may be null. Only the file and content schemes set a path, so any other scheme
        // leaves mFilePath null.
        if (data != null) {
            String scheme = i.getScheme();
            if (scheme.equals("file")) {
                mFilePath = getFilePath(data);
            } else if (scheme.equals("content")) {
                // A content URI has no usable path, so the stream is copied into a single fixed
                // temp file. Each new content intent overwrites it. If copying throws, the
                // reader closes.
                try {
                    InputStream is = this.getContentResolver().openInputStream(i.getData());
                    FileOutputStream fos;
                    // Creates /ebook/ and then /ebook/temp/ when the temp folder is missing; mkdir
                    // makes one level only, so the parent has to exist first. Both branches end
                    // with the temp folder created.
                    if (!new File(TEMP_FOLDER).exists()) {
                        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/ebook/");
                        if (!folder.exists()) {
                            folder.mkdir();
                            new File(TEMP_FOLDER).mkdir();
                        } else {
                            new File(TEMP_FOLDER).mkdir();
                        }
                    }

                    // Copies in 4096-byte chunks; read returns -1 at the end of the stream, and
                    // the > 0 test also stops on a zero-length read.
                    byte[] buffer = new byte[4096];
                    int len;
                    File tempFile = new File(TEMP_FILE);
                    if (!tempFile.exists()) {
                        tempFile.createNewFile();
                    }
                    fos = new FileOutputStream(tempFile);

                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    is.close();
                    fos.close();

                    mFilePath = tempFile.getAbsolutePath();

                    // Paths under these two mount names get the /mnt/sdcard prefix instead, e.g.
                    // /storage/sdcard0/ebook/temp/temp.pdf becomes
                    // /mnt/sdcard/ebook/temp/temp.pdf.
                    if (mFilePath.startsWith("/storage/sdcard0")) {
                        mFilePath = mFilePath.replace("/storage/sdcard0", "/mnt/sdcard");
                    } else if (mFilePath.startsWith("/storage/extSdCard")) {
                        mFilePath = mFilePath.replace("/storage/extSdCard", "/mnt/sdcard");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    finish();
                    // Returning here stops onCreate before the bookmark and drawer setup, which
                    // would otherwise run with mFilePath unset.
                    return;
                } catch (SecurityException s) {
                    s.printStackTrace();
                    finish();
                    return;
                }
            }
        } else {
            mFilePath = i.getStringExtra("file");
        }

        // The resolved path, possibly null when it came from a missing extra, is handed to the
        // fragment.
        mFragment.setPath(mFilePath);
        
		mBookmarkDB = new DatabaseUtil(getApplicationContext());
		// The cursor holds only the bookmarks stored for this path and is handed to the adapter,
		// which reads it until release.
		mBookmarkCursor = mBookmarkDB.getBookMarkList(mFilePath);
        
		mBookmarkAdapter = new BookmarkAdapter(this, mBookmarkCursor, mFilePath);

        // Both titles start as the activity title; the drawer callbacks swap between them.
        mTitle = mDrawerTitle = getTitle();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mSiderList = (ListView) findViewById(R.id.book_mark_list);

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        // Inflated without a parent so it can be attached later as a list footer.
        mEmptyListView = (RelativeLayout) inflater.inflate(R.layout.empty_list_view,null);
        mEmptyTextHint = (TextView)mEmptyListView.findViewById(R.id.empty_hint_text);
        View headerView = inflater.inflate(R.layout.navigation_header, null);
        // The header holding the three panel icons is added before any adapter is set; on older
        // Android versions ListView rejects headers added after setAdapter.
        mSiderList.addHeaderView(headerView);

        mBookMarkListIcon = (ImageView)headerView.findViewById(R.id.book_mark_list_icon);
        mBookMarkListIcon.setOnClickListener(mSiderNavigationListener);

        mMenuListIcon = (ImageView)headerView.findViewById(R.id.menu_list_icon);
        mMenuListIcon.setOnClickListener(mSiderNavigationListener);
        
        mAnnotListIcon =(ImageView)headerView.findViewById(R.id.annot_list_icon);
        mAnnotListIcon.setOnClickListener(mSiderNavigationListener);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // The toggle ties the home icon to the drawer; onOptionsItemSelected passes each item to
        // it first.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.drawable.ic_drawer,
                R.string.drawer_open,
                R.string.drawer_close
        )
        {
            @Override
            public void onDrawerClosed(View drawerView)
            {
                getActionBar().setTitle(mTitle);
                // invalidateOptionsMenu makes onCreateOptionsMenu run again for the new drawer
                // state.
                invalidateOptionsMenu();
            }
            @Override
            public void onDrawerOpened(View drawerView)
            {
                getActionBar().setTitle(mDrawerTitle);
                invalidateOptionsMenu();
                // Opening the drawer re-reads the annotation list when that adapter already
                // exists, since the page may have changed while it was closed; a current page of
                // -1 skips the refresh.
                if( mAnnotAdapter != null ) {
                    int page = mFragment.getCurrentPage();
                    if( page != -1 ) {
                        mAnnotAdapter.refresh(page);
                    }
                }
                mFragment.keepActionBar();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowHomeEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        SharedPreferences sharedPreferences = PDFPreference.getSharedPreferences(this);
        mLockScreen = sharedPreferences.getBoolean(PDFPreference.KEY_WAKE_LOCK, false);
        // Volume-key paging defaults to on and the wake lock to off.
        mUseVolumeKey = sharedPreferences.getBoolean(PDFPreference.KEY_VOLUME_KEY, true);
        if( mLockScreen )
        {
            PowerManager pwrMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // A full wake lock keeps the screen on at full brightness while it is held.
            mWakeLock = pwrMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK,"com.radaee.reader.PDFReaderAct");
            mWakeLock.acquire();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event)
    {
        // Back always consumes the event: with unsaved changes it shows a three-button dialog
        // (save then close, close without saving, or stay), otherwise it closes at once.
        if( keyCode == KeyEvent.KEYCODE_BACK )
        {
        	if( mFragment.needSave() )
        	{
                Resources resource = getResources();
        		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setMessage(resource.getString(R.string.save_label))
                        .setCancelable(true).setPositiveButton(
                                resource.getString(R.string.dialog_button_positive),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mFragment.saveDoc();
                                        PDFReaderAct.this.finish();
                                    }
                                }
                        ).setNegativeButton(resource.getString(R.string.dialog_button_negtive),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PDFReaderAct.this.finish();
                            }
                        }).setNeutralButton(resource.getString(R.string.dialog_button_Cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

        		AlertDialog alertDialog = alertDialogBuilder.create();
        		alertDialog.show();
        	}
        	else
        		finish();
            return true;
        }
        else if( (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_PAGE_UP||keyCode==KeyEvent.KEYCODE_DPAD_UP||keyCode==KeyEvent.KEYCODE_DPAD_LEFT) && mUseVolumeKey )
        {
            mFragment.gotoPrevPage();
            return true;
        }
        else if( (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_PAGE_DOWN||keyCode==KeyEvent.KEYCODE_DPAD_DOWN||keyCode==KeyEvent.KEYCODE_DPAD_RIGHT) && mUseVolumeKey )
        {
            mFragment.gotoNextPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Asks for a bookmark name and, on confirm, stores it with the fragment's position at view
     * point (0, 0). The adapter is released and its cursor closed before the insert, then a fresh
     * cursor is queried and handed back so the list includes the new row. The empty footer is
     * cleared only when the bookmark panel is the one on screen.
     */
    private void doAddBookMark() {
    	final View layView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.input_dialog, null);
    	String defaultTitle = "book mark";
    	AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
    	EditText editText = (EditText) layView.findViewById(R.id.edit_text);
    	if( defaultTitle.length() > 20 ) {
    		defaultTitle = defaultTitle.substring(0, 19);
    	} 
    	editText.setText(defaultTitle);
    	inputDialog.setView(layView).setCancelable(true).setTitle(
    			getResources().getString(R.string.input_book_mark_name_label)).setPositiveButton(getResources().getString(R.string.confirm), 
    					new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String mark = ((EditText) layView.findViewById(R.id.edit_text)).getText().toString();
								GLLayout.PDFPos pos = mFragment.getPos(0, 0);
								mBookmarkAdapter.release();
								if( mBookmarkCursor != null ) {
									mBookmarkCursor.close();
									mBookmarkCursor = null;
								}
								
								mBookmarkDB.insertBookMark(mFilePath, pos, mark);
								mBookmarkCursor = mBookmarkDB.getBookMarkList(mFilePath);
								mBookmarkAdapter.setCursor(mBookmarkCursor);
								mBookmarkAdapter.notifyDataSetChanged();
								if( mSiderListAdapter == 1) {
									if(mSiderList.getFooterViewsCount() > 0 ) {
										mSiderList.removeFooterView(mEmptyListView);
									}
								}
		    	   		}
		    	   })
				.setNegativeButton(
							getResources().getString(R.string.cancle), null)
				.show();        	
    }
    
    /**
     * Rebuilds the empty state of the bookmark panel after its rows are removed: the footer is
     * dropped, then added back with the bookmark hint only if the adapter now has zero rows.
     */
    public void onAllBookmarkRemoved() {
    	if( mSiderList.getFooterViewsCount() > 0 ) {
			mSiderList.removeFooterView(mEmptyListView);
		}
		if( mBookmarkAdapter.getCount() <= 0 ) {
   			mEmptyTextHint.setText(R.string.no_bookmark_data);
   			mSiderList.addFooterView(mEmptyListView);
   			mSiderList.invalidate();
   		}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the home button first; if it consumed the tap, nothing else runs.
        if( mDrawerToggle.onOptionsItemSelected(item) )
            return true;
        mFragment.keepActionBar();
        int id = item.getItemId();
        // Each view item passes a layout code to PDFSetView; only the first two also call
        // lockPageIfNeeded.
        if (id == R.id.action_view_vert) {
        	mFragment.PDFSetView(0);
        	lockPageIfNeeded();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_view_horz) {
        	mFragment.PDFSetView(1);
        	lockPageIfNeeded();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_view_page) {
        	mFragment.PDFSetView(2);
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_view_dual) {
        	mFragment.PDFSetView(6);
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_view_single) {
        	mFragment.PDFSetView(3);
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_view_reflow) {
        	mFragment.PDFSetView(5);
            return super.onOptionsItemSelected(item);
        }
        // Done invokes the remembered tool method on the fragment a second time, clears it in
        // finally even if the call throws, and restores the main menu. With no pending method the
        // tap only reaches super.
        if (id == R.id.action_annot_done) {
        	if( mAnnotMethod != null ) {
        		try {
					mAnnotMethod.invoke(mFragment);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} finally {
					mAnnotMethod = null;
				}
				mMenuID = R.menu.menu_pdfreaderact_activity;
	        	invalidateOptionsMenu();        		
        	}
            return super.onOptionsItemSelected(item);
        }
        // Cancel, edit, perform and remove all return to the main menu before handing the action
        // to the fragment; only cancel also forgets the pending tool method.
        if (id == R.id.action_annot_cancel) {
        	mAnnotMethod = null;
        	mMenuID = R.menu.menu_pdfreaderact_activity;
        	invalidateOptionsMenu();
	    	mFragment.onCancel();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_annot_edit) {
        	mMenuID = R.menu.menu_pdfreaderact_activity;
        	invalidateOptionsMenu();
	    	mFragment.onEdit();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_annot_perform) {
        	mMenuID = R.menu.menu_pdfreaderact_activity;
        	invalidateOptionsMenu();
	    	mFragment.onAct();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_annot_remove) {
        	mMenuID = R.menu.menu_pdfreaderact_activity;
        	invalidateOptionsMenu();
	    	mFragment.onRemove();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_settings) {
        	Intent intent = new Intent();
        	intent.setClass(PDFReaderAct.this, PDFPreference.class);
        	startActivity(intent);
        	return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_about) {
        	Intent intent = new Intent();
        	intent.setClass(PDFReaderAct.this, AboutActivity.class);
        	startActivity(intent);
        	return super.onOptionsItemSelected(item);
        }
        // Each drawing tool remembers its own fragment method for Done, switches to the annotation
        // action menu, then starts the tool. If the lookup fails the method stays null and Done
        // will not call it.
        if (id == R.id.action_annot_ink) {
        	try {
				mAnnotMethod = PDFFragment.class.getMethod("onInk");
			} catch (NoSuchMethodException e) {
				mAnnotMethod = null;
			}
			mMenuID = R.menu.menu_pdfreaderact_annot_action;
        	invalidateOptionsMenu();
            mFragment.onInk();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_annot_line) {
        	try {
				mAnnotMethod = PDFFragment.class.getMethod("onLine");
			} catch (NoSuchMethodException e) {
				mAnnotMethod = null;
			}
			mMenuID = R.menu.menu_pdfreaderact_annot_action;
        	invalidateOptionsMenu();
            mFragment.onLine();
            return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_annot_rect) {
        	try {
        		mAnnotMethod = PDFFragment.class.getMethod("onRect");
        	} catch (NoSuchMethodException e) {
        		mAnnotMethod = null;
        	}
        	mMenuID = R.menu.menu_pdfreaderact_annot_action;
        	invalidateOptionsMenu();
        	mFragment.onRect();
        	return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_annot_oval) {
        	try {
        		mAnnotMethod = PDFFragment.class.getMethod("onOval");
        	} catch (NoSuchMethodException e) {
        		mAnnotMethod = null;
        	}
        	mMenuID = R.menu.menu_pdfreaderact_annot_action;
        	invalidateOptionsMenu();
        	mFragment.onOval();
        	return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_annot_note) {
            try {
                mAnnotMethod = PDFFragment.class.getMethod("onNote");
            } catch (NoSuchMethodException e) {
                mAnnotMethod = null;
            }
            mMenuID = R.menu.menu_pdfreaderact_annot_action;
            invalidateOptionsMenu();
            mFragment.onNote();
            return super.onOptionsItemSelected(item);
        }
        if( id == R.id.action_book_mark ) {
        	doAddBookMark();
        	return super.onOptionsItemSelected(item);
        }
        if (id == R.id.action_share) {
            // The fragment saves first, then the file at mFilePath is offered to share targets as
            // application/pdf. The chooser title keeps the leading slash: /sdcard/a.pdf gives
            // "Share /a.pdf".
            mFragment.onSave();
            Intent intent = new Intent(Intent.ACTION_SEND);
              intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mFilePath)));
              intent.setType("application/pdf");
              startActivity(Intent.createChooser(intent, "Share " + mFilePath.substring(mFilePath.lastIndexOf('/'))));
              return super.onOptionsItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the outline adapter from the given document and makes it the visible panel, the same
     * way the outline icon does; until this runs, mMenuAdapter is null.
     */
    public void initMenuData( Document doc )
    {
    		mMenuAdapter = new MenuAdapter(doc,PDFReaderAct.this);
			if( mSiderList.getFooterViewsCount() > 0 ) {
				mSiderList.removeFooterView(mEmptyListView);
			}
			mSiderList.setAdapter(mMenuAdapter);
			mSiderListAdapter = 0;
			if( mMenuAdapter.getCount() <= 0 ) {
				mEmptyTextHint.setText(R.string.no_menu_data);
				mSiderList.addFooterView(mEmptyListView);
			}
    }

    @Override
    @TargetApi(14)
    public boolean onCreateOptionsMenu(Menu menu) {

        // mMenuID 0 means no menu has been chosen yet, so the main menu is used.
        if (mMenuID == 0) {
            mMenuID = R.menu.menu_pdfreaderact_activity;
        }

        getMenuInflater().inflate(mMenuID, menu);
        // Only the main menu carries the search view; the annotation action menu is inflated as
        // is.
        if( mMenuID == R.menu.menu_pdfreaderact_activity) {
        	SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        	MenuItem menuItem = menu.findItem(R.id.action_search);
        	SearchView searchView;
        	LinearLayout queryContainer;

                searchView = (SearchView) menuItem.getActionView();
                searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));
                ( (ImageView)searchView.findViewById(getResources().getIdentifier("android:id/search_button", null, null)) ).setImageResource(R.drawable.icon_search);

                // checkbox inside the search bar selects backward search
                queryContainer = (LinearLayout) searchView.getChildAt(0);
                // A new checkbox is made each time the menu is rebuilt, replacing the reference in
                // mSearchPrevCheckBox. It stays hidden until the search field opens and hides
                // again on close.
                mSearchPrevCheckBox = new CheckBox(getApplicationContext());
                mSearchPrevCheckBox.setText(R.string.search_prev_label);
                mSearchPrevCheckBox.setVisibility(View.GONE);
                queryContainer.addView(mSearchPrevCheckBox);
        		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
        			public boolean onQueryTextChange(String query) {
        					return false;
        			}
        			
        			public boolean onQueryTextSubmit(String query) {
        					// Empty queries are ignored; returning false lets SearchView also run
        					// its default submit action.
        					if( query.length() > 0 ) {
        						if( mSearchPrevCheckBox.isChecked() ) {
        							mFragment.onFindPrev(query);
        						} else {
        							mFragment.onFindNext(query);
        						}
        					}
        				return false;
        			}
        		});
        		searchView.setOnSearchClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				mSearchPrevCheckBox.setVisibility(View.VISIBLE);
        			}
        		});
        		searchView.setOnCloseListener(new SearchView.OnCloseListener() {
        			@Override
        			public boolean onClose() {
        				mSearchPrevCheckBox.setVisibility(View.GONE);
        				return false; 
        			}
        		});

            // When Global.user_paid is false, the dual, single and reflow view items are hidden.
            if (!Global.user_paid){
                menu.findItem(R.id.action_view_dual).setVisible(false);
                menu.findItem(R.id.action_view_single).setVisible(false);
                menu.findItem(R.id.action_view_reflow).setVisible(false);
            }

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onFragmentInteraction(Uri uri){}

    /**
     * Closes the drawer, then asks the fragment to show dstpage.
     */
    public void gotoPage( int dstpage )
    {
    	mDrawerLayout.closeDrawers();
		mFragment.gotoPage(dstpage);
    }

    
    @Override
    protected void onDestroy()
    {
        // The bookmark adapter is released before the cursor it reads is closed, and the database
        // is closed last.
        Global.RemoveTmp();
        if( mBookmarkAdapter != null ) {
        	mBookmarkAdapter.release();
        	mBookmarkAdapter = null;
        }
        
    	if( mBookmarkCursor != null ) {
    		mBookmarkCursor.close();
    		mBookmarkCursor = null;
    	}
    	
    	if( mBookmarkDB != null ) {
    		mBookmarkDB.close();
    		mBookmarkDB = null;
    	}
    	
        super.onDestroy();
    }
    
    @Override
    protected void onPause()
    {
        // The wake lock exists only when the preference was on at create time. It is released on
        // every pause while held, and taken again on resume.
        if( mLockScreen && mWakeLock != null && mWakeLock.isHeld() )
            mWakeLock.release();
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if( mLockScreen && mWakeLock != null && !mWakeLock.isHeld() )
            mWakeLock.acquire();
    }


    private String getFilePath(String path){
        String file = path.substring(7);
        try{
            file = URLDecoder.decode(file, "UTF-8");
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return file;
    }

	/**
	 * Behaves like gotoPage: closes the drawer and jumps to dstpage.
	 */
	public void onBookmarkItemClick(int dstpage, int offx, int offy) {
		mDrawerLayout.closeDrawers();
        mFragment.gotoPage(dstpage);
	}
	
	/**
	 * Sets which menu resource the next onCreateOptionsMenu inflates; it does not invalidate the
	 * menu itself.
	 */
	public void setMenuID( int ID ) {
		mMenuID = ID;
	}
    /**
     * Delegates to the fragment; called after the view modes chosen by action_view_vert and
     * action_view_horz.
     */
    public void lockPageIfNeeded(){
        mFragment.lockSlideIfNecessary();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

}
