/*
 * Callbacks for a view's start, integer progress, completion and cancellation.
 */
package ir.selraren.cms.download;

public interface ViewStateListener {
    void onStart();

    void onProgress(int progress);

    void onComplete();

    void onCancel();
}
