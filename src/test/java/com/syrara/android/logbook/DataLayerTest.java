/*
 * Exercises the storage layer directly through the DiveManager and DiveSiteManager singletons and
 * the DAO session from LogBookApp, with no screen involved. Each test builds rows with the
 * TestData helpers site and dive, changes them through the managers, and usually clears the DAO
 * session before loading, so that the assertions read what was written to the database.
 * orderNumbers turns the manager's dive list into the order numbers that the numbering test
 * compares. Some tests set state such as the first dive number themselves before adding dives.
 */
package com.syrara.android.logbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.dao.DiveSample;
import com.syrara.android.logbook.dao.DiveSite;
import static com.syrara.android.logbook.TestData.DAY;
import static com.syrara.android.logbook.TestData.dive;
import static com.syrara.android.logbook.TestData.site;
import com.syrara.android.logbook.db.DiveManager;
import com.syrara.android.logbook.db.DiveSiteManager;
import com.syrara.android.logbook.db.DiveSiteSearchCriteria;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Dives and dive sites stored through the managers, with LogBookApp started from the manifest. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * Passing null to getOrderedDives applies no site filter, unlike the site test below. The
     * numbers come back in list order, which is newest first: two dives numbered from 10 give [11,
     * 10].
     */
    static List<Integer> orderNumbers() {
        List<Integer> numbers = new ArrayList<Integer>();
        for (Dive d : DiveManager.getInstance().getOrderedDives(null)) numbers.add(d.getOrderNumber());
        return numbers;
    }

    @Test
    public void savesDiveWithGasesDecoStopAndSamplesAndLoadsThemBack() {
        Dive dive = DiveManager.createDive();
        dive.setDiveTmstp(new Date(DAY));
        dive.setDiveSite(site("Blue Hole", null));
        // The third and fourth arguments are the tank count and size; the dive screen shows (2,
        // 12.0) as "2x12 l". Pressures are kept scaled by 1000, so 200 bar is stored as 200000, as
        // the edit and upgrade tests also show.
        DiveGas air = new DiveGas(null, 0, 1, 12.0, 200000, 50000, null, null, null);
        DiveGas nitrox = new DiveGas(null, 0, 2, 7.0, 180000, 100000, null, 32.0, null);
        DiveSample sample = new DiveSample(null, 0, 60000, 10.0, 24.0, null);
        // Gases, deco stops and samples are saved in one call together with the dive, which
        // assigns the dive's id used by load below.
        DiveManager.getInstance().saveDive(dive, Arrays.asList(air, nitrox),
                Collections.singletonList(new DiveDecoStop(null, 0, 5.0, 180)), Collections.singletonList(sample));

        // Clearing empties the session's entity cache, so load reads rows back from the database
        // instead of returning the objects that were just saved.
        LogBookApp.getDaoSession().clear();
        Dive loaded = LogBookApp.getDaoSession().getDiveDao().load(dive.getId());
        assertEquals(2, loaded.getGases().size());
        assertEquals(Integer.valueOf(180000), loaded.getGases().get(1).getStartPressure());
        assertEquals(1, loaded.getDecoStops().size());
        assertEquals(180, loaded.getDecoStops().get(0).getTime());
        assertEquals(1, loaded.getSamples().size());
        assertEquals("Blue Hole", loaded.getDiveSite().getName());
        // The site made by TestData.site is not one of my sites on its own (the query test finds
        // none). Saving a dive on it is expected to mark it as mine.
        assertTrue(loaded.getDiveSite().isMySite());

        // a profile saved again replaces the stored one
        DiveManager.getInstance().saveDive(loaded, Collections.<DiveGas>emptyList(), Collections.<DiveDecoStop>emptyList(),
                Arrays.asList(new DiveSample(null, 0, 0, 0.0, 25.0, null), new DiveSample(null, 0, 60000, 12.0, 23.0, null)));
        LogBookApp.getDaoSession().clear();
        // The first save stored one sample; two after the second save means the old profile was
        // dropped, not appended to (which would give three).
        assertEquals(2, LogBookApp.getDaoSession().getDiveDao().load(dive.getId()).getSamples().size());
    }

    @Test
    public void numbersDivesByDateFromFirstDiveNumberAndRenumbers() {
        // Numbers follow dive date, not insertion order, starting at this preference value.
        LogBookApp.getPreferences().setFirstDiveNumber(10);
        DiveSite site = site("Reef", null);
        Dive second = dive(site, 2);
        dive(site, 3);
        // The dive on day 2 gets 10 and the one on day 3 gets 11, even though day 2 was added
        // first.
        assertEquals(Arrays.asList(11, 10), orderNumbers());

        dive(site, 1);
        // A dive dated earlier than both takes 10 and pushes the others to 11 and 12.
        assertEquals(Arrays.asList(12, 11, 10), orderNumbers());

        DiveManager.getInstance().deleteDive(second.getId());
        // Deleting the middle dive closes the gap, so the numbers are reassigned rather than kept.
        assertEquals(Arrays.asList(11, 10), orderNumbers());
    }

    @Test
    public void deletedDiveIsMarkedDirtyAndLeavesTheList() {
        Dive dive = dive(site("Wreck", null), 1);
        // Deletion only flags the row: it still loads by id below.
        DiveManager.getInstance().deleteDive(dive.getId());

        LogBookApp.getDaoSession().clear();
        Dive loaded = LogBookApp.getDaoSession().getDiveDao().load(dive.getId());
        assertTrue(loaded.isDeleted());
        assertTrue(loaded.isDirty());
        assertTrue(DiveManager.getInstance().getOrderedDives(null).isEmpty());
        // The deleted dive drops out of the ordered list but is still returned by getFlaggedDives,
        // so the pending deletion stays reachable there.
        assertEquals(1, DiveManager.getInstance().getFlaggedDives().size());
    }

    @Test
    public void listsDivesOfSiteWithThoseOfItsChildSites() {
        DiveSite lake = site("Lake", null);
        DiveSite north = site("North shore", lake);
        DiveSite other = site("Other", null);
        dive(lake, 1);
        dive(north, 2);
        dive(other, 3);
        // The lake's list holds its own dive and the one on its child site North shore, but not
        // the dive on Other.
        assertEquals(2, DiveManager.getInstance().getOrderedDives(lake.getId()).size());
        // Asking for the child gives only its own dive, so the lookup includes sites below the
        // given one and not above it.
        assertEquals(1, DiveManager.getInstance().getOrderedDives(north.getId()).size());
    }

    @Test
    public void diveSiteQueries() {
        DiveSiteManager manager = DiveSiteManager.getInstance();
        DiveSite lake = site("Lake Garda", null);
        DiveSite bay = site("Bay", lake);
        site("Quarry", null);

        DiveSiteSearchCriteria byName = new DiveSiteSearchCriteria();
        byName.setName("gard");
        // The name search matches "gard" inside "Lake Garda" whatever the letter case, and leaves
        // out Bay and Quarry.
        assertEquals(Collections.singletonList(lake), manager.searchDiveSites(byName));

        DiveSiteSearchCriteria mine = new DiveSiteSearchCriteria();
        mine.setOnlyMySites(true);
        assertTrue(manager.searchDiveSites(mine).isEmpty());
        bay.setMySite(true);
        // Saving the flag change is needed before the query sees it; clearing the flag and saving
        // again removes the site from the results.
        manager.saveDiveSite(bay, false);
        assertEquals(Collections.singletonList(bay), manager.searchDiveSites(mine));
        bay.setMySite(false);
        manager.saveDiveSite(bay, false);
        assertTrue(manager.searchDiveSites(mine).isEmpty());

        DiveSiteSearchCriteria children = new DiveSiteSearchCriteria();
        children.setParentDiveSiteId(lake.getId());
        // A parent search returns only the sites whose parent is the lake.
        assertEquals(Collections.singletonList(bay), manager.searchDiveSites(children));

        assertTrue(manager.hasChildSites(lake.getId()));
        assertFalse(manager.hasChildSites(bay.getId()));
        dive(bay, 1);
        assertTrue(DiveManager.getInstance().hasDivesForSite(bay.getId()));
        // Unlike getOrderedDives, hasDivesForSite counts only dives on the site itself, so the
        // lake reports none although its child Bay now has one.
        assertFalse(DiveManager.getInstance().hasDivesForSite(lake.getId()));
    }
}
