/*
 * Lists font records from a JSON array and lets the user either download a font or pick one
 * already on the device. Each record carries a name, an optional preview imgpath, an isexists
 * flag, a server path and, once the font is local, an lpath. A download writes the bytes to dfonts
 * under the app's files directory, saves the record through SharePreUtil, sets isexists and lpath
 * on that same record and rebinds the list, which turns the row into a pickable one. Picking a
 * font returns its name and path to the hosting FontActivity.
 */
package com.elvero.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.elvero.app.R;
import com.elvero.app.second.FontActivity;
import com.elvero.app.uitls.SettingSharePreferen;
import com.elvero.app.uitls.SharePreUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontsAdapter extends BaseAdapter {
    boolean _fromsetting = false;
    private FontActivity mContext;
    private LayoutInflater inflater;
    private JSONArray mData;

    /**
     * The array is kept by reference; finished downloads write isexists and lpath into its
     * objects.
     */
    public FontsAdapter(FontActivity context, JSONArray data, boolean fromsetting) {
        _fromsetting = fromsetting;
        mContext = context;
        mData = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.length();
    }

    @Override
    public Object getItem(int i) {
        try {
            return mData.get(i);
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
        final ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.listviewfonts, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        try {
            final JSONObject object = mData.getJSONObject(i);
            final String fname = object.getString("name");
            holder.tv.setText(fname);
            // A non-empty imgpath loads a server preview through Glide with a 500 ms cross-fade.
            // Otherwise a bundled drawable is chosen by whether the name is the default font's.
            if(object.has("imgpath")&& object.getString("imgpath").length()>0){
                String bsrc = "http://www.label-vendor.example/app2/"+object.getString("imgpath");
                Glide.with(mContext).load(bsrc)
                        .crossFade(500).into(holder.fontimage);
            } else {
                if(object.getString("name").equals("默认字体")){
                    holder.fontimage.setImageDrawable(mContext.getDrawable(R.mipmap.defaultfont));
                } else {
                    holder.fontimage.setImageDrawable(mContext.getDrawable(R.mipmap.wihtefont));
                }
            }
            // getBoolean throws when isexists is missing, and the catch below then skips the rest
            // of the binding.
            if (!object.getBoolean("isexists")) {
                // Splitting on a literal dot leaves the extension last: a path of fonts/a.ttf
                // gives [fonts/a, ttf], so the saved file ends in .ttf. A path without a dot gives
                // the whole path as that last piece.
                final   String[]  arrs  =  object.getString("path").split("\\.");
                holder.down.setVisibility(View.VISIBLE);
                holder.fontdownloaded.setVisibility(View.GONE);
                holder.down.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The button hides and 0% shows before the request goes out, so the
                            // row shows no download button while the request runs.
                            holder.down.setVisibility(View.GONE);
                            holder.tv_process.setText("0%");
                            holder.tv_process.setVisibility(View.VISIBLE);
                            String downloadPath = "http://www.label-vendor.example/app2/"+object.getString("path");
                            AsyncHttpClient Client = new AsyncHttpClient();
                            Client.get(downloadPath, new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                    holder.tv_process.setVisibility(View.GONE);
                                    if(!_fromsetting)
                                        holder.sImage.setVisibility(View.GONE);
                                    else
                                        holder.sImage.setVisibility(View.GONE);
                                    // mkdir creates only this last level, under the internal files
                                    // directory, which already exists.
                                    String path = mContext.getFilesDir().getPath() + "/dfonts/";
                                    File dir = new File(path);
                                    if (!dir.exists()) {
                                        dir.mkdir();
                                    }
                                    // With fname Song and extension ttf this gives
                                    // <files>/dfonts/Song.ttf; fname comes from the record, so the
                                    // result is checked next.
                                    path = path + fname + "."+arrs[arrs.length-1];
                                    File file = new File(path);
                                    // A name containing separators or .. could resolve outside
                                    // dfonts. Such a target shows the failure toast and brings the
                                    // button back without writing anything.
                                    if (!isInsideDir(dir, file)) {
                                        Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
                                        holder.down.setVisibility(View.VISIBLE);
                                        return;
                                    }
                                    // An older file of the same name is deleted so the new bytes
                                    // replace it.
                                    if(file.exists()){
                                        file.delete();
                                    }
                                    try {
                                        file.createNewFile();
                                        SharePreUtil  settingSharePreferen = SharePreUtil.getInstance(mContext);
                                        // The record is saved under dwonfonts_ plus the name
                                        // before isexists and lpath are set below, so the stored
                                        // copy still holds the values it had when the download
                                        // started.
                                        settingSharePreferen.setString("dwonfonts_"+fname,object.toString());
                                        FileOutputStream fos = new FileOutputStream(file);
                                        fos.write(bytes);

                                        // The row's record now names the file, and the list is
                                        // bound again: the holder may show another font by now.
                                        object.put("isexists", true);
                                        object.put("lpath", fname+"."+arrs[arrs.length-1]);
                                        notifyDataSetChanged();

                                    } catch (IOException | JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onProgress(long bytesWritten, long totalSize) {
                                    super.onProgress(bytesWritten, totalSize);
                                    // The percentage is truncated: 512 of 2048 bytes gives 0.25 *
                                    // 100 = 25%.
                                    int progress = (int) ((bytesWritten * 1.0 / totalSize) * 100);
                                    holder.tv_process.setText(progress + "%");
                                }

                                @Override
                                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                    // On failure the button comes back so the user can try again;
                                    // nothing is written.
                                    Toast.makeText(mContext, "下载失败！", Toast.LENGTH_SHORT).show();
                                    holder.down.setVisibility(View.VISIBLE);
                                    holder.tv_process.setVisibility(View.GONE);
                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
                // The select image stays hidden in both branches.
                holder.sImage.setVisibility(View.GONE);
                // picks nothing until downloaded, also in a row recycled from a downloaded font
                holder.rl_font_select.setOnClickListener(null);

            } else {
                // A downloaded font's lpath is its file name in dfonts; the default font's is its
                // asset path, which the editors compare against.
                holder.rl_font_select.setTag(object.getString("lpath"));
                // A downloaded row swaps the button for the downloaded label.
                holder.down.setVisibility(View.GONE);
                holder.fontdownloaded.setVisibility(View.VISIBLE);

                holder.sImage.setVisibility(View.GONE);
                holder.rl_font_select.setOnClickListener(pickFont(fname));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Picking a downloaded font returns its name and path (the default font's tag is already its
     * asset path, the others' a file name in dfonts) and, from the settings, saves it as fontName.
     */
    private View.OnClickListener pickFont(final String fname) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("FONT_STRING", fname);
                // The tag set during binding supplies the path: a tag of Song.ttf becomes
                // <files>/dfonts/Song.ttf, while the default font's tag is passed unchanged.
                intent.putExtra("FONT_PATH", fname.equals("默认字体") ? view.getTag().toString() : mContext.getFilesDir().getPath()+"/dfonts/"+view.getTag().toString());
                mContext.setResult(Activity.RESULT_OK, intent);
                mContext.finish();
                // finish() returns and the lines after it still run, so the settings preference is
                // written after the result is set; it stores the tag, not the full path.
                if(mContext.isfromSetting){
                    SettingSharePreferen settingSharePreferen = new SettingSharePreferen(mContext);
                    settingSharePreferen.Put("fontName", view.getTag().toString());
                }
            }
        };
    }

    /**
     * Canonical paths resolve .. and symbolic links before the prefix test, and the appended
     * separator keeps a sibling such as dfonts2 from matching dfonts. If either path can't be
     * resolved, the file counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Holds one row's views, found once at inflation and reused through the view's tag.
     */
    private class ViewHolder {
        Button down;
        //        图片 不显示
        ImageView sImage;
        TextView tv_process;
        View rl_font_select;
        TextView fontdownloaded;
        private TextView tv;
        ImageView fontimage;

        public ViewHolder(View view) {

            fontdownloaded = view.findViewById(R.id.fontdownloaded);
            tv = (TextView) view.findViewById(R.id.tv_font2);
            down = (Button) view.findViewById(R.id.download1);
            sImage = (ImageView) view.findViewById(R.id.font_select_img);
            tv_process = view.findViewById(R.id.font_tv_process);
            rl_font_select = view.findViewById(R.id.rl_font_select);
            fontimage = view.findViewById(R.id.fontimage);
        }
    }
}
