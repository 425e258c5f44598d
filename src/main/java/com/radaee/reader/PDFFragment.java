/*
 * Shows a PDF inside an Android fragment and wires the reader view to the host activity's UI.
 * setPath must run before the view is created, because onCreateView opens mFilePath; on success
 * InitView binds the document to the GL reader view and the thumbnail strip, restores the last
 * page from the shared recent-files list and arms the auto-hide timer. The reader's callbacks
 * drive the navigation bar, seek bar, slide-lock button and the menu of the host PDFReaderAct.
 * Annotation commands from the activity toggle edit modes through the shared m_set flag and record
 * in mNeedSave whether onSave should write. onPause stores the reading position, and onDestroyView
 * closes thumbnails, reader and document in that order.
 */
package com.radaee.reader;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.pdf.PDFRecent;
import com.radaee.pdf.Page;
import com.radaee.util.PDFThumbView;
import com.radaee.view.GLLayout;
import com.radaee.view.ILayoutView;
import com.radaee.view.PDFViewThumb;

import radaee.pdf.R;

/**
 * Implements both the layout listener and the thumbnail listener, so one object receives reader
 * events and thumbnail page clicks; several callbacks cast getActivity() to PDFReaderAct, so the
 * host must be that activity.
 */
public class PDFFragment extends Fragment implements ILayoutView.PDFLayoutListener, PDFViewThumb.PDFThumbListener {

    /**
     * Set to the host activity in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Opened in onCreateView and used as the key for the recent-files list in InitView and
     * onPause.
     */
    private String mFilePath;
    private PDFGLLayoutView m_reader = null;
    private PDFThumbView m_thumb = null;
    private LinearLayout mNavigationLayout = null;
    private LinearLayout mPageNumberLayout = null;
    private TextView mPageNr = null;
    private SeekBar mPageSeeker;
    private LinearLayout mPageNrLayout = null;
    private ImageView mSlideLockImg = null;
    private ImageView mNavigateModeButton;
    private LinearLayout mSlideLockLayout = null;
    /**
     * True while an ink, line, rect, oval or note mode begun by a toggle method is active; each
     * toggle flips it, and onAct, onRemove, onCancel, onSelect and the note dialog buttons reset
     * it to false.
     */
    private boolean m_set = false;
    /**
     * Set by OnPDFAnnotTapped together with m_annot_page_no; -1 means no annotation page is known,
     * and onEdit then returns without a dialog.
     */
    private Page.Annotation m_annot;
    private int m_annot_page_no = -1;
    /**
     * Created with the fragment, opened in onCreateView or by the password dialog, and closed in
     * onDestroyView.
     */
    private Document m_doc = new Document();
    /**
     * Last search term started; repeating it steps through matches, and a different term restarts
     * the search.
     */
    private String str_find;
    /**
     * Assigned in InitView; it stays null if the document never opens.
     */
    private ActionBar mActionBar = null;

    private final int DISMISS_THUMB = 1;
    private final int DISMISS_LOCK_BUTTON = 2;
    /**
     * Read by onSave and needSave to decide whether the document has edits to write.
     */
    private boolean mNeedSave = false;
    /**
     * True while sliding is locked; mLockMode is the mode passed to lockSlide when locking, with 1
     * paired with the horizontal icons and view mode 0, and 2 with the vertical icons and view
     * mode 1.
     */
    private boolean mLockSlide = false;
    private int mLockMode = 1;

