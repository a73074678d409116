/*
 * Feeds an ExpandableListView from a RowsBean list. Group counts and views come from the outer
 * list, and child counts and views from each group's getList. Group and child rows both use
 * item_expand through getRow, which reuses a recycled view when one is given.
 */
package com.elvero.app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.bean.DedicatedBean;

import java.util.List;

/**
 * Dedicated template groups: a group per RowsBean (its name, bold), a child per template in its
 * list (the template's name).
 */
public class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private List<DedicatedBean.RowsBean> mData;

    public MyExpandableListViewAdapter(Context context, List<DedicatedBean.RowsBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null list counts as no children. getChild and getChildView index the list directly, so
        // they rely on being called only for children counted here.
        List<DedicatedBean.RowsBean.ListBean> list = mData.get(groupPosition).getList();
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions and repeat in each group (0, 1, … per group); hasStableIds
        // returns false, so these ids are not treated as stable.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = getRow(convertView, parent);
        tv.setText(mData.get(groupPosition).getName());
        // The typeface is set on every bind rather than taken from the layout, so group rows are
        // bold and child rows normal whatever item_expand declares.
        tv.setTypeface(null, Typeface.BOLD);
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView tv = getRow(convertView, parent);
        tv.setText(mData.get(groupPosition).getList().get(childPosition).getName());
        tv.setTypeface(null, Typeface.NORMAL);
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts clicks, so the list's child click listener fires for each one.
        return true;
    }

    private TextView getRow(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_expand, parent, false);
        }
        // The cast needs item_expand's root view to be a TextView.
        return (TextView) convertView;
    }
}
