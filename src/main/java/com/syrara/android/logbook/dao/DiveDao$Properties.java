package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Column metadata for DIVE. Each ordinal must equal the column position in DiveDao.createTable and
 * the cursor offset used in DiveDao; the last argument is the column name.
 */
public class DiveDao$Properties
{
  public static final Property id = new Property(0, Long.class, "id", true, "_id");
  public static final Property uuid = new Property(1, String.class, "uuid", false, "UUID");
  /**
   * Boolean.TYPE, Integer.TYPE and Long.TYPE mark primitive fields whose columns are NOT NULL;
   * boxed types allow NULL.
   */
  public static final Property deleted = new Property(2, Boolean.TYPE, "deleted", false, "DELETED");
  public static final Property serverId = new Property(3, Integer.class, "serverId", false, "SERVER_ID");
  public static final Property dirty = new Property(4, Boolean.TYPE, "dirty", false, "DIRTY");
  public static final Property modifyTime = new Property(5, Long.class, "modifyTime", false, "MODIFY_TIME");
  public static final Property orderNumber = new Property(6, Integer.TYPE, "orderNumber", false, "ORDER_NUMBER");
  /**
   * Stored as an INTEGER holding epoch milliseconds, not as text.
   */
  public static final Property diveTmstp = new Property(7, Date.class, "diveTmstp", false, "DIVE_TMSTP");
  public static final Property diveTimeSet = new Property(8, Boolean.TYPE, "diveTimeSet", false, "DIVE_TIME_SET");
  public static final Property diveSiteId = new Property(9, Long.TYPE, "diveSiteId", false, "DIVE_SITE_ID");
  public static final Property avgDepth = new Property(10, Double.class, "avgDepth", false, "AVG_DEPTH");
  public static final Property maxDepth = new Property(11, Double.class, "maxDepth", false, "MAX_DEPTH");
  public static final Property totalTime = new Property(12, Integer.class, "totalTime", false, "TOTAL_TIME");
  public static final Property bottomTime = new Property(13, Integer.class, "bottomTime", false, "BOTTOM_TIME");
  public static final Property decompressionTime = new Property(14, Integer.class, "decompressionTime", false, "DECOMPRESSION_TIME");
  public static final Property waterTemperatureMin = new Property(15, Double.class, "waterTemperatureMin", false, "WATER_TEMPERATURE_MIN");
  public static final Property waterTemperatureMax = new Property(16, Double.class, "waterTemperatureMax", false, "WATER_TEMPERATURE_MAX");
  public static final Property airTemperature = new Property(17, Double.class, "airTemperature", false, "AIR_TEMPERATURE");
  public static final Property description = new Property(18, String.class, "description", false, "DESCRIPTION");
  public static final Property privateNote = new Property(19, String.class, "privateNote", false, "PRIVATE_NOTE");
  public static final Property visibilityMax = new Property(20, Double.class, "visibilityMax", false, "VISIBILITY_MAX");
  public static final Property visibilityMin = new Property(21, Double.class, "visibilityMin", false, "VISIBILITY_MIN");
  public static final Property importIdentifier = new Property(22, String.class, "importIdentifier", false, "IMPORT_IDENTIFIER");
  public static final Property samplesStatusId = new Property(23, Integer.TYPE, "samplesStatusId", false, "SAMPLES_STATUS_ID");
  /**
   * Ordinal 24 names WEATHER_CONDITIONS_ID; DiveDao binds and reads that column through the
   * entity's dictItemId.
   */
  public static final Property weatherConditionsId = new Property(24, Long.class, "weatherConditionsId", false, "WEATHER_CONDITIONS_ID");
}
