package com.syrara.android.logbook.util;

import com.syrara.android.logbook.dao.DiveSite;

public class DiveSiteUtil {	
	public static boolean hasLocation(DiveSite site){
		// A null site throws NullPointerException.
		return site.getMaxDepth()!=null;
	}
}
