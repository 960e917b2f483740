// Stand-in for the Kookong IR SDK's TypeReference: captures a generic type from an anonymous
// subclass, e.g. new TypeReference<List<Foo>>() {}.
package com.hzy.tvmao.utils.json;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class TypeReference<T> {
    private final Type type;

    protected TypeReference() {
        Type superclass = getClass().getGenericSuperclass();
        type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
    }

    public Type getType() {
        return type;
    }
}
