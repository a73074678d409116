/*
 * Callers hand in string resource ids with setList and move the highlight with setPosition. Each
 * of the three setters ends with notifyDataSetChanged, so the grid redraws with the new state.
 * getView reuses a recycled cell, sizes it from the container's height when that height is known,
 * and then sets its text and colours from mPosition.
 */
package com.elvero.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.elvero.app.R;

/**
 * Barcode type grid of the default 1D code screen: one cell per title string, the selected one
 * highlighted. When the container given to getFramlayout has a height, the rows share it evenly.
 */
public class CodeAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private FrameLayout frameLayout;
    /**
     * Empty until setList runs, so getCount is 0 and the grid draws nothing before that.
     */
    private int[] titles = new int[0];
    /**
     * Index into titles of the highlighted cell, starting on the first cell; a value outside
     * titles highlights no cell.
     */
    private int mPosition = 0;

    public CodeAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void getFramlayout(FrameLayout fa) {
        this.frameLayout = fa;
        this.notifyDataSetChanged();
    }

    public void setList(int[] titles) {
        this.titles = titles;
        this.notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.mPosition = position;
        this.notifyDataSetChanged();
    }

    public int getmPosition() {
        return mPosition;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int i) {
        return titles[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.item_code, viewGroup, false);
        }
        // Height sizing needs a laid-out container and a GridView with a known column count;
        // otherwise the cell keeps the layout's own height. Checking getNumColumns > 0 also keeps
        // the division below off zero.
        if (frameLayout != null && frameLayout.getHeight() > 0 && viewGroup instanceof GridView
                && ((GridView) viewGroup).getNumColumns() > 0) {
            int columns = ((GridView) viewGroup).getNumColumns();
            // Rounds up, so a partly filled last row still counts. For example, 7 titles in 3
            // columns give (7 + 2) / 3 = 3 rows, each a third of the container height.
            int rows = (titles.length + columns - 1) / columns;
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, frameLayout.getHeight() / rows));
        }
        // The cast needs item_code's root view to be a TextView.
        TextView tv = (TextView) view;
        tv.setText(mContext.getString(titles[i]));
        if (i == mPosition) {
            tv.setBackgroundColor(Color.parseColor("#ff6e1a"));
            tv.setTextColor(Color.WHITE);
        } else {
            tv.setBackgroundColor(Color.WHITE);
            tv.setTextColor(Color.parseColor("#666666"));
        }
        return view;
    }
}
