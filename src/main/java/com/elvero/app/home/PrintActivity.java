/*
 * Shows a preview of a label passed in as JSON and prints it over Bluetooth, after the user sets
 * density, speed, direction, copies and a page range. With an Excel data source, each row after
 * row 0 is one page: the pager buttons and dataprint copy row cells into data-source elements,
 * while sequence elements and sequence barcodes derive their text from the page index. A print tap
 * checks the printer address, shows the progress dialog and runs startPrint on a worker thread;
 * startPrint connects, sets up the session, starts the reader thread from recevieData and sends
 * labels through printCopies. The reader thread parses progress and error frames, updates the
 * dialog, ends the job or offers to continue from errorPrintedIndex. printLabelInfo and bklabel
 * are the same object, and isprintererror is the stop flag checked between labels.
 */
package com.elvero.app.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.dialog.ConfirmDialog;
import com.elvero.app.home.newlabel.Util;
import com.elvero.app.printer.Print;
import com.elvero.app.uitls.AppUtil;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.uitls.ExcelUtil;
import com.elvero.app.uitls.FormatUtil;
import com.elvero.app.uitls.SharedPre;
import com.elvero.app.view.PrintApplication;
import com.elvero.app.view.stv.core.barcode1delement;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.view.stv.core.seqelement;
import com.printer.sdk.PrinterInstance2;
import com.printer.sdk.utils.HexUtils;
import com.printer.sdk.utils.PrintUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import okhttp3.Call;

/**
 * 打印界面
 */
public class PrintActivity extends BaseActivity implements OnClickListener {
	
	/**
	 * Shows the chosen printer's name and MAC address on two lines, or a not-connected text after
	 * the user disconnects.
	 */
	TextView tv_print;// 打印机信息
	
	/**
	 * Tip text for the current density, taken from PrintDestinyTips at index density - 1.
	 */
	TextView tv_printdesmax;
	
	/**
	 * Tip text for the current speed, taken from PrintSpeedTips at index speed - 1.
	 */
	TextView tv_printspeedfast;
	
	/**
	 * Holds the preview bitmap; the print tap reads it back from this view to save it with the
	 * label.
	 */
	ImageView printImage;
	
	LinearLayout printStop;
	LinearLayout printLabel;
	LinearLayout printCancel;
	/**
	 * Row holding the start and end page fields; load shows it for data-source labels and for
	 * labels with a sequence element.
	 */
	RelativeLayout printpages;
	RelativeLayout printddsteps;
	
	/**
	 * dataprint rebuilds the page range from the text of these two fields each time it runs.
	 */
	EditText startEditText;
	EditText endEditText;
	
	/**
	 * Label parsed from the "label" intent extra; stays null when the extra is absent.
	 */
	public label printLabelInfo;
	
	Print _print;
	
	/**
	 * Rows read from the label's data source. Row 0 is not shown or printed as a page; page n uses
	 * row n, so a list of 11 rows gives 10 pages.
	 */
	List<List<String>> excelDataSource;
	
	// 浓度
	private TextView mText_n;
	// 速度
	private TextView mText_s;
	// 相同份数
	private TextView mText_x;
	// 打印份数
	private TextView mText_d;
	
	/**
	 * Scratch value for setJianNum and setJiaNum; the result that matters is the text they write
	 * to the view.
	 */
	private int num_n = 1;

	private String TAG = "PrintActivity";
	
	/**
	 * After initViews this refers to the same object as printLabelInfo, so a direction, density or
	 * speed change made through either name is seen through the other.
	 */
	label bklabel = null;
    // 进度条
    Dialog printdialog;
    
  	/**
  	 * Request code for ConnectionActivity; onActivityResult matches it to take over the picked
  	 * printer.
  	 */
  	private static final int PRINTNAME = 19;
  	private static final int PRINTPAGE = 18;
  	
  	/**
  	 * Copies of each page, read from the copy field before a job starts and again by dataprint.
  	 */
  	int printCopys = 1;
  	/**
  	 * 1-based number of the first label of the page being sent; a value of 1 also makes startPrint
  	 * run the session setup.
  	 */
  	int printindex = 1;
  	
  	/**
  	 * When 1, startPrint repeats the session setup even though printindex is not 1.
  	 */
  	int iserrorreprint = 0;
  	
  	boolean printerIsOK = false;
  	
  	/**
  	 * Number of labels in the job; the reader thread ends the job when the printer reports this
  	 * count.
  	 */
  	int printTotal = 1;
  
  	/**
  	 * Last label count reported by the printer; above zero, dataprint skips pages already covered
  	 * by it. Completion and cancel reset it to 0.
  	 */
  	int errorPrintedIndex = 0;
  	
  	/**
  	 * Stop flag shared by the print loop, the reader thread and the cancel button; printCopies
  	 * stops before the next label once it is true.
  	 */
  	boolean isprintererror = false;
  	
