/*
 * Shows saved labels two to a row. Each row is a map whose "0" entry holds the first label and
 * whose optional "1" entry holds the second. Each label map carries a base64 preview, name, width,
 * height, lid, content and an Integer checked flag. Tapping a preview opens ViewLabelActivity for
 * that label; tapping a check icon flips the label's checked value and adds it to or removes it
 * from selectMapList, which callers read to act on the chosen labels.
 */
package com.elvero.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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

public class HistLabelAdapter extends BaseAdapter {
    /**
     * Passed through unchanged to ViewLabelActivity as the tabindex extra.
     */
    public int tabindex = 0;
    /**
     * Holds the same map objects as mapList, so a label's checked value and its membership here
     * change together.
     */
    public List<Map<String, Object>> selectMapList = new ArrayList<Map<String, Object>>();
    private FrameLayout frameLayout;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Kept by reference to the caller's list, so both see the same rows.
     */
    public List<Map<String, Object>> mapList;

    public HistLabelAdapter(Context context, List<Map<String, Object>> data,int tbindex) {
        tabindex = tbindex;
        mContext = context;
        inflater = LayoutInflater.from(context);
        mapList = data;
    }

    public void getFramlayout(FrameLayout fa) {
        frameLayout = fa;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count is of rows, not labels; a row holds one or two labels.
        return mapList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole row map with both of its labels, not a single label.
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
        Map<String, Object> maplist = mapList.get(i);
        // The entries are keyed by the strings "0" and "1", not by integers.
        final Map<String, Object> map = (Map<String, Object>) maplist.get("0");
        
        holder.iv.setImageBitmap(BitmapUtils.base64ToBitmap(map.get("base64").toString()));
        String bsrc = "http://www.label-vendor.example/app2/"+map.get("image").toString();
        // Shows the name with width*height in full-width brackets: name Box, width 40 and height
        // 30 give Box（40*30）.
        holder.tv.setText(map.get("name").toString()+ "（" + map.get("width")+ "*" +map.get("height") + "）");
        holder.lv.setText(map.get("lid").toString());
        // The tap sends id, width and height as extras, parsing the sizes as floats from their
        // string form. base64 and content go through ViewLabelActivity's static fields instead,
        // set just before startActivity.
        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
//                跳转
                Intent intent = new Intent(mContext, ViewLabelActivity.class);
                intent.putExtra("from","hist");
                intent.putExtra("tabindex",tabindex);
                intent.putExtra("id",map.get("lid").toString());
                intent.putExtra("width",Float.parseFloat(map.get("width").toString()));
                intent.putExtra("height",Float.parseFloat(map.get("height").toString()));
                ViewLabelActivity.base64Src = map.get("base64").toString();
                ViewLabelActivity.contentSrc = map.get("content").toString();
                mContext.startActivity(intent);
            }
        });
        // The icon's tag holds 0 or 1 and is the toggle's current state. Binding below seeds it
        // from the map's checked value, so a recycled row starts in the right state.
        holder.d.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageView imageView = (ImageView) v;
                int info = Integer.parseInt(v.getTag().toString());
                if (info == 0) {
                    v.setTag(1);
                    imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixuanze31x));
                    // The list and the map change together, so a row rebound later shows the state
                    // the user left it in.
                    selectMapList.add(map);
                    map.put("checked", 1);

                } else {
                    v.setTag(0);
                    imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixuanze3x));
                    selectMapList.remove(map);
                    map.put("checked", 0);
                }

            }
        });

        // checked must be an Integer in the map; the cast unboxes it and throws
        // NullPointerException if the key is absent.
        int checked = (int) map.get("checked");
        holder.d.setTag(checked);
        if (checked == 0) {
            holder.d.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixuanze3x));
        } else {
            holder.d.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixuanze31x));
        }

        // A row with a single label leaves the second slot empty.
        if (maplist.size() > 1) {
            final Map<String, Object> map2 = (Map<String, Object>) maplist.get("1");
            String bsrc2 = "http://www.label-vendor.example/app2/" + map2.get("image").toString();
            // The second label fills its slot the same way the first does, with its own tap target
            // opening ViewLabelActivity for map2.
            holder.iv2.setImageBitmap(BitmapUtils.base64ToBitmap(map2.get("base64").toString()));
            holder.tv2.setText(map2.get("name").toString()+ "（" + map2.get("width")+ "*" +map2.get("height") + "）");
            holder.lv2.setText(map2.get("lid").toString());
            holder.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
//                跳转
                    Intent intent = new Intent(mContext, ViewLabelActivity.class);
                    intent.putExtra("from","hist");
                    intent.putExtra("tabindex",tabindex);
                    intent.putExtra("id",map2.get("lid").toString());
                    intent.putExtra("width",Float.parseFloat(map2.get("width").toString()));
                    intent.putExtra("height",Float.parseFloat(map2.get("height").toString()));
                    ViewLabelActivity.base64Src = map2.get("base64").toString();
                    ViewLabelActivity.contentSrc = map2.get("content").toString();
                    mContext.startActivity(intent);
                }
            });
            // The second label's icon is seeded and toggled the same way, against map2.
            int checked2 = (int) map2.get("checked");
            holder.s.setTag(checked2);
            if (checked2 == 0) {
                holder.s.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixuanze3x));
            } else {
                holder.s.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixuanze31x));
            }


            holder.s.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageView imageView = (ImageView) v;
                    int info = Integer.parseInt(v.getTag().toString());
                    if (info == 0) {
                        v.setTag(1);
                        imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixuanze31x));
                        selectMapList.add(map2);
                        map2.put("checked", 1);

                    } else {
                        v.setTag(0);
                        imageView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.weixuanze3x));
                        selectMapList.remove(map2);
                        map2.put("checked", 0);
                    }

                }
            });

            // The backgrounds saved at inflation are restored here because the single-label branch
            // clears them and the view may come back recycled.
            holder.s.setVisibility(View.VISIBLE);
            holder.ll_bottom_content.setBackground(holder.bottomBackground);
            holder.ll_bottom_content_2.setBackground(holder.bottomBackground2);

        } else {
            // Clears the second slot, its tap target and its icon so a recycled view doesn't keep
            // showing the label it held before.
            holder.iv2.setImageBitmap(null);
            holder.iv2.setOnClickListener(null);
            holder.tv2.setText("");
            holder.lv2.setText("");
            holder.s.setVisibility(View.GONE);
            holder.ll_bottom_content.setBackground(null);
            holder.ll_bottom_content_2.setBackground(null);
        }

        return view;
    }

    /**
     * Caches both label slots of the row, found once at inflation.
     */
    private class ViewHolder {
        private ImageView iv;
        private TextView tv;
        private TextView lv;
        private ImageView d;
        private ImageView s;
        LinearLayout o;
        private ImageView iv2;
        private TextView tv2;
        private TextView lv2;
        LinearLayout o2;
        LinearLayout ll_bottom_content;
        LinearLayout ll_bottom_content_2;
        Drawable bottomBackground;
        Drawable bottomBackground2;

        public ViewHolder(View view) {
            iv = (ImageView) view.findViewById(R.id.imageView5);
            tv = (TextView) view.findViewById(R.id.textView32);
            lv = (TextView) view.findViewById(R.id.textView33);
            d = (ImageView) view.findViewById(R.id.imageView81);
            s = (ImageView) view.findViewById(R.id.imageView8);
            o = (LinearLayout) view.findViewById(R.id.openlabel);

            iv2 = (ImageView) view.findViewById(R.id.imageView51);
            tv2 = (TextView) view.findViewById(R.id.textView321);
            lv2 = (TextView) view.findViewById(R.id.textView331);
            o2 = (LinearLayout) view.findViewById(R.id.openlabel2);
            ll_bottom_content = (LinearLayout) view.findViewById(R.id.ll_bottom_content);
            ll_bottom_content_2 = (LinearLayout) view.findViewById(R.id.ll_bottom_content_2);
            // The layout's original backgrounds are captured once per view, before any binding can
            // clear them.
            bottomBackground = ll_bottom_content.getBackground();
            bottomBackground2 = ll_bottom_content_2.getBackground();
        }
    }
}
