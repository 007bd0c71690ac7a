package ir.dalrario.base.util;

import androidx.core.content.ContextCompat;

import ir.dalrario.core.app.ContextProvider;

public class ResourceUtils {

    /**
     * The colour of a colour resource, read from the application context.
     */
    public static int getColor(int colorResId) {
        return ContextCompat.getColor(ContextProvider.getContext(), colorResId);
    }
}
