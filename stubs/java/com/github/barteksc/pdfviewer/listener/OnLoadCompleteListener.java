package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for the listener of the same name of barteksc's android-pdf-viewer (not served): only
 * the member that this app implements.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
