/*
 * Base adapter over a LazyList of entities. Subclasses supply createView and bindView, and this
 * class handles counting, ids, view reuse and closing the list. hasData records whether a list is
 * attached; without one the count is zero and items are null.
 */
package com.syrara.android.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.greenrobot.dao.query.LazyList;

public abstract class LazyListAdapter<T extends EntityWithId> extends BaseAdapter {

    protected LazyList<T> list;
    protected Context context;
    protected boolean hasData;

    public LazyListAdapter(Context context, LazyList<T> list) {
        this.list = list;
        hasData = list!=null;
        this.context = context;
    }

    public int getCount() {
        return hasData && list != null ? list.size() : 0;
    }

    public T getEntity(int position) {
        return hasData && list != null ? list.get(position) : null;
    }

    public Object getItem(int position) {
        return getEntity(position);
    }

    /**
     * Falls back to 0 when there is no list or the entity is null; hasStableIds relies on entity
     * ids staying with the same rows.
     */
    public long getItemId(int position) {
        long id;
        if (hasData && list != null) {
            T item = list.get(position);
            id = item != null ? item.getId().longValue() : 0L;
        } else {
            id = 0L;
        }
        return id;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (!hasData)
            throw new IllegalStateException("this should only be called when lazylist is populated");

        T item = list.get(position);
        if (item == null) {
            throw new IllegalStateException("Item at position " + position + " is null");
        }

        // A recycled view is only rebound, so bindView must set every field a previous item may
        // have filled.
        if (convertView == null) {
            convertView = createView(context, item, parent);
        }
        bindView(convertView, context, item);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (hasData) {
            T item = list.get(position);
            if (convertView == null) {
                convertView = createDropDownView(context, item, parent);
            }
            bindView(convertView, context, item);
        } else {
            // Returns null when no list is attached.
            convertView = null;
        }

        return convertView;
    }

    public abstract View createView(Context context, T item, ViewGroup parent);

    public abstract void bindView(View view, Context context, T item);

    public View createDropDownView(Context context, T item, ViewGroup parent) {
        return createView(context, item, parent);
    }

    /**
     * Replaces the reference without closing the previous list; closing it stays with the caller,
     * through releaseList or closeList.
     */
    public void setList(LazyList<T> list) {
        this.list = list;
        hasData = list!=null;
        super.notifyDataSetChanged();
    }

    public void releaseList() {
        closeList(list)
        ;
    }

    public void closeList(LazyList<T> list) {
        // Null-safe and skips lists that are already closed, so calling it twice is harmless.
        if (list != null && !list.isClosed()) {
            list.close();
        }
    }

}
