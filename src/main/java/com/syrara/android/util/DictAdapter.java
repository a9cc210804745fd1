/*
 * Spinner adapter that lists dictionary items and shows each item's name in both the closed
 * spinner and its drop-down. The items are loaded by dictionary id, taken from a Dict, or passed
 * in as a list, and the constructors chain down to the list form. An optional empty text replaces
 * the name of items that DictUtil judges invalid.
 */
package com.syrara.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.syrara.android.logbook.dao.Dict;
import com.syrara.android.logbook.dao.DictItem;
import com.syrara.android.logbook.db.DictManager;
import com.syrara.android.logbook.util.DictUtil;

import java.util.List;

public class DictAdapter extends ArrayAdapter<DictItem> {

    private String emptyText;

    public DictAdapter(Context context, int dictType) {
        this(context, DictManager.create().getDictById(dictType));
    }

    public DictAdapter(Context context, Dict dict) {
        this(context, dict.getItems());
    }

    public DictAdapter(Context context, List<DictItem> dictItems) {
        super(context, android.R.layout.simple_spinner_item, dictItems);

        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Reuses the framework's TextView from simple_spinner_item and overwrites its text; otherwise
     * ArrayAdapter would show the item's toString().
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        DictItem dictItem = getItem(position);
        TextView tv = (TextView) super.getView(position, convertView, parent);

        tv.setText(displayText(dictItem));

        return tv;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DictItem dictItem = getItem(position);
        TextView tv = (TextView) super.getDropDownView(position, convertView, parent);

        tv.setText(displayText(dictItem));

        return tv;
    }

    private String displayText(DictItem dictItem) {
        // Without setEmptyText every item shows its name, invalid ones included; with it, only
        // valid items keep their name.
        return (DictUtil.isValidDictItem(dictItem) || emptyText == null) ? dictItem.getName() : emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }
}
