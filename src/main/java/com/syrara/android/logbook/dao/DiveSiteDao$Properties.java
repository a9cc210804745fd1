package com.syrara.android.logbook.dao;

import de.greenrobot.dao.Property;

/**
 * Properties of entity DiveSite.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class DiveSiteDao$Properties {

	/**
	 * The first argument must equal the column's position in DiveSiteDao.createTable. Only id has
	 * true in the fourth argument, which marks it as the primary key.
	 */
	public final static Property id = new Property(0, Long.class, "id", true, "_id");
	public final static Property uuid = new Property(1, String.class, "uuid", false, "UUID");
	/**
	 * NOT NULL columns use primitive boolean.class. Nullable columns use boxed types such as
	 * Long.class, so they can hold null.
	 */
	public final static Property deleted = new Property(2, boolean.class, "deleted", false, "DELETED");
	public final static Property serverId = new Property(3, Integer.class, "serverId", false, "SERVER_ID");
	public final static Property serverAtlasId = new Property(4, Integer.class, "serverAtlasId", false, "SERVER_ATLAS_ID");
	public final static Property dirty = new Property(5, boolean.class, "dirty", false, "DIRTY");
	public final static Property modifyTime = new Property(6, Long.class, "modifyTime", false, "MODIFY_TIME");
	public final static Property name = new Property(7, String.class, "name", false, "NAME");
	public final static Property description = new Property(8, String.class, "description", false, "DESCRIPTION");
	public final static Property maxDepth = new Property(9, Double.class, "maxDepth", false, "MAX_DEPTH");
	public final static Property avgDepth = new Property(10, Double.class, "avgDepth", false, "AVG_DEPTH");
	public final static Property lat = new Property(11, Double.class, "lat", false, "LAT");
	public final static Property lng = new Property(12, Double.class, "lng", false, "LNG");
	public final static Property locality = new Property(13, String.class, "locality", false, "LOCALITY");
	public final static Property parentWaterbodyId = new Property(14, Long.class, "parentWaterbodyId", false, "PARENT_WATERBODY_ID");
	public final static Property waterbodyTypeId = new Property(15, Long.class, "waterbodyTypeId", false, "WATERBODY_TYPE_ID");
	public final static Property countryId = new Property(16, Long.class, "countryId", false, "COUNTRY_ID");
	public final static Property mySite = new Property(17, boolean.class, "mySite", false, "MY_SITE");
};
