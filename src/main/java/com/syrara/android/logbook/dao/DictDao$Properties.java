package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

public class DictDao$Properties
{
  public static final Property id = new Property(0, Long.class, "id", true, "_id");
}
