/*
 * Runs one print job on a worker thread and reports progress to the dialog. PrintBitmap stores the
 * settings and starts printExcute. printExcute opens the connection, sets density and speed, then
 * loops over pages and copies, rebuilding the label with newLabelInfo and sending it with
 * sendPrintData. The worker and the UI coordinate through the stopPrint and ispuseprint flags and
 * the static counters, which the dialog listeners also change. UI work goes through Handlers bound
 * to the constructing thread.
 */
package com.elvero.app.printer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.elvero.app.R;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.label;
import com.printer.sdk.PrinterInstance2;

import java.util.List;

public class PrintHelper
{
	private int mCount ;
	private int mWidth ;
	private int mHeight ;
	List<List<String>> excelDataSource;
	int des=0;
	int speed=0;
	/**
	 * Dismissing the dialog, by the user or at the end of the job, sets stopPrint. The worker then
	 * returns at its next check.
	 */
	public PrintHelper(Context context,Dialog dialog,label lb,List<List<String>> excelDataSource)
	{
		this.excelDataSource = excelDataSource;
		_lb=lb;
		_dialog=dialog;
		 // 监听事件
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				stopPrint=true;
				ispuseprint=false;
				currentPrintIndex = 1;
				errorDialog = null;
			}});
		_context=context;
	}
	public Handler callback = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// 得到打印机连接状况
			byte[] buffer = msg.getData().getByteArray("data");
			status = 0;
			for (byte data : buffer) {
				if (data > 0) {
					status = data;
				}
			}
			Log.d("9999", String.valueOf(status));
		}
	};
	Bitmap mBitmap ;
	List<Integer> dataPages;
	public void  PrintBitmap(List<Integer> pages,	int count, 
			int des,int speed, Bitmap bmp)
	{	
		mCount=count;
		mBitmap=bmp;
		mWidth = bmp.getWidth();
		mHeight = bmp.getHeight();
		this.des=des;
		this.speed=speed;
		dataPages=pages;
		printThread = new Thread(new Runnable() {
			public void run() {
				printExcute();
			}
		});
		printThread.start();		
	}
	/**
	 * 输出内容
	 */
	void printExcute()
	{	
		// Returns without dismissing the dialog when there are zero copies or the bitmap height is
		// zero.
		if(mCount==0||mHeight==0)return;
		if (PrinterInstance2.mPrinter2==null)return;
		// Connection failure is passed to connectHandler, which closes the dialog and shows a
		// toast on the UI thread.
		Boolean b=PrinterInstance2.mPrinter2.openConnection();
		if(!b)
		{
			connectHandler.sendEmptyMessage(0);		
			return;
		}
		// These are reset because a previous dismissal left stopPrint true.
		stopPrint=false;
		ispuseprint=false;
		currentPrintIndex = 1;
		currentSeq = 1;
		//设置打印参数
		PrinterInstance2.mPrinter2.setPrintDesity(des);
		PrinterInstance2.mPrinter2.setPrintSpeed(speed);
	
		// Row 0 is never printed because newLabelInfo reads index+1. For example, with 4 rows,
		// pages [1,3] and count 2, rows 1 and 3 each print twice as sequence 1 to 4 of 4.
		if(excelDataSource.size()>0)//逐条打印文件
		{	
			int start=1;
			currentPrintIndex = 0;
			int len = excelDataSource.size() - 1;
			// Page numbers with no matching row are never printed but still count toward the
			// total.
			totalPrintCount = dataPages.size() * mCount;
			while (currentPrintIndex < len)
			{//逐条取文件里的数据
				{// 单条打印
					currentPrintIndex = currentPrintIndex + 1;
					int i=1;
					// Each entry equal to the current row prints it, so a duplicated page prints
					// that row again.
					for (int h : dataPages)
					{
						if (currentPrintIndex != h)
							continue;
						newLabelInfo(currentPrintIndex-1);
						for( i = 1 ; i <= mCount ; i++ )
						{
							// 终止打印
							if(stopPrint)return;
							// Spins until the pause is cleared, for example by
							// ErrorDialogClickListener, or until stopPrint is set.
							while(ispuseprint)
							{	
								// 终止打印
								if(stopPrint)return;
							}
							sendPrintData(start);
							start++;
						}						
					}
				}				
			}
		}
		else
		{//不以文件数据为源
			// Without data rows, the label is rendered once and printed pages x copies times. The
			// page values themselves are not used.
			newLabelInfo(0);
			currentPrintIndex = 0;
			int start=1;
			int len = dataPages.size();
			totalPrintCount=dataPages.size() * mCount;
			while (currentPrintIndex < len)
			{
				currentPrintIndex = currentPrintIndex + 1;	
				if(start<=0)return;
				for( int i = 1 ; i <= mCount ; i++ )
				{
					// 终止打印
					if(stopPrint)return;
					// 暂停打印
					while(ispuseprint)
					{	
						if(stopPrint)return;
					}
					sendPrintData(start);
					start++;
				}
			}
		}
		// Dismissal triggers the dismiss listener, which resets the shared flags and counters.
		_dialog.dismiss();
	}
	void newLabelInfo(int index)
	{		
		if(excelDataSource.size()>0)//逐条打印文件
		{			
			int dataColIndex=0;
			// Elements with inputMode 2 take their text from this row's column dataSourceColIndex.
			// A negative index leaves the content unchanged.
			List<String> list = excelDataSource.get(index+1);
				for (element el : _lb.Elements)
				{
					if(el.inputMode==2)
					{
							dataColIndex=el.dataSourceColIndex ;
							if (dataColIndex>=0) {
								el._content = list.get(el.dataSourceColIndex);
							}
					}
				}		
		}
		// The bitmap is re-rendered after the contents change, so each record gets its own image.
		mBitmap = Print.CreatePrintBitmap(_lb,true);
		mHeight = mBitmap.getHeight();
		mWidth = mBitmap.getWidth();
	}
	
	/**
	 发送打印
	 */
	void  sendPrintData(int start)
	{
		// Progress is posted before the data is sent. printLabel gets the pixel size divided by 8,
		// the total and the sequence number, and a fixed three-byte command follows each label.
		currentSeq = start;
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putInt("c", currentSeq);
		bundle.putInt("t", totalPrintCount);
		msg.setData(bundle);
		refreshUI.sendMessage(msg);
		PrinterInstance2.mPrinter2.printLabel(mBitmap, (int)((mWidth)/8.0), (int)(mHeight/8.0), totalPrintCount, currentSeq, 0);
		PrinterInstance2.mPrinter2.sendBytesData(new byte[]
				{16, 6, 1});	
	}
	static Thread printThread;
	/**
	 * These are static so ErrorDialogClickListener can advance the index. They are shared by every
	 * instance and reset by each job and each dismissal.
	 */
	static int currentPrintIndex = 1;
	static int currentSeq = 1;
	static int totalPrintCount = 1;
	// 用来接收连接打印机的返回值
	boolean result = false;
	int error = -1;
	int status = -1;
	Context _context;
	static Dialog errorDialog;
	boolean stopPrint=false;
	boolean ispuseprint=false;
	Dialog _dialog;
	label _lb;
	StringBuilder sb2 = new StringBuilder();
	/**
	 * Handlers created with no arguments bind to the constructing thread's looper, so PrintHelper
	 * must be built on a thread that has one.
	 */
	Handler connectHandler=new Handler() {
		public void handleMessage(Message message) {
			_dialog.dismiss();
			Toast toast=Toast.makeText(_context,"连接打印机失败！",Toast.LENGTH_SHORT);
			toast.show();			
		}
	 };
	 //刷新UI
	 Handler refreshUI=new Handler() {
		 public void handleMessage(Message message){		
			 Bundle bundle=message.getData(); 
			String dialogTitle = "正在打印" + String.valueOf(bundle.getInt("c")) + "/"
		 			+ String.valueOf("" + bundle.getInt("t"));
			// This needs the dialog's layout to contain loading_textView1.
			TextView tv=(TextView) (_dialog.getWindow().findViewById(R.id.loading_textView1));
					tv.setText(dialogTitle);
		  }
	 };
	 int iswitch;
	/**
	 * result true shows the success string. Otherwise the message follows error: -1 is not
	 * connected, 0 is the base error, 1 and 2 add status and its decoded bits, 3 is cancelled and
	 * 4 is paused.
	 */
	void showError() {
		_dialog.hide();
		if (result) {
			Toast.makeText(_context, _context.getString(R.string.multi_print_content_success),Toast.LENGTH_SHORT).show();
		} else {
			StringBuffer sb=new StringBuffer();
			if (error == -1) 
			{
				
				sb.append("未连接打印机!");
			}else if (error == 0) {
				sb.append(_context.getString(R.string.multi_print_content_error0));
			} else if (error == 1) {
				sb.append(_context.getString(R.string.multi_print_content_error0) + "("
						+ _context.getString(R.string.multi_print_content_error1) + ":"
						+ status + ")\n");
				// For error 1, a clear bit 4 adds the nodata line and bit 64 adds the cancel line.
				if ((status & 4) == 0)
					sb.append(_context.getString(R.string.multi_print_content_nodata) + "\n");
	
				if ((status & 64) == 64)
					sb.append(_context.getString(R.string.multi_print_content_cancel) + "\n");
				
			} else if (error == 2)
				
			{
				sb.append(_context.getString(R.string.multi_print_content_error0) + "("
						+ _context.getString(R.string.multi_print_content_error2) + ":"
						+ status + ")\n");
				// For error 2, bits 4, 8, 0x10 and 0x20 add the paper_out, cover_open, core_error
				// and overheating strings.
				if ((status & 4) == 4)
					sb.append(_context.getString(R.string.multi_print_content_paper_out) + "\n");
				if ((status & 8) == 8)
					sb.append(_context.getString(R.string.multi_print_content_cover_open) + "\n");
				
				if ((status & 0x10) == 0x10)
					sb.append(_context.getString(R.string.multi_print_machine_core_error) + "\n");
				if ((status & 0x20) == 0x20)
					sb.append(_context.getString(R.string.multi_print_overheating) + "\n");
				
			} else if (error == 3)
				sb.append(_context.getString(R.string.multi_print_content_error0) + "打印被取消\n");
			else if (error == 4)
				sb.append(_context.getString(R.string.multi_print_content_error0) + "打印暂停\n");
			Toast.makeText(_context, sb.toString(), Toast.LENGTH_SHORT).show();
			// Any text in sb2 is shown as a second toast.
			if(sb2.length()>0)
				Toast.makeText(_context, sb2.toString(), Toast.LENGTH_SHORT).show();
		}
	}
}