    private SeekBar.OnSeekBarChangeListener onDragProgressbg = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // A page change that moves the bar shows nothing and keeps the auto-hide.
            if (!fromUser) {
                return;
            }
            keepActionBar();
            // Progress is a zero-based page index, so the label adds one: progress 4 in a 10-page
            // document reads "5/10".
            int pageno = seekBar.getProgress();
            pageno = pageno + 1;
            String showPageStr = pageno + "/" + m_doc.GetPageCount();
            mPageNr.setText(showPageStr);
            mPageNrLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // DISMISS_THUMB hides the bar three seconds after the drag ends. A later drag or
            // annotation tap cancels it.
            mHandler.sendEmptyMessageDelayed(DISMISS_THUMB, 3000);
            // The page jump waits until the drag ends, so moving the thumb only updates the label;
            // a null reader is caught and printed instead of crashing the callback.
            int pageno = seekBar.getProgress();
            try {
                mPageNrLayout.setVisibility(View.GONE);
                m_reader.PDFGotoPage(pageno);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * DISMISS_THUMB slides the navigation bar down and hides the action bar. DISMISS_LOCK_BUTTON
     * fades out the slide-lock button. Callers cancel and re-post these codes to reset the
     * auto-hide timers.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_THUMB:
                    if (mNavigationLayout != null){
                        // Slides the bar down by its own height, moving it off the bottom edge.
                        final Animation vDismissAnim = new TranslateAnimation(0, 0, 0, mNavigationLayout.getHeight());
                        vDismissAnim.setDuration(200);
                        vDismissAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The action bar hides at the start, so both bars leave together.
                                mActionBar.hide();
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Visibility turns GONE only after the slide, since a view that is
                                // already gone would not show the animation.
                                mNavigationLayout.setVisibility(View.GONE);
                                mPageNumberLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mNavigationLayout.startAnimation(vDismissAnim);
                    }
                    break;
                case DISMISS_LOCK_BUTTON:
                    if (mSlideLockLayout != null) {
                        Animation vDismissBtnAnim = new AlphaAnimation(1, 0);
                        vDismissBtnAnim.setDuration(200);
                        vDismissBtnAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mSlideLockLayout.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        mSlideLockLayout.startAnimation(vDismissBtnAnim);
                    }
                    break;
            }
        }
    };

    // click lock button to lock or unlock the screen to slide vertically/ horizontally
    private View.OnClickListener mOnSlideLockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Locked means a tap unlocks with lockSlide(0); unlocked means a tap locks in
            // mLockMode. While locked the button shows the matching unlock icon, while unlocked
            // the lock icon.
            if (mLockSlide) {
                lockSlide(0);
                if (mLockMode == 1){
                    mSlideLockImg.setImageResource(R.drawable.horz_slide_lock_icon);
                }
                if (mLockMode == 2){
                    mSlideLockImg.setImageResource(R.drawable.vert_slide_lock_icon);
                }
                mLockSlide = false;
            } else {
                lockSlide(mLockMode);
                if (mLockMode == 1){
                    mSlideLockImg.setImageResource(R.drawable.horz_slide_unlock_icon);
                }
                if (mLockMode == 2){
                    mSlideLockImg.setImageResource(R.drawable.vert_slide_unlock_icon);
                }
                mLockSlide = true;
            }
        }
    };

    @Override
    public void OnPDFPageModified(int pageno) {
        // Redraws the thumbnail of a page the reader reports as changed.
        m_thumb.thumbUpdatePage(pageno);
    }

    @Override
    public void OnPDFLongPressed() {
        // A long press puts the reader into text selection; the selected text comes back through
        // OnPDFSelectEnd.
        m_reader.PDFSetSelect();
    }

    @Override
    public void OnPageClicked(int pageno) {
        // Called by the thumbnail strip when a page is clicked.
        m_reader.PDFGotoPage(pageno);
    }

    @Override
    public void OnPDFOpenMovie(String path) {

    }

    @Override
    public void OnPDFOpenSound(int[] channel, String path) {

    }

    @Override
    public void OnPDFOpenURI(String path) {
        // Hands the link URI to whichever app handles ACTION_VIEW.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(path)));
    }

    @Override
    public void OnPDFOpen3D(String path) {

    }

    @Override
    public void OnPDFOpenJS(String script) {

    }

    @Override
    public void OnPDFOpenAttachment(String fname) {

    }

    @Override
    public boolean OnPDFDoubleTapped(float x, float y) {
        return false;
    }

    @Override
    public void OnPDFBlankTapped() {
        // A blank tap toggles the bars. The hide branch matches DISMISS_THUMB but also cancels any
        // pending timer and fades the lock button right away.
        if (mNavigationLayout.getVisibility() == View.VISIBLE) {
            Animation anim = new TranslateAnimation(0, 0, 0, mNavigationLayout.getHeight());
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mActionBar.hide();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    mNavigationLayout.setVisibility(View.GONE);
                    mPageNumberLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mNavigationLayout.startAnimation(anim);
            mHandler.removeMessages(DISMISS_THUMB);
            mHandler.sendEmptyMessage(DISMISS_LOCK_BUTTON);

        } else {
            // Show branch: slides the bar up from below its own height and brings the action bar
            // back as the slide starts.
            Animation anim = new TranslateAnimation(0, 0, mNavigationLayout.getHeight(), 0);
            anim.setDuration(200);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    mActionBar.show();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The page at the view's top-left corner counts as the current page; the seek
                    // bar syncs here because OnPDFPageChanged skips it while the bar is hidden.
                    int page_no = m_reader.getPos(0, 0).pageno;
                    mPageSeeker.setProgress(page_no);
                    mNavigationLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mNavigationLayout.startAnimation(anim);
            // Cancels a pending fade so it cannot hide the lock button that is about to appear.
            mHandler.removeMessages(DISMISS_LOCK_BUTTON);
            if (mSlideLockLayout != null) {
                Animation fadeAnim = new AlphaAnimation(0, 1);
                fadeAnim.setDuration(200);
                fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mSlideLockLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                mSlideLockLayout.startAnimation(fadeAnim);

            }
        }
        // Either way the menu returns to the main reader menu, which leaves the annotation edit
        // menu shown after OnPDFAnnotTapped.
        PDFReaderAct act = ((PDFReaderAct) getActivity());
        act.setMenuID(R.menu.menu_pdfreaderact_activity);
        act.invalidateOptionsMenu();
        act.lockPageIfNeeded();
    }

    @Override
    public void OnPDFZoomStart() {
        // The lock button stays visible while a pinch zoom runs and fades one second after it
        // ends.
        mHandler.removeMessages(DISMISS_LOCK_BUTTON);
        mSlideLockLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void OnPDFZoomEnd() {
        mHandler.sendEmptyMessageDelayed(DISMISS_LOCK_BUTTON, 1000);
    }

    @Override
    public void OnPDFAnnotTapped(int pageno, Page.Annotation annot) {
        m_annot_page_no = pageno;
        m_annot = annot;
        // Cancels the auto-hide so the action bar carrying the edit menu stays up.
        mHandler.removeMessages(DISMISS_THUMB);
        PDFReaderAct act = ((PDFReaderAct) getActivity());
        // A non-null annotation switches to the edit menu, a null one back to the main menu;
        // hiding and reshowing the action bar around invalidateOptionsMenu makes it show the new
        // menu.
        if (m_annot != null) {
            act.getActionBar().hide();
            act.setMenuID(R.menu.menu_pdfreaderact_edit_action);
            act.invalidateOptionsMenu();
            act.getActionBar().show();
        } else {
            act.getActionBar().hide();
            act.setMenuID(R.menu.menu_pdfreaderact_activity);
            act.invalidateOptionsMenu();
            act.getActionBar().show();
        }
    }

    @Override
    public void OnPDFPageChanged(int pageno) {
        // Only syncs while the navigation bar shows; a hidden bar is synced when it is shown
        // again.
        if (mNavigationLayout.getVisibility() == View.VISIBLE) {
            mPageSeeker.setProgress(pageno);
            m_thumb.thumbGotoPage(pageno);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnFragmentInteractionListener fails here with a
            // message naming the activity.
            mListener = (OnFragmentInteractionListener) activity;

        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Font delegate that finds no external font: it sets status[0] to 0 and returns null for every
     * request.
     */
    private class MyFontDelegate implements Document.PDFFontDelegate {
        public MyFontDelegate() {
        }

        public String GetExtFont(String fontName, String fontType, int flags,
                                 int[] status) {
            status[0] = 0;
            return null;
        }
    }

    /**
     * Edits the popup subject and text of the tapped annotation. Both buttons end the annotation
     * and recompute mNeedSave from PDFCanSave, and the dialog cannot be cancelled, so one of them
     * always runs.
     */
    public void onEdit() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.dlg_note, null);
        final EditText subj = (EditText) layout.findViewById(R.id.txt_subj);
        final EditText content = (EditText) layout.findViewById(R.id.txt_content);
        Page page = null;
        // No page means no annotation has been tapped or the reader returned none, so no dialog is
        // shown.
        if (m_annot_page_no != -1) {
            page = m_reader.getPage(m_annot_page_no);
        }
        if (page == null)
            return;
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                m_annot.SetPopupSubject(subj.getText().toString());
                m_annot.SetPopupText(content.getText().toString());
                dialogInterface.dismiss();
                m_reader.PDFEndAnnot();
                m_set = false;
                mNeedSave = m_reader.PDFCanSave();
            }
        });
        dlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                m_reader.PDFEndAnnot();
                m_set = false;
                mNeedSave = m_reader.PDFCanSave();
            }
        });
        dlg.setTitle("Note Content");
        dlg.setCancelable(false);
        dlg.setView(layout);
        subj.setText(m_annot.GetPopupSubject());
        content.setText(m_annot.GetPopupText());
        dlg.create().show();
    }

    /**
     * Same term as last time steps forward with PDFFind(1); a new non-empty term starts the search
     * and takes the first step. Null, or empty with no earlier match, does nothing.
     */
    public void onFindNext(String finding) {
        if (str_find != null && finding != null && finding.compareTo(str_find) == 0) {
            m_reader.PDFFind(1);
        } else if (finding != null && finding.length() > 0) {
            m_reader.PDFFindStart(finding, false, false);
            m_reader.PDFFind(1);
            str_find = finding;
        }
    }

    /**
     * Same term steps backward with PDFFind(-1); a new non-empty term starts the search and takes
     * the first step exactly as onFindNext does.
     */
    public void onFindPrev(String finding) {
        if (str_find != null && finding != null && finding.compareTo(str_find) == 0) {
            m_reader.PDFFind(-1);
        } else if (finding != null && finding.length() > 0) {
            m_reader.PDFFindStart(finding, false, false);
            m_reader.PDFFind(1);
            str_find = finding;
        }
    }

    /**
     * First call turns ink on with 0, sets m_set and clears mNeedSave; the second call passes 1,
     * clears m_set, and mNeedSave becomes whatever PDFCanSave reports.
     */
    public void onInk() {
        m_set = !m_set;
        if (m_set)
            m_reader.PDFSetInk(0);
        else
            m_reader.PDFSetInk(1);
        mNeedSave = !m_set;
        mNeedSave &= m_reader.PDFCanSave();
    }

    /**
     * Same toggle as onInk, but mNeedSave becomes simply !m_set, so ending the mode marks the
     * document as needing a save without asking PDFCanSave.
     */
    public void onLine() {
        m_set = !m_set;
        if (m_set)
            m_reader.PDFSetLine(0);
        else
            m_reader.PDFSetLine(1);
        mNeedSave = !m_set;
    }

    /**
     * Rect toggle; same 0 then 1 pattern and save flag as onLine.
     */
    public void onRect() {
        m_set = !m_set;
        if (m_set)
            m_reader.PDFSetRect(0);
        else
            m_reader.PDFSetRect(1);
        mNeedSave = !m_set;
    }

    /**
     * Ellipse toggle; same pattern as onLine.
     */
    public void onOval() {
        m_set = !m_set;
        if (m_set)
            m_reader.PDFSetEllipse(0);
        else
            m_reader.PDFSetEllipse(1);
        mNeedSave = !m_set;
    }

    /**
     * Note toggle; same pattern as onLine.
     */
    public void onNote() {
        m_set = !m_set;
        if (m_set)
            m_reader.PDFSetNote(0);
        else
            m_reader.PDFSetNote(1);
        mNeedSave = !m_set;
    }

    /**
     * Performs the annotation's action, leaves any edit mode and asks the reader whether there is
     * anything to save.
     */
    public void onAct() {
        m_reader.PDFPerformAnnot();
        m_set = false;
        mNeedSave = m_reader.PDFCanSave();
    }

    /**
     * Removes the current annotation; m_set and mNeedSave reset as in onAct.
     */
    public void onRemove() {
        m_reader.PDFRemoveAnnot();
        m_set = false;
        mNeedSave = m_reader.PDFCanSave();
    }

    /**
     * Writes only when the flag says there are edits, so a read-only session never saves.
     */
    public void onSave() {
        if (mNeedSave)
            m_doc.Save();
    }

    /**
     * Ignores mNeedSave and saves whenever the reader reports the document can be saved.
     */
    public void saveDoc() {
        if (m_reader.PDFCanSave()) {
            m_doc.Save();
        }
    }

    public void setPath(String filePath) {
        this.mFilePath = filePath;
    }

    /**
     * Cancelling an operation always marks the document as needing a save.
     */
    public void onCancel() {
        m_reader.PDFCancel();
        m_set = false;
        mNeedSave = true;
    }

    /**
     * Returns the reader to selection mode once the text dialog closes.
     */
    private void onSelect() {
        m_set = false;
        m_reader.PDFSetSelect();
    }

    /**
     * Must run only after m_doc opened; the reader opens the document first and the thumbnail
     * strip takes the reader's document, so this order matters.
     */
    public void InitView() {
        m_reader.PDFOpen(m_doc, this);
        m_thumb.thumbOpen(m_reader.PDFGetDoc(), this, false);
        PDFReaderAct act = ((PDFReaderAct) getActivity());
        act.setMenuID(R.menu.menu_pdfreaderact_activity);
        act.initMenuData(m_doc);

        mActionBar = act.getActionBar();

        // The recent-files list is created lazily and shared with onPause, whichever runs first.
        if (Global.recentFiles == null) {
            Global.recentFiles = new PDFRecent(getActivity());
            Global.recentFiles.do_open();
        }

        // Seek range is zero-based: 10 pages gives 0..9.
        mPageSeeker.setMax(m_doc.GetPageCount() - 1);
        int idx = Global.recentFiles.find_file(mFilePath);
        // A file not in the list gives a negative index and keeps the reader on its first page.
        if (idx >= 0) {
            int pageno = Global.recentFiles.get_page_no(idx);
            m_reader.PDFGotoPage(pageno);
            mPageSeeker.setProgress(pageno);
        }
        // The bars start visible and hide after two seconds unless a touch cancels DISMISS_THUMB.
        mHandler.sendEmptyMessageDelayed(DISMISS_THUMB, 2000);
        Toast.makeText(getActivity(), R.string.menu_hint, Toast.LENGTH_LONG).show();
    }

    @Override
    public void OnPDFSelectEnd(final String text) {
        // No selected text puts the reader back into selection and shows no dialog.
        if(text == null) {
            m_reader.PDFSetSelect();
            return;
        }
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.dlg_text, null);
        final RadioGroup rad_group = (RadioGroup) layout
                .findViewById(R.id.rad_group);

        // Without Global.user_paid only the markup choices are hidden, leaving copy.
        if (!Global.user_paid) {
            rad_group.findViewById(R.id.rad_highlight).setVisibility(View.GONE);
            rad_group.findViewById(R.id.rad_underline).setVisibility(View.GONE);
            rad_group.findViewById(R.id.rad_strikeout).setVisibility(View.GONE);
            rad_group.findViewById(R.id.rad_squiggly).setVisibility(View.GONE);
        } else {
            rad_group.findViewById(R.id.rad_highlight).setVisibility(View.VISIBLE);
            rad_group.findViewById(R.id.rad_underline).setVisibility(View.VISIBLE);
            rad_group.findViewById(R.id.rad_strikeout).setVisibility(View.VISIBLE);
            rad_group.findViewById(R.id.rad_squiggly).setVisibility(View.VISIBLE);
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @SuppressLint("NewApi")
                    public void onClick(DialogInterface dialog, int arg1) {
                        boolean act = false;
                        // Copy works even on a document that cannot be saved; every markup choice
                        // needs PDFCanSave.
                        if (rad_group.getCheckedRadioButtonId() == R.id.rad_copy) {
                            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("Radaee", text);
                            cmb.setPrimaryClip(clipData);
                            String message = String.format(getString(R.string.text_copy_label), text);
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        } else if (m_reader.PDFCanSave()) {
                            if (rad_group.getCheckedRadioButtonId() == R.id.rad_copy) {
                                ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("Radaee", text);
                                cmb.setPrimaryClip(clipData);
                                String message = String.format(getString(R.string.text_copy_label), text);
                            } else if (rad_group.getCheckedRadioButtonId() == R.id.rad_highlight)
                                act = m_reader.PDFSetSelMarkup(0);
                            else if (rad_group.getCheckedRadioButtonId() == R.id.rad_underline)
                                act = m_reader.PDFSetSelMarkup(1);
                            else if (rad_group.getCheckedRadioButtonId() == R.id.rad_strikeout)
                                act = m_reader.PDFSetSelMarkup(2);
                            else if (rad_group.getCheckedRadioButtonId() == R.id.rad_squiggly)
                                act = m_reader.PDFSetSelMarkup(4);
                            // act stays false when no markup button matched or the markup failed,
                            // and the failure toast shows; OR-ing it in means a failure never
                            // clears earlier edits.
                            if (!act)
                                Toast.makeText(getActivity(), "add annotation failed!", Toast.LENGTH_SHORT).show();
                            mNeedSave |= act;
                        } else
                            Toast.makeText(getActivity(), "can't write or encrypted!", Toast.LENGTH_SHORT).show();
                        // Both buttons return the reader to selection mode before closing.
                        onSelect();
                        dialog.dismiss();
                    }
                });
        dlg.setNegativeButton(R.string.cancle,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        onSelect();
                        dialog.dismiss();
                    }
                });
        dlg.setTitle("Process selected text");
        dlg.setCancelable(false);
        dlg.setView(layout);
        dlg.create().show();
    }

    public GLLayout.PDFPos getPos(int x, int y){
        return m_reader.getPos(x,y);
    }

    /**
     * Returns -1 when the reader has no position at the top-left corner.
     */
    public int getCurrentPage(){
        GLLayout.PDFPos pos = m_reader.getPos(0,0);
        if (pos != null) {
            return pos.pageno;
        } else
            return -1;
    }

    public void gotoPage(int pageno){
        m_reader.PDFGotoPage(pageno);
    }

    /**
     * Clamps at the last page: in a 10-page document index 9 stays on 9.
     */
    public void gotoNextPage(){
        int curPage = m_reader.getPos(0, 0).pageno;
        int total_pageno = m_doc.GetPageCount() - 1;
        if (curPage < total_pageno)
            gotoPage(curPage + 1);
        else
            gotoPage(curPage);
    }

    /**
     * Clamps at 0, staying on the first page.
     */
    public void gotoPrevPage(){
        int curPage = m_reader.getPos(0, 0).pageno;
        if (curPage > 0)
            gotoPage(curPage - 1);
        else
            gotoPage(curPage);
    }

    /**
     * Records the page before switching layouts and returns to it afterwards. View modes 0 and 1
     * set mLockMode to 1 or 2 and pick the unlock or lock icon from mLockSlide; other modes leave
     * both as they were.
     */
    public void PDFSetView(int view_mode){
        GLLayout.PDFPos pos = m_reader.getPos(0,0);
        m_reader.PDFSetView(view_mode);
        gotoPage(pos.pageno);
        if (view_mode == 0) {
            mLockMode = 1;
            if (mLockSlide){
                mSlideLockImg.setImageResource(R.drawable.horz_slide_unlock_icon);
            }else{
                mSlideLockImg.setImageResource(R.drawable.horz_slide_lock_icon);
            }
        } else if (view_mode == 1){
            mLockMode = 2;
            if (mLockSlide){
                mSlideLockImg.setImageResource(R.drawable.vert_slide_unlock_icon);
            }else {
                mSlideLockImg.setImageResource(R.drawable.vert_slide_lock_icon);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // mPageNumberLayout and mPageNrLayout are looked up by the same id, so both fields refer
        // to one view.
        View pdfView = inflater.inflate(R.layout.reader, container, false);
        m_reader = (PDFGLLayoutView) pdfView.findViewById(R.id.view);
        m_thumb = (PDFThumbView) pdfView.findViewById(R.id.thumbs);
        mPageNumberLayout = (LinearLayout) pdfView
                .findViewById(R.id.page_number_layout);
        mNavigationLayout = (LinearLayout) pdfView
                .findViewById(R.id.navigate_layout);
        mPageSeeker = (SeekBar) pdfView
                .findViewById(R.id.page_seeker);
        mPageSeeker.setOnSeekBarChangeListener(onDragProgressbg);
        mPageNr = (TextView) pdfView.findViewById(R.id.page_number_view);
        mPageNrLayout = (LinearLayout) pdfView
                .findViewById(R.id.page_number_layout);
        mSlideLockLayout = (LinearLayout) pdfView
                .findViewById(R.id.slide_lock_layout);
        mSlideLockImg = (ImageView) pdfView
                .findViewById(R.id.slide_lock_icon);

        // A Global.def_view other than 0 or 1 keeps mLockMode at 1 and the layout's own icon.
        switch (Global.def_view) {
            case 0:
                mSlideLockImg.setImageResource(R.drawable.horz_slide_lock_icon);
                mLockMode = 1;
                break;
            case 1:
                mSlideLockImg.setImageResource(R.drawable.vert_slide_lock_icon);
                mLockMode = 2;
                break;
        }

        mSlideLockImg.setOnClickListener(mOnSlideLockClickListener);
        mNavigateModeButton = (ImageView) pdfView.findViewById(R.id.navigate_mode_button);
        // The button swaps the thumbnail strip with the seek bar; the icon is chosen from the
        // strip's visibility before the swap.
        if (Global.user_paid){
            mNavigateModeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNavigateModeButton.setImageResource(m_thumb.getVisibility() == View.VISIBLE ? R.drawable.thumbnail_view_on_icon : R.drawable.thumbnail_view_off_icon);
                    m_thumb.setVisibility(m_thumb.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    m_thumb.thumbGotoPage(m_reader.getPos(0,0).pageno);
                    mPageSeeker.setVisibility(mPageSeeker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        } else {
            // Without Global.user_paid the button is disabled and both it and the thumbnail strip
            // are hidden.
            mNavigateModeButton.setEnabled(false);
            pdfView.findViewById(R.id.navigate_mode_button).setVisibility(View.GONE);
            pdfView.findViewById(R.id.thumbs).setVisibility(View.GONE);
        }
        // Opens with an empty password first: 0 sets the cache file and runs InitView, -1 asks for
        // a password, and every other code finishes the activity. The view is returned in every
        // case.
        int vret = m_doc.Open(mFilePath, "");
        switch (vret) {
            case 0:
                m_doc.SetCache(Global.tmp_path + "/temp.dat");
                InitView();
                break;
            case -1:
                InputPassword();
                break;
            case -2:
                getActivity().finish();
                break;
            case -3:
                getActivity().finish();
                break;
            default:
                getActivity().finish();
                break;
        }
        return pdfView;
    }

    /**
     * OK closes the document and reopens it with the typed password, taking the same result
     * branches as onCreateView; -1 shows a fresh dialog. Cancel only dismisses, leaving the
     * document unopened and InitView never run.
     */
    private void InputPassword() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.dlg_pswd, null);

        final EditText tpassword = (EditText) layout
                .findViewById(R.id.txt_password);
        AlertDialog.Builder dlg = new AlertDialog.Builder(getActivity());
        dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int idx) {
                String password = tpassword.getText().toString();
                m_doc.Close();
                int vret = m_doc.Open(mFilePath, password);
                switch (vret) {
                    case 0:
                        m_doc.SetCache(Global.tmp_path + "/temp.dat");
                        InitView();
                        break;
                    case -1:
                        InputPassword();
                        break;
                    case -2:
                        getActivity().finish();
                        break;
                    case -3:
                        getActivity().finish();
                        break;
                    default:
                        getActivity().finish();
                        break;
                }
            }
        });
        dlg.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dlg, int arg1) {
                dlg.dismiss();
            }
        });
        dlg.setTitle("Input Password");
        dlg.setCancelable(false);
        dlg.setView(layout);
        dlg.create().show();
    }

    /**
     * Stores the file's page, position and a zoom of 1.0f in the recent-files list, which InitView
     * reads back on the next open; nothing is stored without a path or a position.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (m_doc != null && m_reader != null) {
            GLLayout.PDFPos dpos = m_reader.getPos(0, 0);
            if (mFilePath != null && dpos != null) {
                if (Global.recentFiles == null) {
                    Global.recentFiles = new PDFRecent(getActivity());
                    Global.recentFiles.do_open();
                }
                Global.recentFiles.do_update(mFilePath, dpos.pageno,
                        dpos.x, dpos.y, 1.0f);
                Global.recentFiles.do_save();
            }
        }
    }

    /**
     * Cancels the pending auto-hide; the seek-bar drag calls it so the bar stays while the user
     * drags.
     */
    public void keepActionBar() {
        mHandler.removeMessages(DISMISS_THUMB);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Thumbnails and reader close before the document they were opened over; m_thumb is nulled so
     * a second call skips it.
     */
    @Override
    public void onDestroyView() {
        if (m_thumb != null) {
            m_thumb.thumbClose();
            m_thumb = null;
        }
        if (m_reader != null)
            m_reader.PDFClose();
        if (m_doc != null) {
            m_doc.Close();
        }
        super.onDestroyView();
    }

    public PDFGLLayoutView getReader(){
        return m_reader;
    }

    /**
     * Lets the host check for unsaved edits before leaving.
     */
    public boolean needSave() {
        return mNeedSave;
    }

    /**
     * Passes the mode through: 0 unlocks, mLockMode locks.
     */
    public void lockSlide(int mode){
        m_reader.PDFLockSlide(mode);
    }

    /**
     * Reapplies the current lock only when sliding is locked, doing nothing otherwise.
     */
    public void lockSlideIfNecessary(){
        if (!mLockSlide)
            return;
        lockSlide(mLockMode);
    }

}
