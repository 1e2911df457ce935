package app.format;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List helpers of the car filter store.
 */
public final class ListUtils {

    private ListUtils() {
    }

    /**
     * The items without repeats, in their first order; an empty list for null.
     */
    public static <T> List<T> distinct(List<T> list) {
        if (list == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    public static String toJson(List<?> list) {
        return JSON.toJSONString(list == null ? new ArrayList<>() : list);
    }
}
