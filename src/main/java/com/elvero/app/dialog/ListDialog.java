/*
 * Shows a centred dialog that lists JSON objects by their name field. It also has a message line
 * and a public btn_prev image that callers wire themselves. setData only swaps the list reference
 * the inner adapter reads. If the list is already displayed, update() must follow so the ListView
 * redraws. The item click listener receives row positions, which getItem maps back to the same
 * list.
 */
package com.elvero.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elvero.app.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListDialog {

    Context mContext;
    Dialog dialog;
    View view;
    ListView listView;
    TextView textView;
    public ImageView btn_prev;
    /**
     * Starts empty so the adapter reports zero rows before setData is called. setData stores the
     * caller's list itself, not a copy, so later changes to that list appear after update().
     */
    List<JSONObject> data = new ArrayList<JSONObject>();
    ListAdapter listAdapter;
    LayoutInflater inflater;

    public ListDialog(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        dialog = new Dialog(context);
        view = View.inflate(context, R.layout.dialog_list, null);
        listView = (ListView) view.findViewById(R.id.listcontent);
        btn_prev = (ImageView) view.findViewById(R.id.btn_prev);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

        listAdapter = new ListAdapter();
        listView.setAdapter(listAdapter);
    }

    public ListDialog setData(List<JSONObject> _data) {
        this.data = _data;
        return this;
    }

    public ListDialog update() {
        listAdapter.notifyDataSetChanged();
        return this;
    }

    public ListDialog setItemClick(AdapterView.OnItemClickListener itemClick) {
        listView.setOnItemClickListener(itemClick);
        return this;
    }

    /**
     * position indexes data directly. A value outside 0 to size-1 throws
     * IndexOutOfBoundsException.
     */
    public JSONObject getItem(int position) {
        return this.data.get(position);
    }


    public ListDialog setMessage(String s) {
        textView = (TextView) view.findViewById(R.id.tv_message);
        textView.setText(s);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * This is an inner class, not a static one, so it always reads the enclosing dialog's current
     * data and inflater.
     */
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated only when the ListView has none to reuse.
            // The holder stored in the row's tag avoids repeating findViewById on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listdialogview, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final JSONObject jsonObject = data.get(position);
            // An object with no name key throws JSONException, which is only logged. In that case
            // a recycled row keeps the text it showed before.
            try {
                viewHolder.txtName.setText(jsonObject.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }


            return convertView;
        }

        class ViewHolder {
            public TextView txtName;

            public ViewHolder(View view) {
                txtName = (TextView) view.findViewById(R.id.textView);
            }

        }

    }

}
