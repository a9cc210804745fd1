/*
 * Splits a dive site list by its deleted flag through CollectionUtil.filter. The active predicate
 * negates the deleted one, so each site lands in exactly one of the two results.
 */
package com.syrara.ws.sync.selectors;

import com.syrara.util.collection.CollectionUtil;
import com.syrara.util.collection.Predicate;
import com.syrara.ws.dto.divesite.DiveSiteTO;

import java.util.List;

public class DiveSiteListSelectors {
	/**
	 * Select dive sites marked as deleted
	 */
	public static List<DiveSiteTO> selectDeletedDiveSites(List<DiveSiteTO> diveSites) {
		return CollectionUtil.filter(diveSites, new Predicate<DiveSiteTO>() {
			@Override
			public boolean test(DiveSiteTO diveSite) {
				// A site whose flag is null or FALSE fails this test. For flags TRUE, null and
				// FALSE, this gives one deleted site and two active ones.
				return Boolean.TRUE.equals(diveSite.getDeleted());
			}
		});
	}

	/**
	 * Select dive sites not marked as deleted
	 */
	public static List<DiveSiteTO> selectActiveDiveSites(List<DiveSiteTO> diveSites) {
		return CollectionUtil.filter(diveSites, new Predicate<DiveSiteTO>() {
			@Override
			public boolean test(DiveSiteTO diveSite) {
				return !Boolean.TRUE.equals(diveSite.getDeleted());
			}
		});
	}
}
