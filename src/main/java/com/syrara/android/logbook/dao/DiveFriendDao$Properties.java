package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

public class DiveFriendDao$Properties
{
  public static final Property id = new Property(0, Long.class, "id", true, "_id");
  public static final Property diveId = new Property(1, Long.class, "diveId", false, "DIVE_ID");
  public static final Property friendId = new Property(2, Long.class, "friendId", false, "FRIEND_ID");
}
