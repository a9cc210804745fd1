/*
 * Splits a dive list by its deleted flag into deleted and active sublists through
 * CollectionUtil.filter. The two predicates are exact negations, so every dive lands in exactly
 * one result.
 */
package com.syrara.ws.sync.selectors;

import com.syrara.util.collection.CollectionUtil;
import com.syrara.util.collection.Predicate;
import com.syrara.ws.dto.dive.DiveTO;

import java.util.List;

public class DiveListSelectors {
	/**
	 * Select dives marked as deleted
	 */
	public static List<DiveTO> selectDeletedDives(List<DiveTO> dives) {
		return CollectionUtil.filter(dives, new Predicate<DiveTO>() {
			@Override
			public boolean test(DiveTO dive) {
				// A null flag is not equal to TRUE, so a dive with a null flag counts as active.
				return Boolean.TRUE.equals(dive.getDeleted());
			}
		});
	}

	/**
	 * Select dives not marked as deleted
	 */
	public static List<DiveTO> selectActiveDives(List<DiveTO> dives) {
		return CollectionUtil.filter(dives, new Predicate<DiveTO>() {
			@Override
			public boolean test(DiveTO dive) {
				return !Boolean.TRUE.equals(dive.getDeleted());
			}
		});
	}
}
