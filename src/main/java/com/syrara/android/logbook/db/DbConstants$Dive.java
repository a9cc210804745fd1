package com.syrara.android.logbook.db;

/**
 * This class has no members; DbConstants$Dive$SamplesStatus holds the samples status check.
 */
public final class DbConstants$Dive {
}
