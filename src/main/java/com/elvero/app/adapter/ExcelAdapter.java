package com.elvero.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvero.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * Rows of the Excel data-source history, one per entry of jsonArray in order (callers index the
 * array by row position). A row shows excelname, or the file name of filepath, and importtime
 * when present. The rows take no clicks, so the list's item clicks reach the caller.
 */
public class ExcelAdapter extends BaseAdapter {
    public JSONArray jsonArray;
    private LayoutInflater inflater;

    public ExcelAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return jsonArray == null ? 0 : jsonArray.length();
    }

    @Override
    public Object getItem(int i) {
        return jsonArray.opt(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_excel, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        JSONObject item = jsonArray.optJSONObject(i);
        String name = "";
        String time = "";
        if (item != null) {
            name = item.optString("excelname", "");
            if (name.length() == 0) {
                name = new File(item.optString("filepath", "")).getName();
            }
            time = item.optString("importtime", "");
        }
        holder.tv_name.setText(name);
        holder.tv_time.setText(time);
        holder.tv_time.setVisibility(time.length() > 0 ? View.VISIBLE : View.GONE);
        return view;
    }

    private class ViewHolder {
        private TextView tv_name;
        private TextView tv_time;

        public ViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.tv_excel_name);
            tv_time = (TextView) convertView.findViewById(R.id.tv_excel_time);
        }
    }
}
