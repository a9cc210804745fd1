package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

/** Properties of entity DiveGas.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DiveGasDao$Properties {
    /**
     * The first argument is the column index and must match the position in createTable, the
     * cursor offsets and bind index minus one. The last argument is the SQL column name.
     */
    public final static Property id = new Property(0, Long.class, "id", true, "_id");
    public final static Property diveId = new Property(1, long.class, "diveId", false, "DIVE_ID");
    public final static Property tanksQty = new Property(2, Integer.class, "tanksQty", false, "TANKS_QTY");
    public final static Property tanksSize = new Property(3, Double.class, "tanksSize", false, "TANKS_SIZE");
    public final static Property startPressure = new Property(4, Integer.class, "startPressure", false, "START_PRESSURE");
    public final static Property endPressure = new Property(5, Integer.class, "endPressure", false, "END_PRESSURE");
    public final static Property gasTypeId = new Property(6, Long.class, "gasTypeId", false, "GAS_TYPE_ID");
    /**
     * Named gasOxygenFraction here, although DiveGas holds the value as oxygenFraction.
     */
    public final static Property gasOxygenFraction = new Property(7, Double.class, "gasOxygenFraction", false, "GAS_OXYGEN_FRACTION");
    public final static Property gasHeliumFraction = new Property(8, Double.class, "gasHeliumFraction", false, "GAS_HELIUM_FRACTION");
}
