package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

/** Properties of entity DiveSample.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DiveSampleDao$Properties {
    /**
     * The first argument is the column index and must match createTable and the DiveSampleDao
     * offsets. The last argument is the SQL column name.
     */
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    public final static Property diveId = new Property(1, long.class, "diveId", false, "DIVE_ID");
    public final static Property diveTime = new Property(2, long.class, "diveTime", false, "DIVE_TIME");
    public final static Property depth = new Property(3, Double.class, "depth", false, "DEPTH");
    public final static Property temperature = new Property(4, Double.class, "temperature", false, "TEMPERATURE");
    public final static Property heading = new Property(5, Double.class, "heading", false, "HEADING");
}
