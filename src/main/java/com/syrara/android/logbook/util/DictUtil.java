/*
 * Rejects null items and ids divisible by 10000, such as 20000.
 */
package com.syrara.android.logbook.util;

import com.syrara.android.logbook.dao.DictItem;

public class DictUtil {
	public static boolean isValidDictItem(DictItem item){
		return item != null && (item.getId() % 10000) != 0;
	}
}
