/*
 * Maps dive sites between local entities and server transfer objects. fillDiveSite writes a live
 * server site onto a local one and marks any site with a server id as the user's own.
 * fillDiveSiteTo builds the outgoing object, and for a deleted site it sends only identity, modify
 * time and a deleted flag.
 */
package com.syrara.android.logbook.ws.sync.convert;

import com.syrara.android.logbook.dao.DiveSite;
import com.syrara.ws.dto.divesite.DiveSiteTO;

public class DiveSiteConverter {

	public static void fillDiveSite(DiveSite site, DiveSiteTO dto) {
		// The caller must handle deleted server sites before this call.
		if (Boolean.TRUE.equals(dto.getDeleted())) {
			throw new IllegalStateException();
		}

		site.setDeleted(Boolean.TRUE.equals(dto.getDeleted()));
		site.setServerId(dto.getId());
		
		site.setUuid(dto.getUuid());
		site.setServerAtlasId(dto.getAtlasId());
		
		site.setModifyTime(dto.getModifyTime());
		site.setLat(dto.getLat());
		site.setLng(dto.getLng());
		site.setName(dto.getName());
		site.setDescription(dto.getDescription());

		site.setCountryId(dto.getCountryId() != null ? Long.valueOf(dto.getCountryId()) : null);
		// A site that has a server id is marked as my site.
		site.setMySite(dto.getId() != null);
		site.setMaxDepth(dto.getMaxDepth());
		site.setAvgDepth(dto.getAvgDepth());
		site.setLocality(dto.getLocality());

		site.setTypeId(dto.getWaterbodyTypeId() != null ? Long.valueOf(dto.getWaterbodyTypeId()) : null);
		
		site.setMySite(site.isMySite() || dto.getId() != null);
	}
	
	public static void fillDiveSiteTo(DiveSiteTO dto, DiveSite site) {
		dto.setId(site.getServerId());
		dto.setAtlasId(site.getServerAtlasId());
		dto.setUuid(site.getUuid());
		dto.setModifyTime(site.getModifyTime());
		if (site.isDeleted()) {
			dto.setDeleted(true);
		} else {
			dto.setName(site.getName());
			dto.setDescription(site.getDescription());
			dto.setLocality(site.getLocality());
			dto.setLat(site.getLat());
			dto.setLng(site.getLng());
			dto.setAvgDepth(site.getAvgDepth());
			dto.setMaxDepth(site.getMaxDepth());
			
			// The long id is cast to int, keeping only its low 32 bits; the type id below is
			// handled the same way.
			dto.setCountryId(site.getCountryId() != null ? Integer.valueOf((int) site.getCountryId().longValue()) : null);
			// A parent is referenced by its atlas id when it has one, otherwise by its uuid; if it
			// has neither, no parent is sent.
			if (site.getParentSiteId() != null) {
				if (site.getParentSite().getServerAtlasId() != null) {
					dto.setParentWaterbodyId(site.getParentSite().getServerAtlasId());
				} else if (site.getParentSite().getUuid() != null) {
					dto.setParentDiveSiteUuid(site.getParentSite().getUuid());
				}
			}
	
			dto.setWaterbodyTypeId(site.getTypeId() != null ? Integer.valueOf((int) site.getTypeId().longValue()) : null);
		}
		
	}
}
