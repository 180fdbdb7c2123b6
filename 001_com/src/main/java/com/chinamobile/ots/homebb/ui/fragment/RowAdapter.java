/*
 * Generic BaseAdapter base that keeps the caller's own list rather than a copy. Changes the owner
 * makes to that list appear after notifyDataSetChanged. Subclasses only supply bind.
 */
package com.chinamobile.ots.homebb.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter of the tabs' lists: one row of the given layout per item, filled by bind.
 */
abstract class RowAdapter<T> extends BaseAdapter {

    private final List<T> items;
    private final int layout;

    RowAdapter(List<T> items, int layout) {
        this.items = items;
        this.layout = layout;
    }

    abstract void bind(View view, T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the old item's values, so bind must set every view it uses on
        // each call.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        bind(view, items.get(position));
        return view;
    }
}
