package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

/**
 * Each ordinal must equal the column position in DictItemDao.createTable. Long.TYPE marks dictId
 * as a primitive that is never null, matching the NOT NULL column.
 */
public class DictItemDao$Properties
{
  public static final Property id = new Property(0, Long.class, "id", true, "_id");
  public static final Property dictId = new Property(1, Long.TYPE, "dictId", false, "DICT_ID");
  public static final Property name = new Property(2, String.class, "name", false, "NAME");
  public static final Property code = new Property(3, String.class, "code", false, "CODE");
  public static final Property orderNumber = new Property(4, Integer.class, "orderNumber", false, "ORDER_NUMBER");
}
