/*
 * Shows a browsable logo library: a horizontal strip of top-level categories, a vertical list of
 * subcategories for the chosen category, and a grid of logo images for the chosen subcategory.
 * initData fetches the whole category tree once, builds the strip, and fills parentlist and
 * childList in matching order. loadChindList then swaps in the subcategory list for one category
 * and loads the images of its first entry through getImaglsit. getImaglsit replaces the contents
 * of imagData and refreshes the grid adapter. When the activity is started with a LOGOACTIVITY
 * extra other than -1, tapping a grid image returns that image's full URL as the result and closes
 * the screen.
 */
package com.elvero.app.second;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.LoBaseAdapter;
import com.elvero.app.adapter.LogoAdapter;
import com.elvero.app.bean.LogoIamgbean;
import com.elvero.app.bean.LogolistBean;
import com.elvero.app.dialog.NewProgressDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logo库。
 */
public class LogoActivity extends BaseActivity  implements View.OnClickListener ,AdapterView.OnItemClickListener{

    private static final String TAG = "LogoActivity";
    private ImageView iv_general, iv_operator, iv_power;
    /**
     * Grid adapter over imagData; it reads that same list object, so every update clears and
     * refills it in place and then calls notifyDataSetChanged, rather than assigning a new list.
     */
    private LoBaseAdapter<LogoIamgbean.RowsBean> mAdapter;
    private LoBaseAdapter<LogolistBean.RowsBean> mAdapter1;
    private GridView mListView;
    private boolean isGeneral = true;
    private List<LogolistBean.RowsBean> listData = new ArrayList<>();
    private List<LogoIamgbean.RowsBean> imagData = new ArrayList<>();

