/*
 * Lists locally stored templates, one DedicatedBean ListBean per row, in the same row layout the
 * history list uses, showing a base64 preview, the name and the id. The delete icon removes the
 * template from SQLite and from the list. Tapping the open area starts NewActivity with the
 * template's print settings and closes the hosting LabelActivity.
 */
package com.elvero.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.bean.DedicatedBean;
import com.elvero.app.global.SqliteHelper;
import com.elvero.app.home.LabelActivity;
import com.elvero.app.home.NewActivity;
import com.elvero.app.uitls.BitmapUtils;

import java.util.List;

public class LocalTempleteAdapter extends BaseAdapter {
    private FrameLayout frameLayout;
    private Context mContext;
    private LayoutInflater inflater;
    List<DedicatedBean.RowsBean.ListBean> mapList;

    /**
     * The list is kept by reference, so deletions here also shrink the caller's list.
     */
    public LocalTempleteAdapter(Context context, List<DedicatedBean.RowsBean.ListBean> data) {
        mContext = context;
        inflater = LayoutInflater.from(context);
        mapList = data;
    }

    @Override
    public int getCount() {
        return mapList.size();
    }

    @Override
    public Object getItem(int i) {
        return mapList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listview_histlabel, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DedicatedBean.RowsBean.ListBean map = mapList.get(i);

        // Only the first-slot views are bound; the layout's second label slot is left as inflated.
        holder.iv.setImageBitmap(BitmapUtils.base64ToBitmap(map.getImage()));

        holder.tv.setText(map.getName());
        holder.lv.setText(map.getId());

        holder.d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is removed from the database first, then from the list, and the rebind
                // makes it disappear.
                SqliteHelper.deleteTempletes(map.getId());
                mapList.remove(map);
                notifyDataSetChanged();
            }
        });

        holder.o.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every numeric setting arrives as a string and is parsed here; a non-numeric
                // value throws NumberFormatException from the click, before startActivity.
                Intent intent = new Intent(mContext, NewActivity.class);
                intent.putExtra("from", "clound");
                intent.putExtra("Density", Integer.parseInt(map.getDensity()));
                intent.putExtra("Direct", Integer.parseInt(map.getDirect()));

                if(map.getGaplength() == "null"){

                }
                // The Gaplenght extra is always sent as 0, whatever the bean holds.
                intent.putExtra("Gaplenght", 0);
                intent.putExtra("Gaptype", Integer.parseInt(map.getGaptype()));
                intent.putExtra("Height", Float.parseFloat(map.getHeight()));
                intent.putExtra("Name", map.getName());
                intent.putExtra("Quantity", Integer.parseInt(map.getQuantity()));
                intent.putExtra("Speed", Integer.parseInt(map.getSpeed()));
                intent.putExtra("Width", Float.parseFloat(map.getWidth()));
                // The base64 preview is sent along as the bmp extra.
                intent.putExtra("bmp", map.getImage());

                // The context is cast to LabelActivity after NewActivity starts, so this adapter
                // must be built with a LabelActivity or the click fails with ClassCastException.
                mContext.startActivity(intent);
                ((LabelActivity)mContext).finish();

            }
        });

        return view;
    }

    /**
     * Holds one row's views, found once at inflation.
     */
    private class ViewHolder {
        private ImageView iv;
        private TextView tv;
        private TextView lv;
        private ImageView d;
        private ImageView s;
        LinearLayout o;

        public ViewHolder(View view) {
            iv = (ImageView) view.findViewById(R.id.imageView5);
            tv = (TextView) view.findViewById(R.id.textView32);
            lv = (TextView) view.findViewById(R.id.textView33);
            d = (ImageView) view.findViewById(R.id.imageView81);
            o = (LinearLayout) view.findViewById(R.id.openlabel);
        }
    }
}
