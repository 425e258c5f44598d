package com.radaee.pdf;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineNode;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the PDF engine's document (the engine is outside code): PDFBox does the PDF work.
 */
public class Document {
    /** Supplies fonts that a document names but does not embed. */
    public interface PDFFontDelegate {
        String GetExtFont(String fontName, String fontType, int flags, int[] status);
    }

    /** An outline (bookmark tree) entry of the document. */
    public class Outline {
        private final PDOutlineItem m_item;

        Outline(PDOutlineItem item) {
            m_item = item;
        }

        public String GetTitle() {
            return m_item.getTitle();
        }

        /** The zero-based page the entry goes to, or -1 when it has none. */
        public int GetDest() {
            try {
                return m_doc.getPages().indexOf(m_item.findDestinationPage(m_doc));
            } catch (IOException e) {
                return -1;
            }
        }

        public Outline GetNext() {
            return wrap(m_item.getNextSibling());
        }

        public Outline GetChild() {
            return wrap(m_item.getFirstChild());
        }
    }

    PDDocument m_doc;
    private String m_path;

    /**
     * Returns 0 when opened, -1 when a password is needed or wrong, -2 for an encryption that
     * can't be read, -3 for a damaged or unreadable file.
     */
    public int Open(String path, String password) {
        Close();
        if (path == null)
            return -3;
        try {
            m_doc = Loader.loadPDF(new File(path), password);
            m_path = path;
            return 0;
        } catch (InvalidPasswordException e) {
            return -1;
        } catch (IOException e) {
            String msg = e.getMessage();
            return msg != null && msg.startsWith("No security handler") ? -2 : -3;
        }
    }

    public void Close() {
        if (m_doc == null)
            return;
        try {
            m_doc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_doc = null;
    }

    public int GetPageCount() {
        return m_doc == null ? 0 : m_doc.getNumberOfPages();
    }

    /** The engine caches rendered pages there; this stand-in renders nothing, so it keeps none. */
    public void SetCache(String path) {
    }

    public Page GetPage(int pageno) {
        if (m_doc == null || pageno < 0 || pageno >= m_doc.getNumberOfPages())
            return null;
        return new Page(this, pageno);
    }

    /** The first top-level outline entry, or null when the document has no outline. */
    public Outline GetOutlines() {
        if (m_doc == null)
            return null;
        PDOutlineNode root = m_doc.getDocumentCatalog().getDocumentOutline();
        return root == null ? null : wrap(root.getFirstChild());
    }

    /** Whether the edits may be written back: the file is writable and the document allows it. */
    public boolean CanSave() {
        return m_doc != null && new File(m_path).canWrite()
                && m_doc.getCurrentAccessPermission().canModifyAnnotations();
    }

    /** Writes the edits back to the opened file. */
    public boolean Save() {
        if (!CanSave())
            return false;
        File dst = new File(m_path);
        File tmp = new File(m_path + ".saving");
        try {
            m_doc.save(tmp);
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
        return tmp.renameTo(dst);
    }

    private Outline wrap(PDOutlineItem item) {
        return item == null ? null : new Outline(item);
    }
}
