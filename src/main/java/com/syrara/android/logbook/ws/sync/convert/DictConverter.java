/*
 * Copies a server dictionary item's fields onto a local DictItem in place, including its id, so
 * the local item takes the server's key.
 */
package com.syrara.android.logbook.ws.sync.convert;

import com.syrara.android.logbook.dao.DictItem;
import com.syrara.ws.dto.core.DictItemTO;

public class DictConverter {

	public static void copyFromDto(DictItem dictItem, DictItemTO dto) {
		dictItem.setId(Long.valueOf(dto.getId()));
		dictItem.setName(dto.getName());
		dictItem.setCode(dto.getCode());
		dictItem.setDictId(dto.getDictId());
		dictItem.setOrderNumber(Integer.valueOf(dto.getOrderNumber()));
	}

}
