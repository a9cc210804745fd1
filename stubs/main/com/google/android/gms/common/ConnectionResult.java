// Stand-in for Google Play Services (not served at a version this app can use): only the members
// the app calls.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_INVALID = 9;
}