    private LinearLayout  ly_lv1;
    private ListView lv1;
    private TextView  mlogoTv1;
    LogoAdapter logoAdapter;
    /**
     * Created in initData; the click and network callbacks below call it, so they rely on initData
     * having run first.
     */
    NewProgressDialog progressDialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_logo_new;
    }

    /**
     * Intent extra key under which the chosen image URL is handed back to the caller.
     */
    public static final String LOGO_IMAG = "LOGO_IMAG";
    /**
     * Stays -1 when the caller passed no LOGOACTIVITY extra; in that case grid taps do nothing.
     * Any other value turns grid taps into picking an image.
     */
    private int intExtra = -1;
    LinearLayout li_iconcategory;
    ExpandableListView expandableListView;
    @Override
    protected void initViews() {

        LinearLayout back =  (LinearLayout) findViewById(R.id.iv_back);
        TextView mtitle_tv = (TextView) this.findViewById(R.id.tv_title);
        mtitle_tv.setText(getResources().getString(R.string.Logo_management));
        Log.d("yu_","asdf");
        back.setOnClickListener(this);

        super.setTranslucent(R.id.home_main);
        li_iconcategory=(LinearLayout)this.findViewById(R.id.li_iconcategory);
        V_childlist=(ListView)this.findViewById(R.id.mchildlist);
        expandableListView=(ExpandableListView)this.findViewById(R.id.grouplist);

        expandableListView.setGroupIndicator(null);


        // i is the group index and i1 the child index into childList, so childList must already be
        // filled by initData. The dialog is hidden again by getImaglsit's callbacks, or right here
        // if the entry has no "id".
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                progressDialog.show();
                JSONObject obj=childList.get(i).get(i1);
                try {
                    getImaglsit(obj.getString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.hide();
                }
                return false;
            }
        });
        mListView = (GridView) this.findViewById(R.id.gv_1);

        // Each grid cell loads its image by adding the relative path from the bean to the server
        // base address, with a 500 ms cross-fade.
        mAdapter = new LoBaseAdapter<LogoIamgbean.RowsBean>(this, imagData, R.layout.item_logo_imag_2) {
            @Override
            public void bindData(int position, ViewHolder holder, int mPosition) {
                ImageView iv = (ImageView) holder.findViewById(R.id.logo_iv);

                Glide.with((Context) mContext)
                        .load("http://www.label-printer.example/app2/" + imagData.get(position).getImage()).crossFade(500)
                        .into(iv);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }
    /**
     * scindex is the highlighted row of the subcategory list; loadChindList resets it to 0 for
     * each newly shown category.
     */
    int spindex=0;
    int scindex=0;
    ListView V_childlist=null;
    @Override
    protected void initData() {
        progressDialog = new NewProgressDialog(this,"努力加载中...");
        // Read before the request starts, so onItemClick already knows whether picking is enabled.
        intExtra = getIntent().getIntExtra("LOGOACTIVITY", -1);
        progressDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        // The response is expected to hold a "rows" array; each row has "id", "name" and a "list"
        // array of subcategory objects, each with its own "id" and "name".
        client.get("http://www.label-printer.example/app2/api.ashx?Action=getLogoTypes", new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            String json = new String(bytes);

            try{
                JSONObject root=new JSONObject(json);
                JSONArray array=root.getJSONArray("rows");
                if (array.length()<0)return;
                for (int j=0;j<array.length();j++){
                    final JSONObject obj=array.getJSONObject(j);
                    JSONObject map=new JSONObject();
                    map.put("id",obj.getString("id"));
                    map.put("name",obj.getString("name"));
                    // parentlist and childList are appended in the same loop, so strip position j,
                    // its view tag and childList.get(j) all refer to the same category.
                    parentlist.add(map);
                    //item
                    View views=View.inflate(LogoActivity.this,R.layout.item_ptype,null);
                    // Every category cell gets a fixed width of 260 pixels and fills the strip's
                    // height.
                    views.setLayoutParams(new LinearLayout.LayoutParams(260,LinearLayout.LayoutParams.MATCH_PARENT));
                    TextView textView=views.findViewById(R.id.logo_itemTv);
                    textView.setText(obj.getString("name"));

                    // The tag stores the loop index so the shared click handler below knows which
                    // childList entry to show.
                    views.setTag(j);

                    views.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index=(int)view.getTag();

                            // 取消其他视图的选择，选中当前;
                            int clen=li_iconcategory.getChildCount();
                            // Resets every child of the strip to normal grey text, then makes only
                            // the tapped one bold with the highlight color. It assumes every child
                            // of li_iconcategory contains a logo_itemTv.
                            for (int i=0;i<clen;i++){
                                TextView tv=li_iconcategory.getChildAt(i).findViewById(R.id.logo_itemTv);
                                tv.setTextColor(Color.parseColor("#333333"));
                                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                if(i==index) {
                                    tv.setTextColor(Color.parseColor("#ff6e1a"));
                                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                }
                            }
                                // Empties the grid at once, so images from the previous category
                                // do not stay visible while the new request is running.
                                imagData.clear();
                                mAdapter.notifyDataSetChanged();
                            loadChindList(index);

                        }
                    });
                    li_iconcategory.addView(views);
                    // The first category starts out highlighted, matching the loadChindList(0)
                    // call after the loop.
                    if(j==0)
                    {
                        textView.setTextColor(Color.parseColor("#ff6e1a"));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                        imagData.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    List<JSONObject> childmaps=new ArrayList<>();
                    // A row without a "list" array throws here; the catch below then ends the
                    // loop, so later categories are neither shown nor stored.
                    JSONArray array1=obj.getJSONArray("list");
                    for(int n=0;n<array1.length();n++) {
                        JSONObject jsonObject1=array1.getJSONObject(n);
                        childmaps.add(jsonObject1);
                    }
                    childList.add(childmaps);
                }
                // Opens the first category only after every row is parsed, and skips this when the
                // server returned no rows.
                if(childList.size()>0)
                    loadChindList(0);

            }catch (JSONException e){e.printStackTrace();}
            // Reached after both a successful parse and a JSONException; the image request started
            // by loadChindList hides the dialog again when it finishes.
            progressDialog.hide();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            progressDialog.hide();
        }
    });

    }

    List<JSONObject> parentlist=new ArrayList<>();
    LoBaseAdapter ptypeAdapter;
    List<List<JSONObject>> childList=new ArrayList<>();
    /**
     * Shows the subcategories of category index, which must be below childList.size(), and
     * auto-loads the images of the first one. Each call builds a fresh adapter and replaces the
     * list's item-click listener, and both capture this category's clist.
     */
    void loadChindList(int index){
        final List<JSONObject> clist=childList.get(index);
        scindex=0;
        ptypeAdapter = new LoBaseAdapter(LogoActivity.this, clist, R.layout.item_ptype) {
        @Override
        public void bindData(int position, ViewHolder holder, int mPosition) {
            JSONObject obj=clist.get(position);
            TextView textView=(TextView) holder.findViewById(R.id.logo_itemTv);
            try {
                textView.setText(obj.getString("name"));
                textView.setTag(obj.getString("id"));
                View v= (View) textView.getParent();
                // The row at scindex gets the white selected background and all other rows get the
                // grey one; this is reapplied every time rows are bound.
                if(position==scindex){
                    v.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    v.setBackgroundColor(Color.parseColor("#efefef"));
                }
                textView.setTextColor(Color.parseColor("#666666"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
        // On a tap it stores the new selection, repaints every row as unselected, then marks the
        // tapped row and requests its images using the id that bindData put in the text view's
        // tag.
        V_childlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            scindex=position;
            for ( int i=0;i<clist.size();i++) {
                TextView textView=(TextView) ptypeAdapter.getViewHolder(i).findViewById(R.id.logo_itemTv);
                View v= (View) textView.getParent();
                v.setBackgroundColor(Color.parseColor("#efefef"));
                textView.setTextColor(Color.parseColor("#666666"));

                if(i==position){
                    v.setBackgroundColor(Color.parseColor("#ffffff"));
                    textView.setTextColor(Color.parseColor("#666666"));
                    getImaglsit(textView.getTag().toString());
                }

            }
        }
    });
    V_childlist.setAdapter(ptypeAdapter);
    ptypeAdapter.notifyDataSetChanged();
    // An empty category starts no request, so the grid stays as the caller cleared it.
    if(clist.size()>0){
        try {
            getImaglsit(clist.get(0).getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the destroyed activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Fetches the logos of subcategory lid and parses them with Gson into LogoIamgbean. On success
     * it replaces the grid contents; on network error or a bad response the current images stay,
     * and the dialog is hidden in every case.
     */
    public void getImaglsit(String lid){

        String url = String.format("http://www.label-printer.example/app2/api.ashx?action=getLogos&id=%s",lid);
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressDialog.hide();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        try {
                        LogoIamgbean test = gson.fromJson(response, new TypeToken<LogoIamgbean>() {
                        }.getType());
                        // A null parse result or a response without rows leaves the grid
                        // unchanged.
                        if (test != null && test.getRows() != null) {
                            imagData.clear();
                            imagData.addAll(test.getRows());
                            mAdapter.notifyDataSetChanged();
                        }
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        }

                        progressDialog.hide();
                    }
                });



    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // This listener is registered only on the grid, and it acts only when the activity was
        // opened for picking.
        if (parent == mListView) {
            if (intExtra != -1) {
                // Rebuilds the same absolute URL that the grid cell loaded, so the caller receives
                // exactly the image the user saw.
                String image = "http://www.label-printer.example/app2/" + imagData.get(position).getImage();
                Intent intent = new Intent();
                intent.putExtra(LOGO_IMAG, image);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

    }


    class iconCategory{
        public String id,name;
    }
}
