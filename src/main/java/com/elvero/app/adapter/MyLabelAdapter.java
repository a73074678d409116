/*
 * Shows saved labels in a list whose rows each hold up to two labels side by side. Each element of
 * mapList is a map: its "0" entry holds the left label's fields, and an optional "1" entry holds
 * the right label's fields. getView decodes each label's base64 image, fills in its name, size and
 * lid, and makes the image open ViewLabelActivity when tapped. Rows are recycled through a
 * ViewHolder stored in the view's tag, so each branch must set or clear every widget it touches.
 */
package com.elvero.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.second.ViewLabelActivity;
import com.elvero.app.uitls.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyLabelAdapter extends BaseAdapter {
    // 填充器
    private LayoutInflater inflater;

    private Context mContext;

    public List<Map<String, Object>> mapList;

    public List<Map<String, Object>> selectMapList = new ArrayList<>();

    private FrameLayout frameLayout;

    /**
     * The caller's list is kept as is, so later changes to it show up once notifyDataSetChanged
     * runs.
     */
    public MyLabelAdapter(Context context, List<Map<String, Object>> mapList) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.mapList = mapList;
    }

    /**
     * Stores the container and redraws every row.
     */
    public void getFramlayout(FrameLayout fa) {
        this.frameLayout = fa;
        this.notifyDataSetChanged();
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
        // The item id is simply the row position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A new row view gets a holder kept in its tag; a recycled view reuses the holder found
        // there.
        if (view == null) {
            view = inflater.inflate(R.layout.listview_mytemplete, viewGroup, false);
            holder = new ViewHolder(view);

            // 将ViewHolder存到tag里，方便取出
            view.setTag(holder);
        } else {
            // 取出ViewHolder
            holder = (ViewHolder) view.getTag();
        }
        Map<String, Object> map = mapList.get(i);

        // The left label must exist in every row. Its keys image, base64, name, width, height, lid
        // and content must all be present, because toString() on a missing value throws
        // NullPointerException.
        Map<String, Object> mapLeft = (Map<String, Object>) map.get("0");
        String url = "http://www.label-host.example/app2/" + mapLeft.get("image").toString();
        Bitmap myBitmap = BitmapUtils.base64ToBitmap(mapLeft.get("base64").toString());
        holder.iv.setImageBitmap(myBitmap);
        // For example, name "Box" with width 70 and height 50 shows as "Box（70*50）" with
        // full-width parentheses.
        holder.tv.setText(mapLeft.get("name").toString() + "（" + mapLeft.get("width") + "*" + mapLeft.get("height") + "）");
        holder.lv.setText(mapLeft.get("lid").toString());
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ViewLabelActivity.class);
                intent.putExtra("from", "hist");
                intent.putExtra("id", mapLeft.get("lid").toString());
                // Width and height go into the intent as floats, so a non-numeric value throws
                // NumberFormatException on tap.
                intent.putExtra("width", Float.parseFloat(mapLeft.get("width").toString()));
                intent.putExtra("height", Float.parseFloat(mapLeft.get("height").toString()));
                // The image data and content go into ViewLabelActivity's static fields, not into
                // the intent. They are set before startActivity so the new screen finds them
                // ready.
                ViewLabelActivity.base64Src = mapLeft.get("base64").toString();
                ViewLabelActivity.contentSrc = mapLeft.get("content").toString();
                Log.d("yu_12", mapLeft.get("content").toString());
                mContext.startActivity(intent);
            }
        });
        // Any row map with more than one entry is taken to have a right label under key "1". For a
        // row {"0": a} only the left half is filled.
        if (map.size() > 1) {
            Map<String, Object> mapRight = (Map<String, Object>) map.get("1");
            String urlRight = "http://www.label-host.example/app2/" + mapRight.get("image").toString();
            Bitmap myBitmapRight = BitmapUtils.base64ToBitmap(mapRight.get("base64").toString());
            holder.iv2.setImageBitmap(myBitmapRight);
            holder.tv2.setText(mapRight.get("name").toString() + "（" + mapRight.get("width") + "*" + mapRight.get("height") + "）");
            holder.lv2.setText(mapRight.get("lid").toString());
            holder.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ViewLabelActivity.class);
                    intent.putExtra("from", "hist");
                    intent.putExtra("id", mapRight.get("lid").toString());
                    intent.putExtra("width", Float.parseFloat(mapRight.get("width").toString()));
                    intent.putExtra("height", Float.parseFloat(mapRight.get("height").toString()));
                    ViewLabelActivity.base64Src = mapRight.get("base64").toString();
                    ViewLabelActivity.contentSrc = mapRight.get("content").toString();
                    Log.d("yu_122", mapRight.get("content").toString());
                    if (mContext != null) {
                        mContext.startActivity(intent);
                    }
                }
            });
            // The rounded container backgrounds are applied only when the row shows two labels.
            holder.openlabel.setBackground(mContext.getDrawable(R.drawable.buttoncornershape3));
            holder.openlabel_bottom.setBackground(mContext.getDrawable(R.drawable.buttoncornershape4));
        } else {
            // A recycled view may still show the previous row's right label and click handler, so
            // all of them are reset here.
            holder.iv2.setImageBitmap(null);
            holder.iv2.setOnClickListener(null);
            holder.tv2.setText("");
            holder.lv2.setText("");
            holder.openlabel.setBackground(null);
            holder.openlabel_bottom.setBackground(null);
        }

        return view;
    }

    private class ViewHolder {
        private ImageView iv;
        private TextView tv;
        private TextView lv;
        LinearLayout o;

        private ImageView iv2;
        private TextView tv2;
        private TextView lv2;
        LinearLayout o2;
        LinearLayout openlabel;
        LinearLayout openlabel_bottom;

        public ViewHolder(View convertView) {
            // o and openlabel both look up R.id.openlabel, so they refer to the same view.
            o = convertView.findViewById(R.id.openlabel);
            iv = convertView.findViewById(R.id.imageView5);
            tv = convertView.findViewById(R.id.textView32);
            lv = convertView.findViewById(R.id.textView33);

            iv2 = convertView.findViewById(R.id.imageView51);
            tv2 = convertView.findViewById(R.id.textView321);
            lv2 = convertView.findViewById(R.id.textView331);
            o2 = convertView.findViewById(R.id.openlabel2);

            openlabel = convertView.findViewById(R.id.openlabel);
            openlabel_bottom = convertView.findViewById(R.id.openlabel_bottom);
        }
    }
}
