/*
 * A field marker kept at runtime, so ExcludeFromResponseStrategy can find it and skip that field.
 */
package ir.selraren.cms.data.web;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface ExcludeFromResponse {
}
