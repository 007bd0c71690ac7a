/*
 * A Gson exclusion strategy that skips every field annotated with ExcludeFromResponse and never
 * skips a whole class.
 */
package ir.selraren.cms.data.web;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class ExcludeFromResponseStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(ExcludeFromResponse.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
