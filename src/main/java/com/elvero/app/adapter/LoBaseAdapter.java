package com.elvero.app.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout. Subclasses fill a row in bindData; the holder of each shown
 * position is kept, so getViewHolder(position) reaches rows already on screen (null otherwise).
 * The data list is the caller's own, changed in place and followed by notifyDataSetChanged.
 */
public abstract class LoBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;
    private int mLayoutRes;
    private SparseArray<ViewHolder> mHolders = new SparseArray<ViewHolder>();

    public LoBaseAdapter(Context context, List<T> data, int layoutRes) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutRes = layoutRes;
    }

    /**
     * mPosition is the same position as position.
     */
    public abstract void bindData(int position, ViewHolder holder, int mPosition);

    public ViewHolder getViewHolder(int position) {
        return mHolders.get(position);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // a recycled row no longer shows its old position
            if (mHolders.get(holder.position) == holder) {
                mHolders.remove(holder.position);
            }
        }
        holder.position = position;
        mHolders.put(position, holder);
        bindData(position, holder, position);
        return convertView;
    }

    /**
     * Wraps one row view and caches its child lookups.
     */
    public static class ViewHolder {
        private View mConvertView;
        private SparseArray<View> mViews = new SparseArray<View>();
        private int position = -1;

        public ViewHolder(View convertView) {
            this.mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findViewById(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mConvertView.findViewById(id);
                mViews.put(id, view);
            }
            return (V) view;
        }
    }
}
