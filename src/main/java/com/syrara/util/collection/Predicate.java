/*
 * Single-method test that CollectionUtil.filter calls on each element to decide whether to keep
 * it.
 */
package com.syrara.util.collection;

public interface Predicate<T> {
    boolean test(T t);
}