  	/**
  	 * Set when the printer reports the last label, so a late error frame no longer opens the error
  	 * dialog.
  	 */
  	boolean IsPrintEnd = false;
  	
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_print;
    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.home_print);//设置状态栏颜色
        
        String labelJson = this.getIntent().getStringExtra("label");
		if (labelJson != null) {
			// Builds the label model from the JSON extra; without the extra printLabelInfo stays
			// null and load is not safe to run.
			printLabelInfo = Util.convertJson2Label(this, labelJson, null);
			bklabel = printLabelInfo;
		}
		
		// Without a label the data becomes an empty list, which load and startPrint treat as
		// printing without a data source.
		if (excelDataSource == null) {
			excelDataSource = printLabelInfo != null ? new ExcelUtil().readExcel(printLabelInfo.DataSourcePath) : new ArrayList<List<String>>();
		}
        
        TextView mhead = (TextView) findViewById(R.id.tv_title);
		mhead.setText(getString(R.string.print));

        printImage = (ImageView)findViewById(R.id.printImage);
        
        // An extra "to" equal to "print" skips load, so no listeners, settings or printer info are
        // set up.
        String to = getIntent().getStringExtra("to");
        if (to == null || !to.equals("print")) {
        	load();
        }
    }
    
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
    void load() {
    	
       LinearLayout back = (LinearLayout) findViewById(R.id.iv_back);

      tv_print = (TextView) findViewById(R.id.tv_print);
       
      startEditText = (EditText)findViewById(R.id.print_page_start);
      endEditText = (EditText)findViewById(R.id.print_page_end);
      
      printpages = (RelativeLayout) findViewById(R.id.print_rl);
      printddsteps = (RelativeLayout) findViewById(R.id.printpageddstep);
      
      final TextView tv_page_index = (TextView)findViewById(R.id.tv_page_index);
      // Counter text is "current / total" with total = rows minus row 0, e.g. "1 / 10" for 11
      // rows; the prev and next buttons parse the current page back out of this text.
      tv_page_index.setText("1 / " + String.valueOf(excelDataSource.size() - 1));
      
      final LinearLayout ll_data_pages = findViewById(R.id.ll_data_pages);
      // Hidden until load finds a data source below.
      ll_data_pages.setVisibility(View.GONE);
      
      ll_data_pages.findViewById(R.id.btn_first_page).setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
        	  // A list with one row or none has no page to show, so the tap changes nothing.
        	  if (excelDataSource.size() > 1) {
	              // 首页
        		  List<String> list = excelDataSource.get(1);
                  // Each element in data-source input mode with a column index takes that cell of
                  // the row; a column past the row's length throws IndexOutOfBoundsException.
                  for (element el : bklabel.Elements) {
                  	if (el.inputMode == 2 && el.dataSourceColIndex >= 0) { // 输入方式为数据源
                  		el._content = list.get(el.dataSourceColIndex);
                  	}
                  }

                  tv_page_index.setText("1 / " + String.valueOf(excelDataSource.size() - 1));

                  // Every element is reinitialised and its rate applied again after the new
                  // contents are set, then the whole label is rendered once more for the preview.
                  for (int i = 0; i < bklabel.Elements.size(); i++) {
	  					element el = bklabel.Elements.get(i);
	  					el.init();
						 el.rate(el.rate);
						}

	                 Bitmap mBitmap = Print.CreatePrintBitmap(bklabel, true);
	                 printImage.setImageBitmap(mBitmap);
              }
          }
      });
      
      ll_data_pages.findViewById(R.id.btn_prev_page).setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
        	  if (excelDataSource.size() > 1) {
        		  // Takes the number before the slash, e.g. "3 / 10" gives 3; page 1 is the lower
        		  // bound, so the tap stops there.
        		  int cindex = Integer.parseInt(tv_page_index.getText().toString().split("/")[0].trim());
        		  if (cindex <= 1) {
        			  return;
        		  }
        		  // 上一页
	              cindex = cindex - 1;
	              // From "3 / 10" this loads row 2 and the counter then reads "2 / 10".
	              List<String> list = excelDataSource.get(cindex);
                  for (element el : bklabel.Elements) {
                  	if (el.inputMode == 2 && el.dataSourceColIndex >= 0) { // 输入方式为数据源
                  		el._content = list.get(el.dataSourceColIndex);
                  	}
                  }

                  tv_page_index.setText(String.valueOf(cindex) + " / " + String.valueOf(excelDataSource.size() - 1));

                  for (int i = 0; i < bklabel.Elements.size(); i++) {
	  					element el = bklabel.Elements.get(i);
	  					el.init();
						 el.rate(el.rate);
						}

	                 Bitmap mBitmap = Print.CreatePrintBitmap(bklabel, true);
	                 printImage.setImageBitmap(mBitmap);
              }
          }
      });
      
      ll_data_pages.findViewById(R.id.btn_next_page).setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
        	  if (excelDataSource.size() > 1) {
        		  int cindex = Integer.parseInt(tv_page_index.getText().toString().split("/")[0].trim());
        		  // The last page is size - 1, so with 11 rows the tap stops at page 10.
        		  if (cindex >= excelDataSource.size() - 1) {
        			  return;
        		  }
        		  // 下一页
	              cindex = cindex + 1;
	              List<String> list = excelDataSource.get(cindex);
                  for (element el : bklabel.Elements) {
                  	if (el.inputMode == 2 && el.dataSourceColIndex >= 0) { // 输入方式为数据源
                  		el._content = list.get(el.dataSourceColIndex);
                  	}
                  }

                  tv_page_index.setText(String.valueOf(cindex) + " / " + String.valueOf(excelDataSource.size() - 1));

                  for (int i = 0; i < bklabel.Elements.size(); i++) {
	  					element el = bklabel.Elements.get(i);
	  					el.init();
						 el.rate(el.rate);
						}

	                 Bitmap mBitmap = Print.CreatePrintBitmap(bklabel, true);
	                 printImage.setImageBitmap(mBitmap);
              }
          }
      });
      
      ll_data_pages.findViewById(R.id.btn_last_page).setOnClickListener(new OnClickListener() {
          @Override public void onClick(View v) {
        	  if (excelDataSource.size() > 1) {
	              // 末页
	              List<String> list = excelDataSource.get(excelDataSource.size() - 1);
                  for (element el : bklabel.Elements) {
                  	if (el.inputMode == 2 && el.dataSourceColIndex >= 0) { // 输入方式为数据源
                  		el._content = list.get(el.dataSourceColIndex);
                  	}
                  }

                  tv_page_index.setText(String.valueOf(excelDataSource.size() - 1) + " / " + String.valueOf(excelDataSource.size() - 1));

                  for (int i = 0; i < bklabel.Elements.size(); i++) {
	  					element el = bklabel.Elements.get(i);
	  					el.init();
						 el.rate(el.rate);
						}

	                 Bitmap mBitmap = Print.CreatePrintBitmap(bklabel, true);
	                 printImage.setImageBitmap(mBitmap);
              }
          }
      });
      
      // With no data source, the range row is shown only when an element is a sequence element or
      // a barcode in sequence input mode, and both fields start at 1; otherwise the layout's own
      // visibility stays.
      if (excelDataSource.size() <= 0) {
	        for (element el : printLabelInfo.Elements) {
	        	if (el instanceof seqelement || (el instanceof barcode1delement && el.inputMode == 1)) {
	        		printpages.setVisibility(View.VISIBLE);
	        		printddsteps.setVisibility(View.GONE);
	        	    startEditText.setText("1");
	                endEditText.setText("1");
	        		break;
	        	}
	        }
      }
      else {
  		// With a data source the range defaults to every page, 1 to size - 1, and the pager
  		// becomes visible.
  		printpages.setVisibility(View.VISIBLE);
  		printddsteps.setVisibility(View.GONE);
  	    startEditText.setText("1");
        endEditText.setText(String.valueOf(excelDataSource.size() - 1));
        ll_data_pages.setVisibility(View.VISIBLE);
      }
       
      printStop = (LinearLayout)findViewById(R.id.printStop);
      printLabel = (LinearLayout)findViewById(R.id.printLabel);
      printCancel = (LinearLayout)findViewById(R.id.printCancel);
      
      printStop.setOnClickListener(this);
      printLabel.setOnClickListener(this);
      printCancel.setOnClickListener(this);
      
      if (printLabelInfo != null) {
      	_print = new Print(this, excelDataSource);
      	
      	// The preview is drawn with direction 0 whatever direction is stored, and the stored value
      	// is put back before anything else reads it.
      	int printDirect = printLabelInfo.Printinfo.PrintDirect;
      	printLabelInfo.Printinfo.PrintDirect = 0;
      	Bitmap vbitmap = Print.CreatePrintBitmap(printLabelInfo, true);
      	printLabelInfo.Printinfo.PrintDirect = printDirect;

      	printImage.setImageBitmap(vbitmap);
		
		mText_n = (TextView) findViewById(R.id.text_n);

		tv_printdesmax = (TextView)findViewById(R.id.tv_printdesmax);
        // A density of 0 or below becomes 9; the tip lookup uses density - 1, so the value must
        // also fit inside PrintDestinyTips.
        printLabelInfo.Printinfo.PrintDestiny = printLabelInfo.Printinfo.PrintDestiny <= 0 ? 9 : printLabelInfo.Printinfo.PrintDestiny;
		mText_n.setText(String.valueOf(printLabelInfo.Printinfo.PrintDestiny));
		tv_printdesmax.setText(printLabelInfo.Printinfo.PrintDestinyTips[printLabelInfo.Printinfo.PrintDestiny - 1]);
		
		mText_s = (TextView) findViewById(R.id.text_s);

		tv_printspeedfast = (TextView)findViewById(R.id.tv_printspeedfast);
		// A speed of 0 or below becomes 2, and the tip lookup at speed - 1 must fit inside
		// PrintSpeedTips.
		printLabelInfo.Printinfo.PrintSpeed = printLabelInfo.Printinfo.PrintSpeed <= 0 ? 2 : printLabelInfo.Printinfo.PrintSpeed;
		mText_s.setText(String.valueOf(printLabelInfo.Printinfo.PrintSpeed));
		tv_printspeedfast.setText(printLabelInfo.Printinfo.PrintSpeedTips[printLabelInfo.Printinfo.PrintSpeed - 1]);
      
		mText_x = (TextView) findViewById(R.id.text_x);
		// The same-copies field and the copy field both start from the label's printCopies.
		mText_x.setText(String.valueOf(printLabelInfo.Printinfo.printCopies));
		// Its dialog writes the typed text as it is, even when empty, while InputPrintCopys
		// ignores empty input; the print tap parses this text, so an empty value throws
		// NumberFormatException there.
		mText_x.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final TextView textView = (TextView) arg0;
				AlertDialog.Builder builder = new AlertDialog.Builder(PrintActivity.this);// 创建AlertDialog.Builder对象
				View cview = View.inflate(PrintActivity.this,
						R.layout.dialog_height, null);
				builder.setView(cview);
				builder.setCancelable(true);
				final AlertDialog dialog = builder.create();
				TextView tv_1 = (TextView) cview.findViewById(R.id.tv_1);
				TextView tv_2 = (TextView) cview.findViewById(R.id.tv_2);
				tv_1.setText("相同份数");
				tv_2.setText("请输入相同份数");
				final EditText et_height = (EditText) cview
						.findViewById(R.id.height_et);
				et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
				et_height.setSingleLine(false);
				et_height.setGravity(Gravity.TOP);
				et_height.setText(textView.getText().toString());
				// 先强制获取焦点
				Handler h = new Handler();
				h.postDelayed(new Runnable() {
					public void run() {
						et_height.setFocusable(true);
						et_height.setFocusableInTouchMode(true);
						et_height.requestFocus();
						et_height.selectAll();
						// 后显示软键盘
						InputMethodManager inputManager = (InputMethodManager) et_height
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						inputManager.showSoftInput(et_height, 0);
					}
				}, 300);

				TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);// 点击取消按钮，AlertDialog消失
				btn_cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
				btn_comfirm
						.setOnClickListener(new View.OnClickListener() {// 监听确定按钮点击事件
					public void onClick(View v) {
								String content = et_height.getText().toString();
								mText_x.setText(content);
								dialog.dismiss();
								}
							});
				dialog.show();
			}
		});

		mText_d = (TextView) findViewById(R.id.text_d);
		mText_d.setText(String.valueOf(printLabelInfo.Printinfo.printCopies));
		mText_d.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final TextView textView = (TextView) v;
				InputPrintCopys(textView);
			}
		});
		// The whole copy row opens the same dialog as the number itself and always edits mText_d.
		findViewById(R.id.ll_text_d).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						InputPrintCopys(mText_d);
					}
				});
	}

    // Plus and minus buttons for density, speed, same copies and copies; all of them go to
    // onClick, which tells them apart by view id.
    ImageView jia_n;
    ImageView jia_s;
    ImageView jia_x;
    ImageView jia_d;
    ImageView jian_n;
    ImageView jian_s;
    ImageView jian_x;
    ImageView jian_d;
    RelativeLayout mPrintConne;
	
		jia_n = (ImageView) findViewById(R.id.jia_n);
		jia_s = (ImageView) findViewById(R.id.jia_s);
		jia_x = (ImageView) findViewById(R.id.jia_x);
		jia_d = (ImageView) findViewById(R.id.jia_d);
		jian_n = (ImageView) findViewById(R.id.jian_n);
		jian_s = (ImageView) findViewById(R.id.jian_s);
		jian_x = (ImageView) findViewById(R.id.jian_x);
		jian_d = (ImageView) findViewById(R.id.jian_d);
		mPrintConne = (RelativeLayout) findViewById(R.id.rl_name);
		
		mPrintConne.setOnClickListener(this);
		jia_n.setOnClickListener(this);
		jia_s.setOnClickListener(this);
		jia_x.setOnClickListener(this);
		jia_d.setOnClickListener(this);
		jian_n.setOnClickListener(this);
		jian_s.setOnClickListener(this);
		jian_d.setOnClickListener(this);
		jian_x.setOnClickListener(this);

		// Back goes through onClick too, which returns the print settings as the activity result.
		back.setOnClickListener(this);

		// This is the same view as printpages; tapping it opens selectPages.
		RelativeLayout mRlPrint = (RelativeLayout) findViewById(R.id.print_rl);
		mRlPrint.setOnClickListener(this);
		
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioprintdirect);

		final int len = radioGroup.getChildCount();

		// Checks the child whose position equals the stored direction, so the direction must be a
		// valid child index. Each child's tag holds the direction value written back on tap, so
		// child order and tags must agree.
		radioGroup.check(radioGroup.getChildAt(bklabel.Printinfo.PrintDirect).getId());  //设置打印方向

		for (int i = 0; i < len; i++) {
			radioGroup.getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Written through bklabel, which is the same object startPrint reads through
					// printLabelInfo.
					bklabel.Printinfo.PrintDirect = Integer.parseInt(arg0.getTag().toString());
				}
			});
		}
		
		// A label without a printer name falls back to the default printer saved under
		// "defaultprinterinfo"; missing keys give empty strings and leave the info text unchanged.
		if (printLabelInfo.Printinfo.PrintName.length() <= 0) {
			SharedPreferences sharedPreferences = getSharedPreferences("defaultprinterinfo", 0);
			printLabelInfo.Printinfo.PrintName = sharedPreferences.getString("name", "");
			printLabelInfo.Printinfo.PrintMacAddress = sharedPreferences.getString("address", "");
		}
		
		// 设置打印机信息
		if (printLabelInfo.Printinfo.PrintName.length() > 0) {
			tv_print.setText(printLabelInfo.Printinfo.PrintName + "\n"
					+ printLabelInfo.Printinfo.PrintMacAddress);
		}
		
		// Dismisses MainActivity's shared progress dialog once this screen is set up.
		if (MainActivity.newProgressDialog != null) {
			MainActivity.newProgressDialog.dismiss();
		}
		
	}
    
	/**
	 * Non-empty confirmed text is written to mText_d, whatever view is passed in.
	 */
	void InputPrintCopys(final TextView textView) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PrintActivity.this);// 创建AlertDialog.Builder对象
		View cview = View.inflate(PrintActivity.this,
				R.layout.dialog_height, null);
		builder.setView(cview);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		TextView tv_1 = (TextView) cview.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) cview.findViewById(R.id.tv_2);
		tv_1.setText("相同份数");
		tv_2.setText("请输入相同份数");
		final EditText et_height = (EditText) cview
				.findViewById(R.id.height_et);
		et_height.setSingleLine(false);
		et_height.setGravity(Gravity.TOP);
		et_height.setText(textView.getText().toString());
		// 先强制获取焦点
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				et_height.setFocusable(true);
				et_height.setFocusableInTouchMode(true);
				et_height.requestFocus();
				et_height.selectAll();
				// The number input type is applied inside the delayed task, together with focus
				// and selection.
				et_height.setInputType(InputType.TYPE_CLASS_NUMBER);
				// 后显示软键盘
				InputMethodManager inputManager = (InputMethodManager) et_height
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_height, 0);
			}
		}, 300);

		TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);// 点击取消按钮，AlertDialog消失
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
		btn_comfirm
				.setOnClickListener(new View.OnClickListener() {// 监听确定按钮点击事件
			public void onClick(View v) {
						String content = et_height.getText().toString();
						if (content.length() > 0) mText_d.setText(content);
						dialog.dismiss();
						}
					});
		dialog.show();
		
	}
    
    @Override
    protected void initData() {
    
    }

    @Override  
	 public void onBackPressed() {  
		 Intent intent = new Intent();  
		 // Density, direction and speed are returned as strings under "density", "direct" and
		 // "speed" with RESULT_OK; the back button in onClick sends the same result.
		 intent.putExtra("density",""+bklabel.Printinfo.PrintDestiny);  
		 intent.putExtra("direct",""+bklabel.Printinfo.PrintDirect);  
		 intent.putExtra("speed",""+bklabel.Printinfo.PrintSpeed); 
		 setResult(RESULT_OK, intent);   
		 finish();
	 }

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			 Intent intent = new Intent();  
			 intent.putExtra("density",""+bklabel.Printinfo.PrintDestiny);  
			 intent.putExtra("direct",""+bklabel.Printinfo.PrintDirect);  
			 intent.putExtra("speed",""+bklabel.Printinfo.PrintSpeed); 
			 setResult(RESULT_OK, intent);   
			 finish();
			break;
		case R.id.jia_n:// 增加浓度(1~15)
			// Density is kept within 1 to 15: a tap at 15 stays at 15, and the tip is read at
			// density - 1.
			printLabelInfo.Printinfo.PrintDestiny++;
			printLabelInfo.Printinfo.PrintDestiny = printLabelInfo.Printinfo.PrintDestiny < 15 ? printLabelInfo.Printinfo.PrintDestiny : 15;
			mText_n.setText(String.valueOf(printLabelInfo.Printinfo.PrintDestiny));
			tv_printdesmax.setText(printLabelInfo.Printinfo.PrintDestinyTips[printLabelInfo.Printinfo.PrintDestiny - 1]);
			break;
		case R.id.jian_n:// 减少浓度(1~15)
			// A tap at 1 stays at 1, so the tip index density - 1 cannot go below 0.
			printLabelInfo.Printinfo.PrintDestiny--;
			printLabelInfo.Printinfo.PrintDestiny = printLabelInfo.Printinfo.PrintDestiny <= 1 ? 1 : printLabelInfo.Printinfo.PrintDestiny;
			mText_n.setText(String.valueOf(printLabelInfo.Printinfo.PrintDestiny));
			tv_printdesmax.setText(printLabelInfo.Printinfo.PrintDestinyTips[printLabelInfo.Printinfo.PrintDestiny - 1]);
			break;
		case R.id.jian_s:// 减少打印速度
			// Speed is kept within 1 to 5 by this and the plus case, and the tip is read at speed
			// - 1.
			printLabelInfo.Printinfo.PrintSpeed--;
			printLabelInfo.Printinfo.PrintSpeed = printLabelInfo.Printinfo.PrintSpeed <= 1 ? 1 : printLabelInfo.Printinfo.PrintSpeed;
			mText_s.setText(String.valueOf(printLabelInfo.Printinfo.PrintSpeed));
			tv_printspeedfast.setText(printLabelInfo.Printinfo.PrintSpeedTips[printLabelInfo.Printinfo.PrintSpeed - 1]);
			break;
		case R.id.jia_s:// 增加打印速度
			printLabelInfo.Printinfo.PrintSpeed++;
			printLabelInfo.Printinfo.PrintSpeed = printLabelInfo.Printinfo.PrintSpeed < 5 ? printLabelInfo.Printinfo.PrintSpeed : 5;
			mText_s.setText(String.valueOf(printLabelInfo.Printinfo.PrintSpeed));
			tv_printspeedfast.setText(printLabelInfo.Printinfo.PrintSpeedTips[printLabelInfo.Printinfo.PrintSpeed - 1]);
			break;
		case R.id.jian_x:// 相同份数减
			setJianNum(mText_x);
			break;
		case R.id.jia_x:// 相同份数加
			setJiaNum(mText_x);
			break;
		case R.id.jian_d:// 打印份数减
			setJianNum(mText_d);
			break;
		case R.id.jia_d:// 打印份数加
			setJiaNum(mText_d);
			break;
		case R.id.print_rl:// 选择打印页
			selectPages();
			break;
		case R.id.rl_name:// 打印机配对
			// 如果已经连接着，则先断开
			    if (PrinterInstance2.isconnected()) {
			    	ConfirmDialog confirmDialog = new ConfirmDialog(this);
			    	confirmDialog.setMessage("打印机已连接，确认断开？");
			    	confirmDialog.setCancel(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							confirmDialog.dismiss();
							
						}
					}).setOK(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Stores noconnect as true through SharedPre, then closes the
							// connection, and only when an instance exists and its device reports
							// a connection.
							if (PrinterInstance2.mPrinter2 != null && PrinterInstance2.getConnectDevice().isconnected()) {
        						SharedPre sp = new SharedPre(PrintActivity.this);
        						sp.save("noconnect", true);
        						PrinterInstance2.mPrinter2.closeConnection();
      					}
							tv_print.setText("打印机未连接");
							confirmDialog.dismiss();
							
						}
					});
			    	confirmDialog.show();
			      
			    	return;
			    }
			    
				// Otherwise opens ConnectionActivity; onActivityResult takes the picked printer
				// when the request code is PRINTNAME.
				Intent printIntent = new Intent(PrintActivity.this,
						ConnectionActivity.class);
				startActivityForResult(printIntent, PRINTNAME);
			
			break;
		case R.id.printLabel:
			
			    // Printing needs the MAC address, because startPrint looks the device up by it.
			    if (bklabel.Printinfo.PrintMacAddress.length() <= 0) {
			    	Toast.makeText(PrintActivity.this, "请先选择打印机！", Toast.LENGTH_SHORT).show();
			    	return;
			    }
			    
			    // All four fields are parsed as ints on the UI thread, so an empty or non-numeric
			    // field throws NumberFormatException before the job starts.
			    int singleCount = Integer.parseInt(mText_d.getText().toString());
			    int density = Integer.parseInt(mText_n.getText().toString()) - 1;
			    int speed = Integer.parseInt(mText_s.getText().toString()) - 1;
			    int totalCount = Integer.parseInt(mText_x.getText().toString());
			    
			 // 如果没有选择页，则默认为选择首 到 末页，按份数打印
					if (printPageList.size() <= 0) {
						// With no page selected the list is filled from 1 to the same-copies
						// value, e.g. 3 gives pages 1, 2 and 3.
						for (int i = 1; i <= totalCount; i++) {
							printPageList.add(i);
						}
	
					}
			    
			    ShowPrintDialog("请稍后，正在打印..");
			    
			    // printCopys is set before the worker starts, since both print paths compute
			    // printTotal from it.
			    printCopys = Integer.parseInt(mText_d.getText().toString());
			    
			    printindex = 1;
			    // Saves the preview bitmap as Base64 together with bklabel before printing; the
			    // drawable must be a BitmapDrawable, as load sets it with setImageBitmap.
			    Util.saveIZMLabel2(BitmapUtils.bitmapToBase64(((BitmapDrawable) printImage.getDrawable()).getBitmap()), bklabel);

			    // startPrint runs on a new single-thread executor, so the connection, status
			    // queries and label sending stay off the UI thread; each tap creates another
			    // executor.
			    Executors.newSingleThreadExecutor().execute(new Runnable() {
			        @Override
			        public void run() {
			        startPrint();
			       }
			    });
				
			}
		}
	
	void startPrint() {
			
		if (printindex == 1) {
			
			// Same pattern as in load: direction 0 while rendering, then the stored direction is
			// put back.
			int direct = printLabelInfo.Printinfo.PrintDirect;
			printLabelInfo.Printinfo.PrintDirect = 0; // 临时将打印方向重置为0生成图片，之后恢复
			Bitmap vbitmap = Print.CreatePrintBitmap(printLabelInfo, true);
			printLabelInfo.Printinfo.PrintDirect = direct;

	    }
		
		// MainActivity is looked up by name and its mhandler goes to the printer instance, so that
		// activity must still exist or main is null.
		MainActivity main = (MainActivity)AppUtil.getActivitiesByName(PrintApplication.getInstance(), "home.MainActivity");
		
		BluetoothDevice find = null;
		// getRemoteDevice builds a device from the address; an address Android does not accept
		// throws IllegalArgumentException.
		find = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bklabel.Printinfo.PrintMacAddress);
		
		if (find == null) {
			// 没有找到设备
			printdialog.dismiss();
			return;
		}

		// Gets the printer instance for this device with MainActivity's handler, then
		// openConnection opens the Bluetooth link.
		PrinterInstance2.getPrinterInstance(find,main.mhandler,null);
		
		boolean isConnected = PrinterInstance2.mPrinter2.openConnection();// 蓝牙连接
		// This runs on the worker thread, so the toast is posted to the UI thread.
		if (!isConnected) {
			printdialog.dismiss();
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Toast.makeText(PrintActivity.this, "连接打印机失败，请先配对！",
							Toast.LENGTH_SHORT).show();
					
				}
			});
			return;
			
		} 
		
		// 蓝牙已连接，开始打印
		// 如果没有打印机实例，则重新获取
		if (PrinterInstance2.getConnectDevice() == null || PrinterInstance2.mPrinter2 == null) {
			// Asks for the instance once more when the connected device or instance is missing; if
			// that still gives none, the job stops below.
			PrinterInstance2.getPrinterInstance(find,main.mhandler,null);
		}
		if (PrinterInstance2.mPrinter2 == null) {
			printdialog.dismiss();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PrintActivity.this, "连接打印机失败，请先配对！",
							Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
		// Cleared on every call, so the reader thread shows an error dialog again until the
		// printer reports the last label.
		IsPrintEnd = false;
		// Session setup runs only on the first page of a job or when iserrorreprint is 1: start
		// command, status check, usable height, reader thread, state reporting, then speed,
		// density and page type.
		if (printindex == 1 || iserrorreprint == 1) {
			PrintUtils.sendPrintStartXX();
			printerIsOK = false;
			stoprethread = true;
			String printstate = PrintUtils.queryPrintingStatus(2);//  如果返回空字符串，说明打印机正常。否者异常信息
			if (printstate.length() > 0) {
				printdialog.dismiss();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(PrintActivity.this, "打印机异常：" + printstate, Toast.LENGTH_SHORT).show();
					}
				});
				return;
			}
			
	    // A usable height of 0 or below aborts the job before anything is sent.
	    int maxHeight = PrintUtils.getPrinterMaxHeight();
	    if (maxHeight <= 0) {
	    	printdialog.dismiss();
	    	runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(PrintActivity.this, "获取打印机可用高度数据失败！",
							Toast.LENGTH_SHORT).show();
				}
			});
			return;
		}
	    
		// Starts the job with an empty send-data list in PrintUtils.
		PrintUtils.lstSendData = new ArrayList<>();
		
		// 开启一条来接收数据的线程
		recevieData();
		
		// 开始接收打印机状态改变
		PrinterInstance2.mPrinter2.StartReceiveState(0);
		
		// 开始接收打印机当前打印第几页
		PrinterInstance2.mPrinter2.StartReceiveState(1);
		
		// Speed and density go to the printer 0-based: speed 2 is sent as 1 and density 9 as 8.
		PrinterInstance2.mPrinter2.setPrintSpeed(printLabelInfo.Printinfo.PrintSpeed - 1);
	    PrinterInstance2.mPrinter2.setPrintDesity(printLabelInfo.Printinfo.PrintDestiny - 1);
		PrinterInstance2.mPrinter2.setPageType(printLabelInfo.Printinfo.PageType);
		
		// Cleared after setup so printCopies does not stop on a flag left by an earlier job or
		// cancel.
		isprintererror = false;
		}
		Bitmap PrintBitmap;
		// Without a data source, a label with a sequence element goes through dataprint(1) so the
		// page range drives the numbering; any other label is rendered once and sent printCopys
		// times.
		if (excelDataSource.size() <= 0) { // 如果不是数据源打印，判断是否有按打印页计数元素
			
			boolean hasseqelement = false;
			int len = bklabel.Elements.size();
			element el;
			
		for (int i = 0; i < len; i++) {
				el = bklabel.Elements.get(i);
				// 如果是序列号元素或者一维条码序列条码
				if (el instanceof seqelement) {
					hasseqelement = true;
					break;
				}
		// A barcode counts only in sequence input mode (1); the loop stops at the first match.
		if (el instanceof barcode1delement && ((barcode1delement)el).inputMode == 1) {
					hasseqelement = true;
					break;
				}
			}
		
		if (hasseqelement) {
			dataprint(1);
			return;
		}
		
		// A plain label job does not resume, so any earlier resume point is dropped.
		errorPrintedIndex = 0;
		// A plain label is sent once per copy, as dataprint sends one page: label printindex + j
		// with a copy count of 1.
		printTotal = printCopys;
		ShowPrintDialog("正在打印第1 / " + printTotal + "张");
		// Reports the label's direction, speed and density to the web service; the request is
		// asynchronous and does not hold up printing.
		updatelabelprintinfo(printLabelInfo.LabelId, printLabelInfo.Printinfo.PrintDirect,printLabelInfo.Printinfo.PrintSpeed,printLabelInfo.Printinfo.PrintDestiny);
			// Renders the full label for printing rather than the preview, then sends it as one
			// page.
			PrintBitmap = Print.CreatePrintBitmap(printLabelInfo,false);
			
			PrintUtils.printContinuing();
		
			PrintBitmap = Print.pressBitma(PrintBitmap);
		
			// printContinuing is sent first.
			printCopies(PrintBitmap);
		}
	
		else
		{
			// With a data source, dataprint prints the chosen pages from the rows.
			dataprint(0);
		}
	
	}

	void updatelabelprintinfo(String lid,int PrintDirect,int PrintSpeed,int PrintDestiny) {
		// The query is built by string concatenation: the three settings as ints and the label id
		// as given.
		String url = "http://label-service.example/app2/api.ashx?action=updatelabelprintinfo&density=" + PrintDestiny + "&speed=" + PrintSpeed + "&direct=" + PrintDirect + "&id=" + lid;
		// Both callbacks do nothing, so the result of the update has no effect on printing.
		OkHttpUtils.get().url(url).build().execute(new StringCallback(){
    	  @Override
    	  public void onError(Call call, Exception e, int id) {
    		  return;
    	  }
    	  @Override
    	  public void onResponse(final String response, final int id) {
    		 

    	  }
    	  

	});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	void dataprint(int mode) {
		printPageList.clear();
		
		// Pages are rebuilt from the start and end fields as one range. For example, 2 and 4 give
		// pages 2, 3 and 4. If start is greater than end, no page is printed. An empty end prints
		// the start page only; an empty start or non-numeric field throws NumberFormatException.
		String ex = startEditText.getText().toString() + "-" + endEditText.getText().toString();
		// The built text has no comma, so this split gives a single item and one range is added.
		String arrs1[] = ex.split(",");
		for (String item : arrs1) {
			if (item.length() <= 0) continue;
			String arrs2[] = item.split("-");
			if (arrs2.length == 1) {
				printPageList.add(Integer.parseInt(arrs2[0]));
			}
			else
			{
				int start = Integer.parseInt(arrs2[0]);
				int end = Integer.parseInt(arrs2[1]);
				for (int i = start;i <= end;i++) {
					printPageList.add(i);
				}
			}
			
		}

		// Total labels = pages × copies, e.g. 3 pages with 2 copies give 6, using printCopys as
		// the caller set it; the next line reads the field again for the loop.
		printTotal = printPageList.size()  * printCopys;
		printCopys = Integer.parseInt(mText_d.getText().toString());
		// When resuming, the dialog starts at the last count the printer reported instead of 1.
		ShowPrintDialog("正在打印第" + (errorPrintedIndex <= 0 ? 1 : errorPrintedIndex) + " / " + printTotal + "张");
		for (int i = 0; i < printPageList.size(); i++) {
			int index = printPageList.get(i) - 1; // 因为从0开始，所以如果打印第一页，则索引是0 以此类推
			// Pages fully covered by the reported count are skipped. With 2 copies and a count of
			// 5, pages at i = 0 (2 < 5) and i = 1 (4 < 5) are skipped and i = 2 prints labels 5
			// and 6, so label 5 is sent again.
			if (errorPrintedIndex > 0 && (i + 1) * printCopys < errorPrintedIndex) { // 如果是恢复打印
				continue;
			}
			for (element el : bklabel.Elements) {
				if (el.inputMode == 2 && el.dataSourceColIndex >= 0) { // 输入方式为数据源
					// Row index + 1 equals the page number, so page 3 reads row 3 and row 0 is not
					// printed.
					List<String> list = excelDataSource.get(index + 1);
					el._content = list.get(el.dataSourceColIndex);
				} else if (el.inputMode == 1
						&& el instanceof barcode1delement) { // 0：手动 1：序列 2 数据源
					barcode1delement barcode1delement = (barcode1delement) el;
					// Sequence value = start + step × index, zero-padded to the width of
					// startData. Start "0007", step 2, page 3 (index 2): 7 + 4 = 11, giving "0011"
					// between prevChar and lastChar; a value wider than startData keeps all its
					// digits.
					int len = barcode1delement.startData.length();
					int data = Integer.parseInt(barcode1delement.startData)
							+ barcode1delement.ddStep * index;
					String strData = String.format("%0" + len + "d", data);
					el._content = barcode1delement.prevChar + strData
							+ barcode1delement.lastChar;
				}
				// Sequence elements use the same formula as sequence barcodes, whatever their
				// inputMode.
				if (el instanceof seqelement) { // 0：手动 1：序列 2 数据源
					seqelement seqelement = (seqelement) el;
					int len = seqelement.startData.length();
					int data = Integer.parseInt(seqelement.startData)
							+ seqelement.ddStep * index;
					String strData = String.format("%0" + len + "d", data);
					el._content = seqelement.prevChar + strData
							+ seqelement.lastChar;
				}
			}
			long startTime = System.currentTimeMillis();
			// The label is rendered only after every element has its content for this page.
			Bitmap PrintBitmap = Print.CreatePrintBitmap(printLabelInfo,false);
			long endTime = System.currentTimeMillis();
			Log.e("打印耗时","生成图片耗时：" + (endTime - startTime) + "毫秒");

			PrintBitmap = Print.pressBitma(PrintBitmap);
			
			// printContinuing is sent before each page's copies.
			PrintUtils.printContinuing();
			// First label number of this page: with 2 copies, i = 0 gives labels 1 and 2 and i = 1
			// gives labels 3 and 4.
			printindex = printCopys * i + 1;
			// A stop inside printCopies ends the page loop, so no further pages are rendered.
			if (!printCopies(PrintBitmap)) {
				return;
			}
		}
	}

	/**
	 * Sends printCopys copies of a page, labels printindex + j with a copy count of 1.
	 * isprintererror and the printer instance are checked before every copy, so an error or
	 * cancel stops the job between labels; false tells that it stopped.
	 */
	boolean printCopies(Bitmap PrintBitmap) {
		for (int j = 0; j < printCopys; j++) {
			if (isprintererror) {
				return false;
			}
			
			if (PrinterInstance2.mPrinter2 == null) return false;
			
			long startTime = System.currentTimeMillis();
			// Sends the bitmap with its width and height divided by 8, the job total, this label's
			// 1-based number and a count of 1.
			PrinterInstance2.mPrinter2.printLabel(PrintBitmap,PrintBitmap.getWidth() / 8, PrintBitmap.getHeight() / 8,printTotal,printindex + j, 1);
			long endTime = System.currentTimeMillis();
			Log.e("打印耗时","发送打印数据耗时：" + (endTime - startTime) + "毫秒");
		}
		return true;
	}
	
	/**
	 * Static, so it is shared by every instance; true asks the running reader loop to stop.
	 */
	static boolean stoprethread = false;
	

	
	/**
	 * Volatile so the reader loop sees a replacement made on another thread; a reader keeps
	 * running only while it is the current rethread.
	 */
	volatile Thread rethread = null;
	
	
	void recevieData() {
		
		// The old reader thread is detached here and stops once it is no longer rethread.
		// stoprethread is static and shared, and it is reset to false for the new thread.
		if (rethread != null) {
			stoprethread = true;
			rethread = null;
		}

		stoprethread = false;
		
		// Reads printer frames in a loop until it is stopped, replaced or the link fails.
		rethread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				Log.d("", "测试蓝牙数据读取...");
				// A disconnect nulls mPrinter2, so the instance is taken once; its closed link reads -1.
				PrinterInstance2 printer = PrinterInstance2.mPrinter2;
				if (printer == null) return;
				while (!stoprethread && rethread == Thread.currentThread())
				 {
					// A fresh 64-byte buffer for each read.
					byte[] buffer = new byte[64];
					
					// Blocks until data arrives and returns the byte count; a negative count means
					// the link failed.
					int state = printer.read(buffer);
					// A thread replaced while blocked in read drops what it read and exits.
					if (rethread != Thread.currentThread()) break;
					
					if (state < 0) {
						// 连接异常
						Log.d("", "打印机断开连接...");
						// The flag makes printCopies stop before the next label of the running
						// job.
						isprintererror = true;
						break;
					}
					if (state > 0) {
						// 每条数据最多读取到 i + 3，避免越界
						for (int i = 0; i < buffer.length - 3; i++) {
							// A frame is the byte 0x36 followed by 0x22 (progress) or 0x21
							// (error); i stops at 60, so i + 3 stays inside the 64 bytes.
							if (buffer[i] == 0x36 && (buffer[i + 1] == 0x21 || buffer[i + 1] == 0x22)) {
								
								if (buffer[i + 1] == 0x22) { // 当前打印第几页
									
									byte a = buffer[i + 2];
									byte b = buffer[i + 3];
									
									// The count comes from bytes i + 2 and i + 3 with i + 3 as the
									// high byte: a = 0x05 and b = 0x01 give hex "0105", which is
									// 261.
									int data = (int) HexUtils.convert16To10(
											(HexUtils.bytesToHexString(new byte[]{b, a}, 2)).replaceAll(" ", ""));
		    					
									// After an error or cancel, progress frames end the reader
									// instead of updating the dialog.
									if (isprintererror) return;
									
									// Kept as the resume point for a continued job.
									errorPrintedIndex = data;
									// When the count equals printTotal the job is complete: the
									// end command is sent, the dialog closes and the resume point
									// is reset.
									if (data == printTotal) {
										IsPrintEnd = true;
										errorPrintedIndex = 0;
		    						printEnd();
		    						runOnUiThread(new Runnable() {
											
											@Override
											public void run() {
												Toast.makeText(PrintActivity.this, "标签打印完毕！", Toast.LENGTH_SHORT).show();
											}
										});
		    					}
		    					else {
		    						// The dialog shows the page after the reported one.
		    						ShowPrintDialog("正在打印第" + (data + 1) + " / " + printTotal + "张");
		    					}

		    					// Together with the loop's own increment this moves i past the
		    					// four bytes of the progress frame.
		    					i = i + 2;
		    			    } else if (buffer[i + 1] == 0x21) { // 打印机异常状态
		    				// Error codes 1 to 9 map to messages; any other code leaves ps empty,
		    				// so no dialog opens and the job continues.
		    				int errorId = buffer[i + 2];
		    				String ps = "";
		    						switch (errorId) {
		    						case 1:
		    							ps = "电压过高";
		    							break;
		    						case 2:
		    							ps = "机头异常";
		    							break;
		    						case 3:
		    							ps = "机芯过热";
		    							break;
		    						case 4:
		    							ps = "打印头未锁紧(纸仓盖未关闭)";
		    							break;
		    						case 5:
		    							ps = "缺纸";
		    							break;
		    						case 6:
		    							ps = "未检测到碳带";
		    							break;
		    						case 7:
		    							ps = "无法识别碳带";
		    							break;
		    						case 8:
		    							ps = "碳带用尽";
		    							break;
		    						case 9:
		    							ps = "未检测到缝隙";
		    							break;
		    						}
		    				// Moves i past the error frame before the message is handled.
		    				i = i + 3;
		    				Log.d("接收到数据：", ps);
		    				if (ps.length() > 0) {
		    							final String finalPs = ps;
		    							runOnUiThread(new Runnable() {
		    							
		    							@Override
		    							public void run() {
		    							
		    							// Stops the job and sends the end command even when the
		    							// dialog itself is not shown below.
		    							isprintererror = true;
		    							printEnd();
		    							
		    							// Only one error dialog at a time, none after the job has
		    							// ended and none once the activity is destroyed.
		    							if (printErrorDialog != null) return;
		    							
		    							if (IsPrintEnd) return;
		    							
		    							if (!isDestroyed()) {
		    							if (printErrorDialog == null) {
		    								printErrorDialog = new ConfirmDialog(PrintActivity.this);
		    								printErrorDialog.setButton2Text("继续打印");
		    								
		    							}
		    							printErrorDialog.setMessage("打印机异常：" + finalPs + "！")
		    							.setOK(new View.OnClickListener() {
		    										
		    								@Override
		    								public void onClick(View v) {
		    									// Continue closes the dialog and restarts startPrint
		    									// from label 1 on a new executor. errorPrintedIndex
		    									// is kept, so dataprint skips covered pages; a plain
		    									// label job resets it and sends every copy again.
		    									if (printErrorDialog != null) {
		    										printErrorDialog.dismiss();
		    										printErrorDialog = null;
		    									}
		    										
		    									ShowPrintDialog("请稍后，正在打印..");
		    									printCopys = Integer.parseInt(mText_d.getText().toString());
		    										
		    									printindex = 1;
		    										
		    									Executors.newSingleThreadExecutor().execute(new Runnable() {
		    										@Override
		    										public void run() {
		    											startPrint();
		    										}
		    									});
		    										
		    								}
		    							})
		    							.setCancel(new View.OnClickListener() {
		    								@Override
		    								public void onClick(View v) {
		    									// Cancel drops the resume point, so the next job
		    									// starts from its first page.
		    									errorPrintedIndex = 0;
		    									if (printErrorDialog == null) return;
		    									printErrorDialog.dismiss();
		    									printErrorDialog = null;
		    											
		 		    						}
		 		    					}).show();
		 		    				}
		 		    				}
		 		    			});
		 		    		}
		 		    	}
		 		    }
		 		       
					}
				}
			}
			}
		});
		
		// Started before the printer is told to report state, so reports from the printer already
		// have a reader.
		rethread.start();
	}
	
	
	/**
	 * Only closes the progress dialog; nothing is sent to the printer and no flag changes.
	 */
	public void CancelPrint() {
		if (printdialog == null) return;
		printdialog.dismiss();
	}
	
	// 选择打印页
	List<Integer> printPageList = new ArrayList<Integer>();
	void selectPages() {
		// The list is cleared before the dialog opens, so cancelling the dialog leaves no page
		// selected.
		printPageList.clear();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				PrintActivity.this);// 创建AlertDialog.Builder对象
		View cview = View.inflate(PrintActivity.this,
				R.layout.dialog_height, null);
		builder.setView(cview);
		builder.setCancelable(true);
		final AlertDialog dialog = builder.create();
		TextView tv_1 = (TextView) cview.findViewById(R.id.tv_1);
		TextView tv_2 = (TextView) cview.findViewById(R.id.tv_2);
		tv_1.setText("分页页码");
		tv_2.setText("格式：1,3,5,20-45,47-200");
		final EditText et_height = (EditText) cview
				.findViewById(R.id.height_et);
		et_height.setSingleLine(true);
		et_height.setGravity(Gravity.TOP);
		// 先强制获取焦点
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			public void run() {
				et_height.setFocusable(true);
				et_height.setFocusableInTouchMode(true);
				et_height.requestFocus();
				et_height.selectAll();
				// Limits typing to digits, dash and comma.
				et_height.setKeyListener(DigitsKeyListener.getInstance("0123456789-,"));
				// 后显示软键盘
				InputMethodManager inputManager = (InputMethodManager) et_height
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et_height, 0);
			}
		}, 300);

		TextView btn_cancel = (TextView) cview.findViewById(R.id.cancel);// 点击取消按钮，AlertDialog消失
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView btn_comfirm = (TextView) cview.findViewById(R.id.sure);
		btn_comfirm
				.setOnClickListener(new View.OnClickListener() {// 监听确定按钮点击事件
			public void onClick(View view) {
						String content = et_height.getText().toString();
						
						// Each comma part is one page or a range, e.g. "1,3,20-22" gives 1, 3, 20,
						// 21 and 22; empty parts are skipped.
						String arrs[] = content.split("\\,");
						
						for (String v : arrs) {
							if (v.length() > 0) {
							if (FormatUtil.isNumeric(v)) {
								printPageList.add(Integer.parseInt(v));
							}
							else
							{
								String arrs2[] = v.split("\\-");
								// A part that is neither a number nor exactly two dash-separated
								// numbers, such as "1-2-3" or "5-", clears the list, shows the
								// error and keeps the dialog open.
								if (arrs2.length != 2) { // 格式错误
									printPageList.clear();
									Toast.makeText(PrintActivity.this, "页码格式错误!", Toast.LENGTH_SHORT).show();
								    return;
								}
								
								// 判断是否是数字
								for (String v2 : arrs2) {
									if (!FormatUtil.isNumeric(v2)) {
										printPageList.clear();
										Toast.makeText(PrintActivity.this, "页码格式错误!", Toast.LENGTH_SHORT).show();
										return;
									}
								}
								int start = Integer.parseInt(arrs2[0]);
								
								
			                    // 如果是数据源打印，则页数不能超过数据源页数
								if (excelDataSource.size() > 0) {
									// With a data source of 11 rows, a start outside 0 to 10
									// becomes 1 and an end outside it becomes 10, so "5-30" gives
									// pages 5 to 10. Single numbers are not limited, and a start
									// above the end adds nothing.
									if (start < 0 || start > excelDataSource.size() - 1) {
										start = 1;
									}
								}
								int end = Integer.parseInt(arrs2[1]);
								// 如果是数据源打印，则页数不能超过数据源页数
								if (excelDataSource.size() > 0) {
									if (end < 0 || end > excelDataSource.size() - 1) {
										end = excelDataSource.size() - 1;
									}
								}
								
								for (int i = start; i <= end; i++) {
									printPageList.add(i);
								}
								
							}
						}
						}
						
						// 排序
						Object[] printpages = printPageList.toArray();
						// Sorts ascending, then drops repeats by checking each value against the
						// rebuilt list, e.g. 3, 1, 3 becomes 1, 3.
						Arrays.sort(printpages);
						printPageList.clear();
						
						// 去重
						for (Object o : printpages) {
							boolean isexists = false;
							for ( int i = 0; i < printPageList.size(); i++) {
								int v = printPageList.get(i);
								if (v == Integer.parseInt(o.toString())) {
									isexists = true;
									break;
								}
							}
							
							if (!isexists) {
								printPageList.add(Integer.parseInt(o.toString()));
							}
						}
						
						dialog.dismiss();
						}
					});
		dialog.show();
	}



	
	/**
	 * "3" becomes "2"; a value of 1 or below is left as it is; a non-numeric text throws
	 * NumberFormatException.
	 */
	private void setJianNum(TextView view) {
		if (Integer.parseInt(view.getText().toString()) > 0
				&& Integer.parseInt(view.getText().toString()) != 1) {
			num_n = Integer.parseInt(view.getText().toString());
			num_n--;
			view.setText("" + num_n);
			if (!(Integer.parseInt(view.getText().toString()) > 0)) {
				view.setText("1");
				num_n = 1;
			}
		} else {
			num_n = 1;
		}

	}

	/**
	 * "5" becomes "6", while "1", "0" or a negative value becomes "2".
	 */
	private void setJiaNum(TextView view) {
		if (Integer.parseInt(view.getText().toString()) > 0
				&& Integer.parseInt(view.getText().toString()) != 1) {
			num_n = Integer.parseInt(view.getText().toString());
			num_n++;
			view.setText("" + num_n);
		} else {
			num_n = 1;
			num_n++;
			view.setText("" + num_n);
		}

	}

	

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK for PRINTNAME is handled: the picked printer's name and address are
		// copied from MainActivity's static fields into the label and shown.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case PRINTNAME:
				printLabelInfo.Printinfo.PrintName = MainActivity.PrintName;
				printLabelInfo.Printinfo.PrintMacAddress = MainActivity.PrintMacAddress;
				// 设置打印机信息
				tv_print.setText(printLabelInfo.Printinfo.PrintName + "\n" + printLabelInfo.Printinfo.PrintMacAddress);
				break;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	void printEnd() {
		// printdialog is created by the first ShowPrintDialog call, so that call must come before
		// printEnd.
		PrintUtils.sendPrintEndYY(); // 发送打印结束指令，以便让打印机结束
		printdialog.dismiss();
	}
	
	// 提示窗口
	View loadview;

	/**
	 * Holds the open error dialog; both of its buttons set this back to null, which lets the next
	 * error show a new one.
	 */
	ConfirmDialog printErrorDialog;
	/**
	 * The dialog is built once and reused for every message. Exceptions from show are swallowed.
	 * Calls from the print and reader threads are handed to the UI thread.
	 */
	public void ShowPrintDialog(final String msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ShowPrintDialog(msg);
				}
			});
			return;
		}
		if (loadview == null) {
        loadview = View.inflate(this, R.layout.loading, null);
        View cancel = loadview
		.findViewById(R.id.tv_cancel_print);
        cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel sets the stop flag, sends the end and cancel commands, shows a toast and
				// drops the resume point.
				isprintererror = true;
				printEnd();
				PrintUtils.cancelPrinting();// 发送打印取消指令，以便让打印机取消
				Toast.makeText(PrintActivity.this, "取消打印！", Toast.LENGTH_SHORT).show();
				errorPrintedIndex = 0;
			}
		});
		// Not cancelable, so it closes through printEnd or CancelPrint rather than the back key.
		printdialog = new Dialog(this);
 			printdialog.setContentView(loadview);
 			Window window = printdialog.getWindow();
 			window.setBackgroundDrawable(null);
 			printdialog.setCancelable(false);
		}

		try {
		printdialog.show();
		TextView tv = (TextView) loadview.findViewById(R.id.loading_textView1);
		tv.setText(msg);
 			
		} catch (java.lang.Exception e) {
			}
	}
}
