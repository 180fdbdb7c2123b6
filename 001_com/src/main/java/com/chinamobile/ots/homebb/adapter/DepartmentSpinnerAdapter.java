package com.chinamobile.ots.homebb.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter of the licence application's department list. Until setUseCustomText(true)
 * the closed spinner shows the first entry (the "部门" placeholder) whatever is selected; its
 * view is tagged "bumen" so the dialog can find it.
 */
public class DepartmentSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * False from construction, so a fresh spinner shows the placeholder.
     */
    private boolean useCustomText = false;

    public DepartmentSpinnerAdapter(Context context, List<String> names) {
        super(context, android.R.layout.simple_spinner_item, names);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void setUseCustomText(boolean useCustomText) {
        this.useCustomText = useCustomText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When off, the closed view always shows entry 0. The drop-down goes through
        // getDropDownView and still lists every entry.
        TextView view = (TextView) super.getView(useCustomText ? position : 0, convertView, parent);
        // Set on every call, recycled views included.
        view.setTag("bumen");
        return view;
    }
}
