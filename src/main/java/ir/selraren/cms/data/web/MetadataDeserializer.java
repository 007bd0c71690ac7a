/*
 * Builds a Metadata from a JSON object by hand. Each known key is copied only when it is present
 * and not JSON null, so absent keys leave whatever Metadata starts with. Some keys share a target:
 * id depends on server_id, and local_concept_id overwrites concept_id.
 */
package ir.selraren.cms.data.web;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import ir.selraren.cms.model.Metadata;

import java.lang.reflect.Type;

public class MetadataDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseMetadata(json, typeOfT, context);
    }

    /**
     * A null element gives null instead of a Metadata.
     */
    public Metadata parseMetadata(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null) {
            return null;
        }

        final JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject == null) {
            return null;
        }

        final Metadata metadata = new Metadata();

        JsonElement value;
        // server_id is read first because the id branch below depends on whether a server id has
        // already been set.
        value = jsonObject.get("server_id");
        if (value != null && !value.isJsonNull()) {
            metadata.setServerId(value.getAsLong());
        }

        // "id" is the server id unless "server_id" was already given
        value = jsonObject.get("id");
        if (value != null && !value.isJsonNull()) {
            // For example, {"id":5} alone gives serverId 5 with id left unset, while
            // {"server_id":9,"id":5} gives serverId 9 and id 5.
            if (metadata.getServerId() == 0L) {
                metadata.setServerId(value.getAsLong());
            } else {
                metadata.setId(value.getAsLong());
            }
        }

        value = jsonObject.get("concept_id");
        if (value != null && !value.isJsonNull()) {
            metadata.setConceptId(value.getAsLong());
        }
        // local_concept_id is read after concept_id and goes into the same setter, so when both
        // are present the local value wins.
        value = jsonObject.get("local_concept_id");
        if (value != null && !value.isJsonNull()) {
            metadata.setConceptId(value.getAsLong());
        }

        value = jsonObject.get("title");
        if (value != null && !value.isJsonNull()) {
            metadata.setTitle(value.getAsString());
        }

        value = jsonObject.get("table");
        if (value != null && !value.isJsonNull()) {
            metadata.setTable(value.getAsString());
        }

        value = jsonObject.get("type");
        if (value != null && !value.isJsonNull()) {
            metadata.setType(value.getAsString());
        }

        value = jsonObject.get("image");
        if (value != null && !value.isJsonNull()) {
            metadata.setImage(value.getAsString());
        }

        value = jsonObject.get("config");
        if (value != null && !value.isJsonNull()) {
            // config is stored as its JSON text rather than parsed into fields. A config that is
            // not a JSON object makes getAsJsonObject throw.
            final JsonObject config = value.getAsJsonObject();
            if (config != null) {
                metadata.setConfig(config.toString());
            }
        }

        return metadata;
    }
}
