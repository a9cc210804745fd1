package com.syrara.ws.dto.core;

/**
 * Named by LogBookService.getModifiedDictItems only.
 */
public class DictSyncResultTO {
}
