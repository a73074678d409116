/*
 * Base class for drawable label elements. It holds the geometry, rotation, state flags and the
 * barcode and font settings shared by every element, and each public field carries a
 * LabelAnnotation giving a key and a type name. Subclasses implement drawPreView and drawLabel to
 * paint onto a Canvas. They can use setRotate to turn a temporary bitmap, and byteStringToString
 * to turn a comma-separated list of hex bytes into text.
 */
package com.elvero.app.typeEntity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.WriterException;
import com.elvero.app.annotation.LabelAnnotation;

import java.io.UnsupportedEncodingException;

/**
 * @ClassName: BaseTypeEntity
 * @Description: 自动提取类中的字段，序列化到字符串中(统一前缀后缀,或解析从字符串提取出类中的字段的信息)
 */
public abstract class BaseTypeEntity {
	/**
	 * Most annotation keys repeat the field name, but some differ, such as RectLeft, RectTop and
	 * blankSpace. The annotation records the key, so renaming a field does not change its key.
	 */
	@LabelAnnotation(name = "type", type = "Integer")
	public int type;
	@LabelAnnotation(name = "top", type = "Float")
	public float top;
	@LabelAnnotation(name = "left", type = "Float")
	public float left;
	@LabelAnnotation(name = "height", type = "Float")
	public float height;
	@LabelAnnotation(name = "width", type = "Float")
	public float width;
	/**
	 * Subclasses pass tempWidth and tempHeight through Dimension.mm2px_PHONE to size the bitmap
	 * they draw; LineTypeEntity uses tempWidth as the line length.
	 */
	@LabelAnnotation(name = "tempWidth", type = "Float")
	public float tempWidth;// 临时宽度
	@LabelAnnotation(name = "tempHeight", type = "Float")
	public float tempHeight;// 临时高度
	@LabelAnnotation(name = "id", type = "String")
	public String id;
	@LabelAnnotation(name = "barckgroundTransparency", type = "Integer")
	public int barckgroundTransparency;
	@LabelAnnotation(name = "Title", type = "String")
	public String Title;
	/**
	 * These state flags are Strings, not booleans, and their annotation type agrees.
	 */
	@LabelAnnotation(name = "isselected", type = "String")
	public String isselected;
	@LabelAnnotation(name = "isclicked", type = "String")
	public String isclicked;
	@LabelAnnotation(name = "ismoving", type = "String")
	public String ismoving;
	@LabelAnnotation(name = "iszoom", type = "String")
	public String iszoom;
	/**
	 * Subclass previews convert these two through Dimension.mm2px_PHONE and use them as the
	 * top-left corner of the drawn bitmap.
	 */
	@LabelAnnotation(name = "RectLeft", type = "Float")
	public float RectLabelLeft;
	@LabelAnnotation(name = "RectTop", type = "Float")
	public float RectLabelTop;
	@LabelAnnotation(name = "RectRight", type = "Float")
	public float RectRight;
	@LabelAnnotation(name = "RectBottom", type = "Float")
	public float RectBottom;
	@LabelAnnotation(name = "LtSelectRectLeft", type = "Float")
	public float LtSelectRectLeft;
	@LabelAnnotation(name = "LtSelectRectTop", type = "Float")
	public float LtSelectRectTop;
	@LabelAnnotation(name = "LtSelectRectRight", type = "Float")
	public float LtSelectRectRight;
	@LabelAnnotation(name = "LtSelectRectBottom", type = "Float")
	public float LtSelectRectBottom;
	@LabelAnnotation(name = "RtSelectRectLeft", type = "Float")
	public float RtSelectRectLeft;
	@LabelAnnotation(name = "RtSelectRectTop", type = "Float")
	public float RtSelectRectTop;
	@LabelAnnotation(name = "RtSelectRectRight", type = "Float")
	public float RtSelectRectRight;
	@LabelAnnotation(name = "RtSelectRectBottom", type = "Float")
	public float RtSelectRectBottom;
	@LabelAnnotation(name = "LbSelectRectLeft", type = "Float")
	public float LbSelectRectLeft;
	@LabelAnnotation(name = "LbelectRectTop", type = "Float")
	public float LbelectRectTop;
	@LabelAnnotation(name = "LbelectRectRight", type = "Float")
	public float LbelectRectRight;
	@LabelAnnotation(name = "LbSelectRectBottom", type = "Float")
	public float LbSelectRectBottom;
	@LabelAnnotation(name = "RbSelectRectLeft", type = "Float")
	public float RbSelectRectLeft;
	@LabelAnnotation(name = "RbSelectRectTop", type = "Float")
	public float RbSelectRectTop;
	@LabelAnnotation(name = "RbSelectRectRight", type = "Float")
	public float RbSelectRectRight;
	@LabelAnnotation(name = "RbSelectRectBottom", type = "Float")
	public float RbSelectRectBottom;
	@LabelAnnotation(name = "zoomdirect", type = "Integer")
	public int zoomdirect;
	@LabelAnnotation(name = "scale", type = "Float")
	public float scale;
	@LabelAnnotation(name = "img1d", type = "String")
	public String img1d;
	/**
	 * Rotation in degrees, handed to setRotate; subclasses skip rotating when it is exactly 0.
	 */
	@LabelAnnotation(name = "rate", type = "Float")
	public float rate;

