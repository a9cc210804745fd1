/*
 * A site counts as an atlas site whenever getServerAtlasId returns non-null.
 */
package com.syrara.android.logbook.util;

import com.syrara.android.logbook.dao.DiveSite;

public class DiveSiteUtil {	
	public static boolean isAtlasSite(DiveSite site){
		return site.getServerAtlasId()!=null;
	}
}
