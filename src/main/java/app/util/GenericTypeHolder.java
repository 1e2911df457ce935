package app.util;

import com.alibaba.fastjson.TypeReference;

/**
 * Holds the full generic type given to an anonymous subclass, such as
 * {@code new GenericTypeHolder<List<Comment>>() {}.getType()}, for parsing a response into it.
 */
public abstract class GenericTypeHolder<T> extends TypeReference<T> {

    protected GenericTypeHolder() {
        super();
    }
}
