/*
 * Scans an adapter linearly, casting each item to EntityWithId, and returns the first position
 * whose id equals the entity's, or -1.
 */
package com.syrara.android.logbook.ui.util;

import android.widget.Adapter;

import com.syrara.android.util.EntityWithId;

public class AdapterUtil {

    public static int findPositionById(Adapter adapter, EntityWithId entity)
    {
    	for (int i = 0; i < adapter.getCount(); i++)
    	{
    		EntityWithId item = (EntityWithId)adapter.getItem(i);
    		
    		if (item.getId().equals(entity.getId()))
    		{
    			return i;
    		}
    	}
    	return -1;
    }
}
