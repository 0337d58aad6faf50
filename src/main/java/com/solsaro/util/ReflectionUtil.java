package com.solsaro.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Reads the type arguments that a subclass gives to its generic superclass, e.g. T of
 * {@code new ObjectResponse<T>() {...}}.
 */
public class ReflectionUtil {

    public static Type[] getParameterizedTypes(Object object) {
        Type superclassType = object.getClass().getGenericSuperclass();
        // A raw or non-generic superclass gives null, not an empty array, so callers must subclass
        // with concrete type arguments.
        if (!(superclassType instanceof ParameterizedType)) {
            return null;
        }
        return ((ParameterizedType) superclassType).getActualTypeArguments();
    }
}
