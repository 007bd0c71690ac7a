/*
 * Callbacks for download stages: pending, downloading, title-tagged progress, extracting, and
 * finish with a success flag.
 */
package ir.selraren.cms.download;

public interface DownloadListener {
    void onPending();

    void onProgress(final String title, final int progress);

    void onFinished(boolean success);

    void onDownloading();

    void onDownloadProgress(final String title, final int progress);

    void onExtracting();
}
