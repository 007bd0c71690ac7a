/*
 * Writes a FilterRequest as a JSON object that always has filter_id. A subfilters object is added
 * only when the subfilter map has entries, and its member names are the map's keys as strings.
 */
package ir.selraren.cms.data.web;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import ir.selraren.cms.model.FilterRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class FilterRequestSerializer implements JsonSerializer<FilterRequest> {
    @Override
    public JsonElement serialize(FilterRequest src, Type typeOfSrc, JsonSerializationContext context) {
        final JsonObject jsonObject = new JsonObject();

        jsonObject.add("filter_id", new JsonPrimitive(src.getFilterId()));

        final JsonObject jsonSubfilters = new JsonObject();

        final Map<Long, Long> subfilters = src.getSubfilters();
        // A null or empty map leaves subfilters out of the output entirely, rather than writing an
        // empty object.
        if (subfilters != null && !subfilters.isEmpty()) {
            for (Long key : subfilters.keySet()) {
                final Long val = subfilters.get(key);

                // JSON member names must be strings, so the Long key is concatenated with "". For
                // example, a map {3 to 7} gives "subfilters":{"3":7}.
                jsonSubfilters.add(key + "", new JsonPrimitive(val));
            }
            jsonObject.add("subfilters", jsonSubfilters);
        }

        return jsonObject;
    }
}
