/*
 * Binds each JSON object in the hosting DeviceActivity's mDatas array to a row that shows a device
 * name, a code and an image decoded from base64. Tapping a row hands the code and the image string
 * back to that activity as its result and closes it, so the adapter is the picker for the activity
 * that owns the data.
 */
package com.elvero.app.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.third.DeviceActivity;
import com.elvero.app.uitls.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DevicesAdapter extends BaseAdapter {
    boolean _fromsetting = false;
    private DeviceActivity mContext;
    private LayoutInflater inflater;

    /**
     * The array is read through the activity on every call and is not copied, so the rows follow
     * whatever mDatas holds when the list asks for them.
     */
    public DevicesAdapter(DeviceActivity context, boolean fromsetting) {
        _fromsetting = fromsetting;
        mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mContext.mDatas.length();
    }

    @Override
    public Object getItem(int i) {
        try {
            // Returns the raw array element; a JSONException is printed and the method returns
            // null.
            return mContext.mDatas.get(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        try {
            // Every element needs the string keys D_NAME, D_CODE and D_IMG; if one is missing, the
            // catch below prints the error and the view goes back unbound.
            JSONObject data = mContext.mDatas.getJSONObject(i);
            final String D_NAME = data.getString("D_NAME");
            final String D_CODE = data.getString("D_CODE");
            final String D_IMG = data.getString("D_IMG");
            final ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.listviewdevices, viewGroup, false);
                holder =new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder =(ViewHolder)view.getTag();
            }
            // The listener is replaced on each bind, so a recycled row captures this position's
            // image; the code it returns is read back from tv_code, which is set to D_CODE just
            // below.
            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TextView tv_code = (TextView) holder.contentView.findViewById(R.id.tv_code);
                    Intent intent = new Intent();
                    intent.putExtra("DCODE", tv_code.getText());
                    intent.putExtra("D_IMG", D_IMG);
                    mContext.setResult(1000, intent);
                    mContext.finish();
                }
            });
                holder.tv_name.setText(D_NAME);
                holder.tv_code.setText(D_CODE);
                holder.tv_image.setImageBitmap(BitmapUtils.base64ToBitmap(D_IMG));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return view;
    }

    private class ViewHolder {
        public View contentView;
        public TextView tv_name;
        public TextView tv_code;
        public ImageView tv_image;
        public ViewHolder(View view) {
            contentView = view;
            tv_name=(TextView) view.findViewById(R.id.tv_name);
            tv_code=(TextView) view.findViewById(R.id.tv_code);
            tv_image=(ImageView) view.findViewById(R.id.tv_image);
        }
    }
}
