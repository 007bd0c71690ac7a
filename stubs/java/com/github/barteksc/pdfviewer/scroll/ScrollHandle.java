package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Stand-in for ScrollHandle of barteksc's android-pdf-viewer (not served): the members that the
 * app's PdfScrollHandle implements.
 */
public interface ScrollHandle {

    void setScroll(float position);

    void setupLayout(PDFView pdfView);

    void destroyLayout();

    void setPageNum(int pageNum);

    boolean shown();

    void show();

    void hide();

    void hideDelayed();
}
