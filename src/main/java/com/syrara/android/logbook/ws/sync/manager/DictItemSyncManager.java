/*
 * Writes a batch of server dictionary items into the local database in one transaction. Items
 * already stored under the same id are updated, and the rest are inserted, each attached to its
 * dictionary, which is created if missing.
 */
package com.syrara.android.logbook.ws.sync.manager;

import android.util.Log;

import com.syrara.android.logbook.LogBookApp;
import com.syrara.android.logbook.dao.DictItem;
import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.ws.sync.convert.DictConverter;
import com.syrara.ws.dto.core.DictItemTO;

import java.util.List;

public class DictItemSyncManager {
	
	public static DictItemSyncManager create() {
		return new DictItemSyncManager();
	}
	
	public void syncItems(final List<DictItemTO> items) {
		final DictManager dictManager = DictManager.create();
		LogBookApp.getDaoSession().runInTx(new Runnable() {
			public void run() {
				for (DictItemTO dto : items) {
					DictItem dictItem = dictManager.getDictItem(Long.valueOf(dto.getId()));
					if (dictItem == null) {
						dictItem = new DictItem();
						dictItem.setDict(dictManager.getOrCreateDict(dto.getDictId()));
						Log.d("DictItemSyncManager", "created new item, dictId=" + dictItem.getDict().getId());
					}
					// Must be read before copyFromDto, which sets the id from the server and would
					// make every item look like an existing one.
					boolean isNew = dictItem.getId() == null;
					
					DictConverter.copyFromDto(dictItem, dto);
					
					if (isNew) {
						dictManager.insertDictItem(dictItem);
					} else {
						dictManager.updateDictItem(dictItem);
					}
				}
			}
		});
	}
}