	//条形码（一维码）、二维码共有属性
	@LabelAnnotation(name = "barcodeType", type = "Integer")
	public int barcodeType;
	@LabelAnnotation(name = "_content", type = "String")
	public String _content;
	@LabelAnnotation(name = "fontIndex", type = "Integer")
	public int fontIndex;
	@LabelAnnotation(name = "fontBlod", type = "Integer")
	public int fontBlod;
	@LabelAnnotation(name = "fontItalic", type = "Integer")
	public int fontItalic;
	@LabelAnnotation(name = "fontSize", type = "Float")
	public float fontSize;
	@LabelAnnotation(name = "fontUnderline", type = "Integer")
	public int fontUnderline;
	@LabelAnnotation(name = "encoding", type = "Integer")
	public int encoding;
	@LabelAnnotation(name = "errorCorrectionLevel", type = "Integer")
	public int errorCorrectionLevel;// 纠错信息

	@LabelAnnotation(name = "fontWidthScale", type = "Float")
	public float fontWidthScale;// 字体倍宽


	@LabelAnnotation(name = "dataSourceColName", type = "String")
	public String dataSourceColName;
	@LabelAnnotation(name = "dataSourceColIndex", type = "Integer")
	public int dataSourceColIndex;
	@LabelAnnotation(name = "isLock", type = "String")
	public String isLock;
	@LabelAnnotation(name = "isPrinter", type = "String")
	public String isPrinter;
	@LabelAnnotation(name = "blankSpace", type = "Float")//空白占位框  宽度
	public float blankSpaceWidth;

	/**
	 * @param bitmap
	 *            位图
	 * @param rotate
	 *            旋转角度float
	 * @return Bitmap
	 * @Explain 图片旋转
	 */
	public Bitmap setRotate(float rotate, Bitmap bitmap) {

		// Rotates about the centre. createBitmap returns a bitmap sized to the rotated bounds, so
		// a 100x20 image turned 90 degrees comes back about 20x100.
		Matrix matrix = new Matrix();
		matrix.setRotate(rotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// The input is recycled, so callers must use only the returned bitmap; the subclasses do
		// this by reassigning their variable.
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return bmp;
	}

	/**
	 * @param byteString
	 *            0ab, a1,7a（形式：字节字符串，字符之间由逗号隔开）
	 * @param charsetName
	 *            "utf-8", 
	 * @return String
	 * @Explain 将随机字节转成具体描述式的的字符串
	 */
	public String byteStringToString(String byteString, String charsetName) {
		String str = null;
		try {
			// Each token must be bare hex digits, because parseInt rejects spaces. A malformed
			// token or a null input throws instead of returning null.
			String[] bss = byteString.split(",");
			byte[] b = new byte[bss.length];
			for (int i = 0; i < bss.length; i++) {
				// The cast keeps only the low 8 bits: "7a" gives 122, "ff" (255) becomes -1, and
				// "1ff" (511) also becomes -1.
				b[i] = (byte) Integer.parseInt(bss[i], 16);
			}
			str = new String(b, charsetName);
		} catch (UnsupportedEncodingException e) {
			// Only an unsupported charset name leads to a null result.
			str = null;
		}
		return str;
	}

	/**
	 * Preview drawing may throw zxing's WriterException; the subclasses shown declare no throws
	 * clause.
	 */
	public abstract void drawPreView(Canvas canvas, String BASECONTENT) throws WriterException;

	public abstract void drawLabel(Canvas canvas, String BASECONTENT);
}
