/*
 * Exposes the Long id that LazyListAdapter turns into stable row ids.
 */
package com.syrara.android.util;

public interface EntityWithId {
    Long getId();
}
