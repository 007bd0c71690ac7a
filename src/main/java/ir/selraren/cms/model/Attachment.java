/*
 * Describes one attached file and derives how it is shown from its MIME type. getViewType
 * classifies the file, and getDesc and getIcon switch on that class to pick a duration or
 * extension label and a drawable. The optional Config supplies size, duration and a URL, and the
 * methods that read it fall back when it is null.
 */
package ir.selraren.cms.model;

import android.text.TextUtils;

import ir.dalrario.core.util.MimeTypes;
import ir.selraren.R;
import ir.selraren.cms.utils.AppHelper;

public class Attachment {
    public long id;
    public String title;
    public String path;
    public String mimeType;
    /**
     * May be null; getDesc then returns null for audio and video, and getFileSize formats zero.
     */
    public Config config;
    public boolean isSelected;

    public Attachment(long id, String mimeType, String title, Config config) {
        this.id = id;
        this.mimeType = mimeType;
        this.title = title;
        this.config = config;
    }

    public String getExtension() {
        return MimeTypes.getExtension(mimeType);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getDesc() {
        switch (getViewType()) {
            case ViewType.AUDIO:
            case ViewType.VIDEO:
                return config == null ? null : AppHelper.formatDuration(config.duration);

            case ViewType.IMAGE:
            case ViewType.FILE:
            default:
                return getExtension();
        }
    }

    /**
     * The checks run in order, so a MIME type matched by several helpers takes the first class
     * that matches; anything unmatched becomes FILE.
     */
    public int getViewType() {
        if (MimeTypes.isImage(mimeType))
            return ViewType.IMAGE;
        else if (MimeTypes.isVideo(mimeType))
            return ViewType.VIDEO;
        else if (MimeTypes.isAudio(mimeType))
            return ViewType.AUDIO;
        else if (MimeTypes.isPdf(mimeType))
            return ViewType.PDF;
        else
            return ViewType.FILE;
    }

    /**
     * Images return 0 instead of a drawable id, so callers must treat 0 as no icon.
     */
    public int getIcon() {
        switch (getViewType()) {

            case ViewType.AUDIO:
                return R.drawable.ic_vector_ext_audio;

            case ViewType.VIDEO:
                return R.drawable.ic_vector_ext_video;

            case ViewType.PDF:
                return R.drawable.ic_vector_ext_pdf;

            case ViewType.FILE:
                return R.drawable.ic_vector_ext_file;

            case ViewType.IMAGE:
            default:
                return 0;
        }
    }

    public boolean isImage() {
        return MimeTypes.isImage(mimeType);
    }

    public boolean isVideo() {
        return MimeTypes.isVideo(mimeType);
    }

    /**
     * Everything other than images and videos counts as downloadable, including audio and PDF.
     */
    public boolean isDownloadable() {
        return !isImage() && !isVideo();
    }

    public boolean isMedia() {
        return MimeTypes.isMedia(mimeType);
    }

    public String getFileSize() {
        return AppHelper.formatFileSize(config == null ? 0 : config.size);
    }

    /**
     * Equality uses only id, MIME type, title and path; config and selection state are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attachment that = (Attachment) o;

        if (id != that.id) return false;
        if (!TextUtils.equals(mimeType, that.mimeType)) return false;
        if (!TextUtils.equals(title, that.title)) return false;
        return TextUtils.equals(path, that.path);
    }

    public static class ViewType {
        public static final int IMAGE = 1;
        public static final int AUDIO = 2;
        public static final int VIDEO = 3;
        public static final int PDF = 4;
        public static final int FILE = 5;
    }

    /**
     * Extra file data; duration goes to AppHelper.formatDuration as is, and size goes to
     * formatFileSize.
     */
    public static class Config {
        public int size;
        public long duration;
        public String url;
    }
}
