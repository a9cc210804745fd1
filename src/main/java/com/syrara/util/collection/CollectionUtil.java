package com.syrara.util.collection;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {
    /** The elements that pass the predicate, in their order. */
    public static <T> List<T> filter(List<T> list, Predicate<T> predicate) {
        List<T> result = new ArrayList<T>();
        for (T t : list) {
            if (predicate.test(t)) {
                result.add(t);
            }
        }
        return result;
    }
}
