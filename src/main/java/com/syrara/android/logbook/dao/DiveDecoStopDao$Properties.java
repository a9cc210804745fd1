package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

public class DiveDecoStopDao$Properties
{
  public static final Property id = new Property(0, Long.class, "id", true, "_id");
  public static final Property diveId = new Property(1, Long.TYPE, "diveId", false, "DIVE_ID");
  public static final Property depth = new Property(2, Double.TYPE, "depth", false, "DEPTH");
  public static final Property time = new Property(3, Integer.TYPE, "time", false, "TIME");
}
