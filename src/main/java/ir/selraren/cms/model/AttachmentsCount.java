/*
 * Plain holder for the number of attached images, sounds, videos and files, one int per kind with
 * a getter and a setter each, all zero until set.
 */
package ir.selraren.cms.model;

public class AttachmentsCount {
    private int images;
    private int sounds;
    private int videos;
    private int files;

    public int getImages() {
        return images;
    }

    public void setImages(int images) {
        this.images = images;
    }

    public int getSounds() {
        return sounds;
    }

    public void setSounds(int sounds) {
        this.sounds = sounds;
    }

    public int getVideos() {
        return videos;
    }

    public void setVideos(int videos) {
        this.videos = videos;
    }

    public int getFiles() {
        return files;
    }

    public void setFiles(int files) {
        this.files = files;
    }
}
