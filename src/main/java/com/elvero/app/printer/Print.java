/*
 * Renders label elements into bitmaps for printing and starts a Bluetooth print job.
 * CreatePrintBitmap scales each printable element into double-resolution dot space, draws it, and
 * then restores the element's screen values. PintLabel replaces any open PrinterInstance2
 * connection and passes the bitmap and settings to a PrintHelper, which prints on its own thread.
 * The static _context is set by each constructor call, and saveBitmap needs a Print to have been
 * built first.
 */
package com.elvero.app.printer;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.WriterException;
import com.elvero.app.typeEntity.ODCodeTypeEntity;
import com.elvero.app.typeEntity.QRCodeTypeEntity;
import com.elvero.app.typeEntity.TextTypeEntity;
import com.elvero.app.uitls.BitmapUtils;
import com.elvero.app.view.stv.core.element;
import com.elvero.app.view.stv.core.label;
import com.elvero.app.view.stv.core.rectelement;
import com.printer.sdk.PrinterInstance2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class Print
{
	public static Context _context;
	List<List<String>> excelDataSource;
	public Print(Context context,List<List<String>> excelDataSource)
	{
		_context=context;
		this.excelDataSource = excelDataSource;
	}
	/**
	 * Uses 8 dots per label unit, with the width reduced by 2 units. For example, a 50x30 label
	 * becomes a 384x240 canvas. Element types 1, 2 and 3 go to the text, ODCode and QRCode
	 * entities, and other types are not drawn. A WriterException from the type-2 drawer is only
	 * printed.
	 */
	public static Bitmap Convert2Bitmap(label lb, List<element> viewList) throws WriterException
	{
		int w=(int)((lb.Width-2)*8.0F);//宽度缩边2;
		int h= (int)((lb.Height)*8.0F);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		for (element view : viewList)
		{
			switch (view.type)
			{
			case 1:							
				TextTypeEntity textTypeEntity = new TextTypeEntity();
				textTypeEntity.drawLabel2(canvas, view);
				break;			
			case 2:						
				 ODCodeTypeEntity odCodeTypeEntity = new ODCodeTypeEntity();
				 try {
					 odCodeTypeEntity.drawLabel2(canvas, view);
				 } catch (WriterException e) {
					 e.printStackTrace();
				 }
				break;
			case 3:						
				 QRCodeTypeEntity qrCodeTypeEntity = new QRCodeTypeEntity();
				 qrCodeTypeEntity.drawLabel2(canvas, view);
				break;		
			default:
				break;
			}
		}
		w=bitmap.getWidth();
		h= bitmap.getHeight();
		Matrix matrix=new Matrix(); 
		return bitmap;
	}	
	/**
	 * 功能说明 :创建打印图片
	 * @param lb
	 * @param IsView
	 */
	public static Bitmap CreatePrintBitmap(label lb,boolean IsView)
	{		
		/**将标签的宽、高转成打印点数**/
		float fw = (float)lb.Width;
		// The width is (Width + leftMargin) x 8, truncated and then doubled. For example, Width 40
		// with leftMargin 2 gives 336, so 672 dots.
		int width = (int) ((fw+lb.leftMargin)* 8.0F)*2; //点
		int height = (int) ((lb.Height + lb.topMargin)*8.0F)*2;
		Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if(IsView)
		{
			// In view mode, a base64 background image is stretched over the whole bitmap instead
			// of a white fill.
			if(lb.backGroundImageUrl!=null && lb.backGroundImageUrl.length()>0)
			{
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				Bitmap currentLabelImage = BitmapUtils.base64ToBitmap(lb.backGroundImageUrl);
				Rect srcRect = new Rect(0, 0, currentLabelImage.getWidth(), currentLabelImage.getHeight());  
		        RectF dstRect = new RectF(0, 0, width, height);  
				canvas.drawBitmap(currentLabelImage, srcRect, dstRect, null);  
			}
			else
			{
				canvas.drawColor(Color.WHITE);	
			}		
		}
		else
			canvas.drawColor(Color.WHITE);	  
		float scale =lb.scale;
		List<element> list = lb.Elements;
		for (int i = 00, len = (int) list.size(); i < len; i++)
		{
			element el = (element) list.get(i);	
			// Only elements whose isPrinter is 1 are drawn.
			if(1==el.isPrinter)
			{
				//其他属性值也要对用户减去的宽高做转换
				float l = el.left,t= el.top,w= el.width,h= el.height; 
				boolean isselected = el.isselected;
				float fz=el.fontSize;
				// Type 7 is cast to rectelement, so its stroke width is scaled and restored along
				// with the geometry.
				float lsw=(el.type==7)?((rectelement)el).lineStrokeWidth:0;
				el.isselected=false;
				// Screen units are divided by scale and doubled for the 2x bitmap, then the margin
				// is added in the same dots. For example, left 30 with scale 1.5 and leftMargin 2
				// gives 40 + 32 = 72.
				el.left= el.left*2/scale;
				el.left=el.left + lb.leftMargin*2*8.0F;
				el.top= el.top*2/scale;
				el.top=el.top+ lb.topMargin*2*8.0F;
				el.fontSize=el.fontSize*2f/scale;
				el.width= el.width*2/scale;
				el.height= el.height*2/scale;
				if(el.type==7)
				{
					((rectelement)el).lineStrokeWidth= ((rectelement)el).lineStrokeWidth*2/scale;;
				}
				
				// init runs on the converted values before draw so the element is drawn at print
				// size.
				el.init();
				el.draw(canvas);
				//经过视图交换后的参数值，要变回自己对应的变量值，防止影响到界面上的显示效果。
				el.left=l;
				el.top=t;
				el.width=w;
				el.height=h;
				el.isselected=isselected;
				el.fontSize=fz;
				if(el.type==7)
				{
					((rectelement)el).lineStrokeWidth=lsw;
				}
				// init runs again, with rate re-applied, once the screen values are restored.
				el.init();
				el.rate(el.rate);
			}
		}		
		// PrintDirect 1, 2 and 3 rotate by 90, 180 and 270 degrees, and any other value leaves the
		// bitmap unrotated. At 90 or 270 the result has its width and height swapped.
		int ang=0;
		//标签旋转1,2,3的数据，对应旋转90,180,270度。
		switch (lb.Printinfo.PrintDirect) {
		case 1:
			ang=90;
			break;
		case 2:
			ang=180;
			break;
		case 3:
			ang=270;
			break;
		default:
			break;
		}
		Matrix matrix=new Matrix(); 
		matrix.postRotate(ang);
		bitmap=Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth() ,bitmap.getHeight(),matrix, true);   
		return bitmap;
	}

	/**
	 * 执行打印
	 */	
	public void PintLabel(label lb, List<Integer> printpages,
			int printCount,int des,int speed, Bitmap bitmap, Handler callback,Dialog dialog) {
		// This message is only sent from the catch block, with error 1 and the exception text.
		Bundle bundle = new Bundle();
		Message msg = new Message();
		msg.what = 1;
		try {

			// The old connection is closed before getPrinterInstance builds one for the label's
			// MAC address.
			if (PrinterInstance2.mPrinter2 != null)
				PrinterInstance2.mPrinter2.closeConnection();
			BluetoothAdapter bluetoothAdapter = BluetoothAdapter
					.getDefaultAdapter();
			BluetoothDevice mDevice = bluetoothAdapter
					.getRemoteDevice(lb.Printinfo.PrintMacAddress);
			PrintHelper helper=new PrintHelper(_context,dialog,lb,excelDataSource);
			// The callback reads received data, so it is the receive handler; no state handler.
			PrinterInstance2.getPrinterInstance(mDevice, null, helper.callback);

			// PrintBitmap returns once its thread starts, so this catch only sees failures during
			// setup, not during printing.
			helper.PrintBitmap(printpages, printCount, des, speed, bitmap);
		} catch (Exception ex) {
			ex.printStackTrace();
			bundle.putInt("error", 1);
			bundle.putString("msg", ex.getMessage());
			msg.setData(bundle);
			callback.sendMessage(msg);
		}

	}
	/** 
	  * 图片压缩
	  */
	public static Bitmap pressBitma(Bitmap bitmap) {
		// Halves each side with integer division, so an odd size loses one pixel. RGB_565 drops
		// the alpha channel.
		int realWidth = bitmap.getWidth() / 2;
		int realHeigh = bitmap.getHeight() / 2;
		Bitmap bitmap203 = Bitmap.createBitmap(realWidth, realHeigh,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap203);
		canvas.drawBitmap(bitmap,
				new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new Rect(0, 0, realWidth, realHeigh), new Paint());
		return bitmap203;
	}	

	/**
	 * 功能说明 :保存图片
	 * @param bm
	 * @param picName
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		String TAG = "100000";
		File f ;
		Log.e(TAG, "保存图片");
		// Writes to the app's internal files directory and replaces any existing file of that
		// name. PNG is lossless, so the quality value 90 has no effect. An IOException is only
		// logged.
		String path = _context.getFilesDir().getPath(); 
		f = new File(path,picName);
		if (f.exists()) {
			f.delete();
		}

		try {
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
			Log.i(TAG, "已经保存");
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
}
