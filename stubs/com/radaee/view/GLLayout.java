package com.radaee.view;

/**
 * Stand-in for the PDF engine's page layout (outside code): only the position type that the reader
 * uses.
 */
public class GLLayout {
    /** A point of the document: page number and PDF coordinates on that page. */
    public static class PDFPos {
        public int pageno;
        public float x;
        public float y;
    }
}
