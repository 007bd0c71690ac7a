/*
 * Describes the loading state of one image as a Status plus an untyped value whose meaning depends
 * on that status. The fixed states are shared instances, while finish and progress build a new
 * instance carrying a Bitmap or a boxed Float.
 */
package ir.selraren.cms.model;

import android.graphics.Bitmap;

public class ImageState {

    public static final ImageState PENDING = new ImageState(Status.PENDING, "");
    public static final ImageState START = new ImageState(Status.START, "");
    public static final ImageState FAILED = new ImageState(Status.FAILED, "");

    public static ImageState finish(Bitmap image) {
        return new ImageState(Status.FINISHED, image);
    }

    public static ImageState progress(float progress) {
        return new ImageState(Status.PROGRESS, progress);
    }

    public enum Status {
        PENDING, START, PROGRESS, FAILED, FINISHED;
    }

    public Status status;
    /**
     * An empty string for the shared states, a Bitmap for FINISHED and a Float for PROGRESS, so
     * readers must cast according to status.
     */
    public Object value;

    public ImageState(Status status, Object value) {
        this.status = status;
        this.value = value;
    }
}
