/*
 * Describes the generic type List<T> at runtime, with raw type List, one type argument and no
 * owner. It can be passed where a java.lang.reflect.Type for a list is expected, such as Gson's
 * fromJson.
 */
package ir.selraren.cms.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

public class ListParameterizedType<T> implements ParameterizedType {

    private Class<?> elementType;

    public ListParameterizedType(Class<T> elementType) {
        this.elementType = elementType;
    }

    @Override
    public Type[] getActualTypeArguments() {

        return new Type[]{elementType};
    }

    @Override
    public Type getRawType() {

        return List.class;
    }

    @Override
    public Type getOwnerType() {

        // List is a top-level interface, so there is no enclosing owner type.
        return null;
    }
}
