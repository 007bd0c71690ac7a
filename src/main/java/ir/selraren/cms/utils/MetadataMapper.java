/*
 * Turns a content's Metadata rows into typed lists by matching each row's table and type strings;
 * each method scans the whole list on its own. Reference and attachment configs are parsed with a
 * default Gson. Embedded contents use a snake-case Gson with exclusion strategies and a Metadata
 * deserializer. Event rows are resolved through DbRepo by server id.
 */
package ir.selraren.cms.utils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import ir.selraren.cms.data.db.DbRepo;
import ir.selraren.cms.data.web.ExcludeFromRequestStrategy;
import ir.selraren.cms.data.web.ExcludeFromResponseStrategy;
import ir.selraren.cms.data.web.MetadataDeserializer;
import ir.selraren.cms.model.Attachment;
import ir.selraren.cms.model.Audience;
import ir.selraren.cms.model.Content;
import ir.selraren.cms.model.Event;
import ir.selraren.cms.model.Keyword;
import ir.selraren.cms.model.Metadata;
import ir.selraren.cms.model.Source;

import java.util.ArrayList;
import java.util.List;

public class MetadataMapper {

    /**
     * Values matched against Metadata.getTable().
     */
    private static final String CONCEPT = "concept";
    private static final String REFERENCE = "reference";
    private static final String ATTACHMENT = "attachment";
    private static final String EVENT = "event";
    private static final String CONTENTS = "contents";

    /**
     * Values matched against Metadata.getType() within the concept table.
     */
    private static final String AUTHOR = "author";
    private static final String KEYWORD = "keyword";
    private static final String AUDIENCE = "audience";

    /**
     * Default field naming, used for the Config objects of sources and attachments.
     */
    private final Gson plainGson = new Gson();
    /**
     * Maps snake_case JSON keys to camelCase fields, skips fields chosen by the two strategies,
     * and parses nested Metadata with MetadataDeserializer.
     */
    private final Gson snakeCaseGson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .addSerializationExclusionStrategy(new ExcludeFromResponseStrategy())
            .addDeserializationExclusionStrategy(new ExcludeFromRequestStrategy())
            .registerTypeAdapter(Metadata.class, new MetadataDeserializer())
            .create();

    /**
     * Returns null when no author row exists; with several authors the last one wins, so titles
     * "A" then "B" give "B".
     */
    public String findAuthor(List<Metadata> metadata) {
        String author = null;
        for (Metadata m : metadata)
            if (CONCEPT.equals(m.getTable())) {
                if (AUTHOR.equals(m.getType()))
                    author = m.getTitle();
            }

        return author;
    }

    public List<Source> extractReferences(List<Metadata> metadata) {
        List<Source> sources = new ArrayList<>();

        for (Metadata m : metadata) {
            if (REFERENCE.equals(m.getTable())) {
                // The row's type is set after construction because the constructor takes only id,
                // title and config.
                Source s = new Source(m.getServerId(), m.getTitle(), plainGson.fromJson(m.getConfig(), Source.Config.class));
                s.type = m.getType();
                sources.add(s);
            }

        }

        return sources;
    }

    /**
     * Collects concept rows of type audience, keeping only their server id and title.
     */
    public List<Audience> extractAudiences(List<Metadata> metadata) {
        List<Audience> audiences = new ArrayList<>();

        for (Metadata m : metadata)
            if (CONCEPT.equals(m.getTable())) {
                if (AUDIENCE.equals(m.getType()))
                    audiences.add(new Audience(m.getServerId(), m.getTitle()));
            }

        return audiences;
    }

    /**
     * Collects concept rows of type keyword as Keyword objects built from server id and title.
     */
    public List<Keyword> extractKeywords(List<Metadata> metadata) {
        List<Keyword> keywords = new ArrayList<>();

        for (Metadata m : metadata) {
            if (CONCEPT.equals(m.getTable())) {
                if (KEYWORD.equals(m.getType()))
                    keywords.add(new Keyword(m.getServerId(), m.getTitle()));
            }
        }

        return keywords;
    }

    public List<Attachment> extractAttachments(List<Metadata> metadata) {
        List<Attachment> attachments = new ArrayList<>();

        // Every attachment row is taken whatever its type, and the type is passed into the
        // Attachment.
        for (Metadata m : metadata)
            if (ATTACHMENT.equals(m.getTable()))
                attachments.add(new Attachment(m.getServerId(), m.getType(), m.getTitle(), plainGson.fromJson(m.getConfig(), Attachment.Config.class)));

        return attachments;
    }

    public List<Event> extractEvents(List<Metadata> metadata) {
        List<Event> evets = new ArrayList<>();

        // Makes one database lookup per event row on the calling thread and adds whatever DbRepo
        // returns.
        for (Metadata m : metadata)
            if (EVENT.equals(m.getTable()))
                evets.add(DbRepo.get().getEventByServerId(m.getServerId()));
        return evets;
    }

    public List<Content> extractContents(List<Metadata> metadata) {
        List<Content> contents = new ArrayList<>();

        for (Metadata m : metadata)
            if (CONTENTS.equals(m.getTable()) && null != m.getConfig())
                contents.add(snakeCaseGson.fromJson(m.getConfig(), Content.class));

        return contents;
    }
}
