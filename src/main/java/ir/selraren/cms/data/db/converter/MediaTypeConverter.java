/*
 * Maps a Media object to JSON and back with a new default Gson on each call, returning null for
 * null input.
 */
package ir.selraren.cms.data.db.converter;

import com.google.gson.Gson;

import ir.selraren.cms.model.Media;

public class MediaTypeConverter {

    public static Media toMedia(String value) {
        return value == null ? null : new Gson().fromJson(value, Media.class);
    }

    public static String toJson(Media media) {
        return media == null ? null : new Gson().toJson(media);
    }
}
