/*
 * Takes the place of the library's PDF view without rendering: fromUri returns a Configurator that
 * records options and listeners, its load posts to the view, and the private load counts pages,
 * then calls the scroll handle, load, page-change and render listeners in that order.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for PDFView of barteksc's android-pdf-viewer, which is not served. It renders nothing:
 * it reads the page count of the file it is given (the "/Type /Page" objects of the PDF), and
 * reports the load, page changes, scrolls and errors to the listeners that the app sets, so the
 * app's own code runs. Only the members that the app calls.
 */
public class PDFView extends RelativeLayout {

    private static final Pattern PAGE_PATTERN = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private Configurator configurator;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return pageCount;
    }

    public boolean isSwipeVertical() {
        return configurator == null || !configurator.swipeHorizontal;
    }

    /**
     * Without rendering, a single page is taken to fit the view.
     */
    public boolean documentFitsView() {
        return pageCount <= 1;
    }

    /**
     * Does nothing here, while the library stops its running fling animation.
     */
    public void stopFling() {
    }

    /**
     * Moves to the relative position progress (0 to 1) of the document and reports the page there.
     */
    public void setPositionOffset(float progress, boolean moveHandle) {
        if (pageCount == 0)
            return;
        float offset = Math.max(0f, Math.min(1f, progress));
        showPage(Math.min(pageCount - 1, (int) (offset * pageCount)));
        if (configurator.onPageScrollListener != null)
            configurator.onPageScrollListener.onPageScrolled(currentPage, offset);
        if (moveHandle && configurator.scrollHandle != null)
            configurator.scrollHandle.setScroll(offset);
    }

    private void showPage(int page) {
        if (page == currentPage)
            return;
        currentPage = page;
        if (configurator.onPageChangeListener != null)
            configurator.onPageChangeListener.onPageChanged(page, pageCount);
    }

    private void load(Configurator configurator) {
        this.configurator = configurator;
        pageCount = 0;
        try {
            pageCount = countPages(configurator.uri);
        } catch (IOException | RuntimeException e) {
            if (configurator.onErrorListener != null)
                configurator.onErrorListener.onError(e);
            return;
        }
        currentPage = Math.min(Math.max(configurator.defaultPage, 0), pageCount - 1);
        if (configurator.scrollHandle != null)
            configurator.scrollHandle.setupLayout(this);
        if (configurator.onLoadCompleteListener != null)
            configurator.onLoadCompleteListener.loadComplete(pageCount);
        if (configurator.onPageChangeListener != null)
            configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
        if (configurator.onRenderListener != null)
            configurator.onRenderListener.onInitiallyRendered(pageCount);
    }

    /**
     * Pages are counted by a text match on the raw file, unlike the library, which opens it
     * through its native PDF engine; page objects inside compressed object streams are not matched
     * and end in the error below.
     */
    private int countPages(Uri uri) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            if (in == null)
                throw new IOException("Cannot open " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                bytes.write(buffer, 0, n);
        }
        String text = new String(bytes.toByteArray(), "ISO-8859-1");
        if (!text.startsWith("%PDF-"))
            throw new IOException("Not a PDF file: " + uri);
        int count = 0;
        Matcher matcher = PAGE_PATTERN.matcher(text);
        while (matcher.find())
            count++;
        if (count == 0)
            throw new IOException("No pages in " + uri);
        return count;
    }

    public class Configurator {

        private final Uri uri;
        private boolean swipeHorizontal;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageScrollListener onPageScrollListener;
        private OnErrorListener onErrorListener;
        private OnRenderListener onRenderListener;
        private ScrollHandle scrollHandle;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScrollListener) {
            this.onPageScrollListener = onPageScrollListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            return this;
        }

        /**
         * The library uses the password to open an encrypted document; this stub ignores it.
         */
        public Configurator password(String password) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            return this;
        }

        /**
         * Loads after the current message, as the library does off the caller's stack.
         */
        public void load() {
            post(() -> PDFView.this.load(this));
        }
    }
}
