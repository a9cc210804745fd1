package com.syrara.android.logbook.db;

/**
 * Constants of the database tables, one nested class per table.
 */
public class DbConstants {

    public final static class Dive {

        public final static class SamplesStatus {
            /**
             * Only statuses 2 and 3 count as having samples. The default of 1 and any other value count as
             * no samples.
             */
            public static boolean isSamplesAvailable(int statusId) {
                return statusId == 3 || statusId == 2;
            }
        }
    }
}
