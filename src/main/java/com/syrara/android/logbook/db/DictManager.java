/*
 * Reads and writes dictionaries and their items through the DictDao and DictItemDao of the
 * application session, taken once when a manager is built. Depending on the method, a lookup by id
 * throws, returns null or creates the missing dictionary.
 */
package com.syrara.android.logbook.db;

import com.syrara.android.logbook.dao.Dict;
import com.syrara.android.logbook.dao.DictDao;
import com.syrara.android.logbook.dao.DictItem;
import com.syrara.android.logbook.dao.DictItemDao;
import com.syrara.android.logbook.dao.DiveSiteDao;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class DictManager extends AbstractManager{
    /**
     * Set during construction, so the application session must already exist when create() is
     * called.
     */
    DictDao dictDao = getSession().getDictDao();
    DictItemDao dictItemDao = getSession().getDictItemDao();

    public static DictManager create() {
        return new DictManager();
    }

    public Dict getDictById(int dictId) {
        Dict dict = dictDao.load((long) dictId);
        // A missing dictionary is an error here, unlike getDictItem, which returns null.
        if (dict == null) throw new IllegalArgumentException("Dict with id " + dictId + " not found");
        return dict;
    }

    public DictItem getDictItem(Long id) {
        return dictItemDao.load(id);
    }

    public Dict getOrCreateDict(int id) {
        Dict dict = dictDao.load((long) id);
        if (dict == null) {
            dict = new Dict();
            dict.setId((long) id);
            // Stored with only its id set, so a later call with the same id loads this row instead
            // of inserting again.
            dictDao.insert(dict);
        }
        return dict;
    }

    public void insertDictItem(DictItem item) {
        dictItemDao.insert(item);
    }

    public void updateDictItem(DictItem item) {
        dictItemDao.update(item);
    }

    /**
     * Returns the dictionary items referenced as country by at least one dive site,
     * preceded by the fixed item with id 10000.
     */
    public List<DictItem> getSiteDictItems() {
        QueryBuilder<DictItem> builder = dictItemDao.queryBuilder();
        // T is greenDAO's alias for the dictionary item table in the generated query, so an item
        // is kept only if its id appears as COUNTRY_ID on some dive site.
        builder.where(new WhereCondition.StringCondition("EXISTS (SELECT 1 FROM DIVE_SITE WHERE " + DiveSiteDao.Properties.countryId.columnName + " = T." + DictItemDao.Properties.id.columnName + ")"));
        builder.orderAsc(DictItemDao.Properties.orderNumber);
        builder.orderAsc(DictItemDao.Properties.name);


        List<DictItem> countries = builder.list();

        ArrayList<DictItem> result = new ArrayList<DictItem>(countries.size() + 1);
        // If item 10000 does not exist, load returns null and the list begins with a null element.
        final DictItem fixedItem = dictItemDao.load(10000L);
        result.add(fixedItem);
        result.addAll(countries);
        return result;
    }

    /**
     * Looks up a dictionary item by dictionary id and code.
     */
    public DictItem findDictItem(int dictId, String code) {
        QueryBuilder<DictItem> builder = dictItemDao.queryBuilder();
        builder.where(DictItemDao.Properties.dictId.eq(Integer.valueOf(dictId)));
        builder.where(DictItemDao.Properties.code.eq(code));
        // unique returns null when no item matches and throws when more than one does.
        return builder.unique();
    }
}
