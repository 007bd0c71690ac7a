/*
 * Loads each font resource on first request and keeps its Typeface in a static cache keyed by
 * resource id, so later lookups skip loading.
 */
package ir.dalrario.base.util;

import android.graphics.Typeface;
import android.util.SparseArray;

import androidx.core.content.res.ResourcesCompat;

import ir.dalrario.core.app.ContextProvider;

/**
 * Loads font resources once and keeps them.
 */
public class FontProvider {

    private static final SparseArray<Typeface> cache = new SparseArray<>();

    public static Typeface getTypeface(int fontResId) {
        Typeface typeface = cache.get(fontResId);
        // A null font reads back as null from the cache, so loading is tried again on the next
        // call.
        if (typeface == null) {
            typeface = ResourcesCompat.getFont(ContextProvider.getContext(), fontResId);
            cache.put(fontResId, typeface);
        }
        return typeface;
    }
}
