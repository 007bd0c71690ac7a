/*
 * Serializes a Publisher to JSON text and parses it back with a default Gson made per call; null
 * passes through unchanged both ways.
 */
package ir.selraren.cms.data.db.converter;

import com.google.gson.Gson;

import ir.selraren.cms.model.Publisher;

public class PublisherTypeConverter {

    public static Publisher toPublisher(String value) {
        return value == null ? null : new Gson().fromJson(value, Publisher.class);
    }

    public static String toJson(Publisher publisher) {
        return publisher == null ? null : new Gson().toJson(publisher);
    }
}
