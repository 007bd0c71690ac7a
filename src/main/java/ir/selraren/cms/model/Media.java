/*
 * Counts of attached media by kind, read by Gson from the JSON keys image, video, sound and file.
 */
package ir.selraren.cms.model;

import com.google.gson.annotations.SerializedName;

public class Media {

    @SerializedName("image")
    public int imageCount;

    @SerializedName("video")
    public int videoCount;

    @SerializedName("sound")
    public int soundCount;

    @SerializedName("file")
    public int fileCount;

    /**
     * Sums all four counts. For example, 2 images, 1 video, 0 sounds and 3 files give 6.
     */
    public int getTotalCount() {
        return imageCount + videoCount + soundCount + fileCount;
    }
}
