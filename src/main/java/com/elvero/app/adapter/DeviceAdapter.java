/*
 * Each inflated row carries a ViewHolder tag that keeps its three child views, so recycled rows
 * skip the findViewById lookups. getView reads the JSON object at the row's position. It fills the
 * name and code, and sets the image decoded by BitmapUtils from the D_IMG text.
 */
package com.elvero.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.uitls.BitmapUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Device rows (D_NAME, D_CODE, D_IMG) of the new-label form's device picker, on the same row
 * layout as DevicesAdapter. The rows take no clicks; the picker's list handles item clicks.
 */
public class DeviceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference and never replaced; a null array gives an empty list.
     */
    private JSONArray mData;

    public DeviceAdapter(Context context, JSONArray data) {
        this.inflater = LayoutInflater.from(context);
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.length();
    }

    @Override
    public Object getItem(int i) {
        return mData.opt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listviewdevices, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        JSONObject data = mData.optJSONObject(i);
        if (data != null) {
            // Missing keys fall back to empty text, so a device without D_IMG passes an empty
            // string to base64ToBitmap.
            holder.tv_name.setText(data.optString("D_NAME", ""));
            holder.tv_code.setText(data.optString("D_CODE", ""));
            holder.tv_image.setImageBitmap(BitmapUtils.base64ToBitmap(data.optString("D_IMG", "")));
        }
        return view;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_code;
        private ImageView tv_image;

        public ViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            tv_image = (ImageView) convertView.findViewById(R.id.tv_image);
        }
    }
}
