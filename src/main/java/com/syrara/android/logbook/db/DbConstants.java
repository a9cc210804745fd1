package com.syrara.android.logbook.db;

/**
 * This class has no members; the related constants live in the DbConstants$ classes.
 */
public class DbConstants {
}
