/*
 * Unchecked signal that the sync server answered the metadata request with an unhandled error
 * code.
 */
package com.syrara.android.logbook.ws.sync.manager;

public class UnsupportedVersionException extends RuntimeException {
}
