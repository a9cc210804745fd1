/*
 * Builds short text labels for the most-used tank setups by grouping DIVE_GAS rows on tank count
 * and size, most frequent first, and returns at most maxResults of them.
 */
package com.syrara.android.logbook.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DiveGasManager extends AbstractManager {

    public List<String> getTankSummaries(int maxResults, boolean onlySingleTanks) {
        List<String> result = new ArrayList<String>(maxResults);
        String query = "SELECT TANKS_QTY, TANKS_SIZE, COUNT(*) AS CNT FROM DIVE_GAS WHERE TANKS_SIZE IS NOT NULL";
        if (onlySingleTanks) {
            query += " AND TANKS_QTY = 1";
        }
        query += " GROUP BY TANKS_QTY, TANKS_SIZE ORDER BY CNT DESC";
        Cursor cursor = getSession().getDatabase().rawQuery(query, new String[0]);
        try {
            int counter = 0;
            // The limit is checked before moveToNext, so the cursor stops moving once maxResults
            // labels have been collected.
            while (counter < maxResults && cursor.moveToNext()) {
                int qty = cursor.getInt(0);
                double size = cursor.getDouble(1);
                // Sizes are rounded to whole numbers: two tanks of 12.0 give "2*12", and a single
                // tank of 10.0 gives just "10".
                String summary = qty > 1 ? String.format("%d*%.0f", qty, size) : String.format("%.0f", size);
                result.add(summary);
                counter++;
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
