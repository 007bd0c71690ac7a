package com.github.barteksc.pdfviewer.util;

/**
 * Stand-in for FitPolicy of barteksc's android-pdf-viewer (not served).
 */
public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
