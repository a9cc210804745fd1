package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

public class FriendDao$Properties
{
  public static final Property id = new Property(0, Long.class, "id", true, "_id");
  public static final Property label = new Property(1, String.class, "label", false, "LABEL");
  public static final Property code = new Property(2, Integer.class, "code", false, "CODE");
}
