/*
 * Callbacks for a download's start, per-file progress by path, and success.
 */
package ir.selraren.cms.download;

public interface SimpleDownloadListener {
    void onStarted();

    void onProgressUpdate(final String filePath, final int progress);

    void onFinished(boolean success);
}
