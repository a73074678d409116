/*
 * Builds the font list for a font-picking screen: a default entry plus every file found in the
 * app's dfonts folder, merged with a font catalog fetched from the server. initViews reads the
 * launching intent, lets loadFonts fill mDatas, and binds that array to FontsAdapter. initData
 * then requests the catalog and, on success, caches it in mDatas_all and calls language(1, ...) to
 * refill mDatas with one name group. The two option tabs call language again with 1 or 0,
 * splitting fonts by whether their name contains a Latin letter, and catalog fonts with no local
 * file are added marked isexists false. downLoad fetches a font file into dfonts while driving a
 * ProgressStateView.
 */
package com.elvero.app.second;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.adapter.FontsAdapter;
import com.elvero.app.bean.FontBean;
import com.elvero.app.uitls.SharePreUtil;
import com.elvero.app.view.ProgressStateView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FontActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result extra key under which sendLang returns the chosen row's displayed text.
	 */
	public static final String FONT_STRING="FONT_STRING";
	private List<FontBean.RowsBean>data=new ArrayList<>();
	private int mFontId=-1;
	/**
	 * Entries currently shown; each is a JSON object with name, isexists and lpath, plus imgpath
	 * for files in the font folder. language refills this array in place, so the instance handed
	 * to FontsAdapter stays the one being updated.
	 */
	JSONArray mDatas=new JSONArray();
	/**
	 * Last catalog rows from the server; empty until the request succeeds, so tab clicks before
	 * then show only local fonts.
	 */
	JSONArray mDatas_all=new JSONArray();
	JSONArray mDatas_language=new JSONArray();
	/**
	 * Default-font entry kept so language can put it back first after clearing; stays null when
	 * the font_not_exists extra is present.
	 */
	JSONObject o_def;

	FontsAdapter adapter;
	ListView listView;

	public boolean isfromSetting=false;

	@Override
	protected int getLayoutResID() {
		return R.layout.activity_font;
	}
	protected void initViews() {
		// Any non-empty from extra marks the screen as opened from settings, a flag that is passed
		// on to the adapter.
		String from=getIntent().getStringExtra("from");
		if (from != null && from.length() > 0)
			isfromSetting = true;

		super.setTranslucent(R.id.fontactivitylist);

		LinearLayout back=(LinearLayout) findViewById(R.id.iv_back);
		TextView title=(TextView) findViewById(R.id.tv_title);
		title.setText(getResources().getString(R.string.Font_Admin));
		back.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.fontlist);

		// Must run before the adapter is built, because loadFonts may replace mDatas with a new
		// array.
		loadFonts();
		adapter=new FontsAdapter(this,mDatas,isfromSetting);

		final TextView textView_option_1=(TextView)findViewById(R.id.textView_option_1);
		final TextView textView_option_2=(TextView)findViewById(R.id.textView_option_2);

		textView_option_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.WHITE);
				textView_option_2.setBackgroundColor(Color.TRANSPARENT);

				try {
					// Option 1 shows names without Latin letters, the same group the first server
					// response loads; a catalog row lacking name makes this throw as an unchecked
					// exception.
					language(1,mDatas_all);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		});
		textView_option_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setBackgroundColor(Color.WHITE);
				textView_option_1.setBackgroundColor(Color.TRANSPARENT);
				try {
					// Option 2 shows names containing at least one Latin letter.
					language(0,mDatas_all);
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
			}
		});
		listView.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		// Reports RESULT_CANCELED explicitly so the caller sees that no font was chosen.
		this.setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	public void loadFonts(){
		String font_not_exists=getIntent().getStringExtra("font_not_exists");
		if(font_not_exists==null) {//未传入 font_not_exists 时才列出本地字体
			mDatas = new JSONArray();
			o_def = new JSONObject();
			try {
				//添加默认字体的参数
				o_def.put("name", "默认字体");
				o_def.put("isexists", true);
				o_def.put("lpath", "font/默认字体.ttf");
				//将字体参数加入全局的json数组
				mDatas.put(o_def);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SharePreUtil settingSharePreferen = SharePreUtil.getInstance(mContext);//调用单例模式
			//本地字体目录
			String path = getFilesDir() + "/dfonts/";
			File file = new File(path);

			//判断这个目录是否存在
			if (file.exists()) {
				//列出目录下的字体文件
				File[] files = file.listFiles();
				for (final File f : files) {
					JSONObject o = new JSONObject();//逐个创建json对象
					try {
						String fname = f.getName();//文件名
						// Example: Kai.ttf gives name Kai, lpath Kai.ttf and preference key
						// dwonfonts_Kai.
						int li = fname.lastIndexOf(".");//扩展名前 . 的位置
						o.put("name", fname.substring(0, li));//填入名字
						o.put("isexists", true);//标记为已存在
						o.put("lpath", fname);//本地文件名
						String imagepath = settingSharePreferen.getString("dwonfonts_" + fname.substring(0, li), "");//读取该字体保存的下载信息
						if (imagepath.length() > 0) {//有记录时取出其中的图片路径
							// The stored value is a JSON object of which only imgpath is read;
							// with no record imgpath stays an empty string.
							JSONObject ob = new JSONObject(imagepath);
							imagepath = ob.getString("imgpath");
						}
						o.put("imgpath", imagepath);

						//将json对象加入到整理的数组内
						mDatas.put(o);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void Notify(){
		adapter.notifyDataSetChanged();
	}

	public void language(int num,JSONArray m) throws JSONException {
		//清空数组
		while (mDatas.length()>0){
			mDatas.remove(0);
		}
		if (o_def != null) {
			mDatas.put(o_def);
		}
		SharePreUtil settingSharePreferen = SharePreUtil.getInstance(mContext);//调用单例模式
		//本地字体目录
		String path = getFilesDir() + "/dfonts/";
		File file = new File(path);

		//判断这个目录是否存在
		if (file.exists()) {
			//列出目录下的字体文件
			File[] files = file.listFiles();
			for (final File f : files) {
				JSONObject o = new JSONObject();//逐个创建json对象
				try {
					String fname = f.getName();//文件名
					int li = fname.lastIndexOf(".");//扩展名前 . 的位置
					o.put("name", fname.substring(0, li));//填入名字
					o.put("isexists", true);//标记为已存在
					o.put("lpath", fname);//本地文件名
					String imagepath = settingSharePreferen.getString("dwonfonts_" + fname.substring(0, li), "");//读取该字体保存的下载信息
					if (imagepath.length() > 0) {//有记录时取出其中的图片路径
						JSONObject ob = new JSONObject(imagepath);
						imagepath = ob.getString("imgpath");
					}
					o.put("imgpath", imagepath);
					// Example: Kai2 matches and is listed only when num is 0, while a name made
					// only of digits or CJK characters is listed only when num is 1.
					boolean englang = fname.substring(0, li).matches(".*[a-zA-Z].*");
					//名称含英文字母的归入 num=0，其余归入 num=1
					if (!englang && num == 1) {
						mDatas.put(o);
					}
					if (englang && num == 0) {
						mDatas.put(o);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		//补充本地尚未下载的字体
		for (int i=0;i<m.length();i++){
			JSONObject obj= m.getJSONObject(i);
			String fname=obj.getString("name");
			boolean iscontend=false;
			// Linear search by name over what is already listed, so catalog rows matching a local
			// file or the default entry, and later duplicates of a catalog name, are skipped.
			for (int k=0;k<mDatas.length();k++){
				JSONObject jsonobj=mDatas.getJSONObject(k);
				String ename=jsonobj.getString("name");
				iscontend=fname.equals(ename);
				if(iscontend){
					break;
				}
			}
			boolean englang=fname.matches(".*[a-zA-Z].*");
			if (!englang && num==1 && !iscontend) {
				mDatas.put(obj);
				// put stores the same object, so marking it not downloaded after adding still
				// changes the listed entry, and also changes that row inside the cached catalog.
				obj.put("isexists",false);
			}
			if (englang && num==0 && !iscontend) {
				mDatas.put(obj);
				obj.put("isexists",false);
			}
		}
		// The refresh runs on every call, even when nothing was added.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void initData() {
		String font_not_exists=getIntent().getStringExtra("font_not_exists");

		String url="http://www.appserver.example/app2/api.ashx?action=getfonts";

		if(font_not_exists!=null){
			// The font_not_exists extra is URL-encoded and sent as the ex parameter.
			url+=("&ex="+ URLEncoder.encode(font_not_exists));
		}
		OkHttpUtils
			  .get()
			  .url(url)
			  .build()
			  .execute(new StringCallback() {
				  @Override
				  public void onError(Call call, Exception e, int id) {
					  // On failure the list keeps whatever loadFonts built, which holds local
					  // fonts only.
					  adapter.notifyDataSetChanged();
				  }
				  @Override
				  public void onResponse(String response, int id) {
					  try {
						  JSONObject o=new JSONObject(response);
						  // Expects a top-level object whose rows array holds catalog entries with
						  // at least a name field.
						  JSONArray array=o.getJSONArray("rows");
						  // Cached so the two option tabs can refilter without another request.
						  mDatas_all=array;
						  language(1,array);
					  } catch (JSONException e) {
						  e.printStackTrace();
					  }
				  }
			  });
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_back:
				finish();
				break;
			case R.id.download1:
				// Passes mCb2 as the checkbox to reveal once the file is saved, then swaps the
				// download button for the progress view.
				downLoad("http://www.appserver.example/app2/"+data.get(0).getPath(),data.get(0).getName(), mProgressStateView1,mCb2);//开始下载
				mDownlad1.setVisibility(View.GONE);
				mProgressStateView1.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	private ProgressStateView mProgressStateView1,mProgressStateView2;
	private Button mDownlad1, mDownlad2;
	private TextView fontTv1, fontTv2,fontTv3;
	private CheckBox mCb1, mCb2,mCb3;
	//下载字体：path 为下载地址，filename 为保存的文件名
	private void downLoad(String path, final String filename, final ProgressStateView progressStateView, final CheckBox cb) {
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(path, new AsyncHttpResponseHandler() {
			//更新下载进度
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				super.onProgress(bytesWritten, totalSize);
				// The 1.0f factor forces float division; with plain long division 512/2048 would
				// be 0. Example: 512 of 2048 bytes gives 0.25, shown as 25%.
				int pro = (int) ((1.0f * bytesWritten / totalSize) * 100);
				progressStateView.setProgress(pro);
				progressStateView.setTvPro(pro + "%");
			}
			@Override//下载完成  保存下载后的文件
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				String sdcard = getFilesDir().getPath();//获取下载目录
				String name = sdcard + "/dfonts/" + filename;//目标存放路劲
				FileOutputStream out = null;
				try {
					// Comparing canonical paths rejects a filename, such as one containing ../,
					// that would resolve outside dfonts; the resulting IOException is caught below
					// like any write failure.
					String dirPath = new File(sdcard + "/dfonts/").getCanonicalPath() + File.separator;
					if (!new File(name).getCanonicalPath().startsWith(dirPath)) {
						throw new IOException("Invalid font file name: " + filename);
					}
					out = new FileOutputStream(name);
					out.write(bytes);
					out.flush();
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// These two calls run after the try block whether or not the file was written.
				progressStateView.setVisibility(View.GONE);//隐藏进度百分比文件控件
				cb.setVisibility(View.VISIBLE);
			}
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// Only shows a toast; the progress view stays as it was.
				Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void sendLang(TextView tv) {
		Intent intent = new Intent();
		intent.putExtra(FONT_STRING, tv.getText().toString());
		// The path joins the dfonts folder with the row's displayed text, the same text returned
		// under FONT_STRING.
		intent.putExtra("FONT_PATH",getFilesDir().getPath()+"/dfonts/"+tv.getText().toString());
		setResult(RESULT_OK,intent);
		finish();
	}

}
