/*
 * Supplies icon-and-title cells to an AbsListView, with contents swapped in through setList. Each
 * cell's height is a fraction of the FrameLayout passed to getFramlayout. setList must run before
 * the list asks for a count, because titles starts out null. Type 3 uses 35dp icons with 12sp
 * text, and other types use 45dp icons with 14sp text. For type 1, when the static drag view's
 * label has isMunSelect equal to 1, the sixth cell shows imgs[8] instead of its own icon.
 */
package com.elvero.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.home.newlabel.drawArea;
import com.elvero.app.uitls.AppUtil;

public class SettingAdapter extends BaseAdapter {
    // 填充器
    private LayoutInflater inflater;

    private Context mContext;

    private FrameLayout frameLayout;

    private int[] imgs;

    private int[] titles;

    private boolean isAligned;

    public int _type = 0;

    public SettingAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void getFramlayout(FrameLayout fa) {
        this.frameLayout = fa;
        this.notifyDataSetChanged();
    }

    /**
     * imgs must have an entry for every title index. When type 1 may swap in the alternate icon,
     * imgs must also reach index 8.
     */
    public void setList(int[] imgs, int[] titles, boolean isAligned, int type) {
        this.imgs = imgs;
        this.titles = titles;
        this.isAligned = isAligned;
        _type = type;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The cell count comes from titles only; imgs is indexed by the same positions.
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
        ViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.item_bottom, viewGroup, false);
            holder = new ViewHolder(view);

            // 将ViewHolder存到tag里，方便取出
            view.setTag(holder);
        } else {
            // 取出ViewHolder
            holder = (ViewHolder) view.getTag();
        }
        // The FrameLayout must be set before cells are drawn. With a container 600px tall, each
        // cell is 200px when aligned and 300px otherwise. Before layout, getHeight() returns 0 and
        // cells get 0 height.
        if (isAligned) {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度
                    frameLayout.getHeight() / 3     // 高度
            );
            view.setLayoutParams(param);
            holder.iv.setImageResource(imgs[i]);
            if (_type == 3) {
                // This edits the icon's existing layout params object in place instead of creating
                // a new one.
                ViewGroup.LayoutParams old = holder.iv.getLayoutParams();
                old.width = AppUtil.dp2px(mContext, 35);
                old.height = AppUtil.dp2px(mContext, 35);
                holder.tv.setTextSize(12f);
            } else {
                ViewGroup.LayoutParams old = holder.iv.getLayoutParams();
                old.width = AppUtil.dp2px(mContext, 45);
                old.height = AppUtil.dp2px(mContext, 45);
                holder.tv.setTextSize(14f);
            }
            if (_type == 1) {
                // This reads a static chain, so drawArea.dragView and its lb must be non-null
                // whenever type 1 is shown.
                if (drawArea.dragView.lb.isMunSelect == 1) {
                    if (i == 5) {
                        holder.iv.setImageResource(imgs[8]);
                    }
                }
            }
            holder.tv.setText(mContext.getString(titles[i]));
        } else {
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,  // 宽度
                    frameLayout.getHeight() / 2     // 高度
            );
            view.setLayoutParams(param);
            holder.iv.setImageResource(imgs[i]);
            if (_type == 3) {
                ViewGroup.LayoutParams old = holder.iv.getLayoutParams();
                old.width = AppUtil.dp2px(mContext, 35);
                old.height = AppUtil.dp2px(mContext, 35);
                holder.tv.setTextSize(12f);
            } else {
                ViewGroup.LayoutParams old = holder.iv.getLayoutParams();
                old.width = AppUtil.dp2px(mContext, 45);
                old.height = AppUtil.dp2px(mContext, 45);
                holder.tv.setTextSize(14f);
            }
            if (_type == 1) {
                if (drawArea.dragView.lb.isMunSelect == 1) {
                    if (i == 5) {
                        holder.iv.setImageResource(imgs[8]);
                    }
                }
            }
            holder.tv.setText(mContext.getString(titles[i]));
        }
        return view;
    }

    private class ViewHolder {
        private ImageView iv;
        private TextView tv;

        public ViewHolder(View convertView) {
            iv = (ImageView) convertView.findViewById(R.id.iv_bottom);
            tv = convertView.findViewById(R.id.tv_bottom);
        }
    }
}
