/*
 * Converts between millimetres and pixels for two targets: the phone screen, at the density of the
 * running application's display, and the print device, at 8 px per mm. The static block finds the
 * current Application by reflection, first through ActivityThread.currentApplication and then
 * through AppGlobals.getInitialApplication. It sets DPI_PHONE from that application's densityDpi.
 * If neither lookup works or the density is 0, DPI_PHONE keeps the device value of 203.
 */
package com.elvero.app.uitls;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

/**
 * Dimension
 * <p/>
 * Description:尺寸换算类
 */
public class Dimension {

    /**
     * Both start at 203 dpi, and only DPI_PHONE is changed, by the static block.
     */
    public static int DPI_PHONE = 203;
    public static int DPI_DEV = 203;
    static {
        Context context = null;
        if (context == null) {
            try {
                //noinspection unchecked
                Class activityThread = Class.forName("android.app.ActivityThread");

                Method currentApplication = activityThread.getMethod("currentApplication");

                context = (Application) currentApplication.invoke(null, (Object[]) null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The second lookup is tried only when the first produced no context.
        if (context == null) {

            try {

                //noinspection unchecked
                Class activityThread = Class.forName("android.app.AppGlobals");

                Method currentApplication = activityThread.getMethod("getInitialApplication");

                context = (Application) currentApplication.invoke(null, (Object[]) null);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int xdpi = dm.densityDpi;// 屏幕密度，单位dpi
            DPI_PHONE = xdpi == 0 ? DPI_DEV : xdpi;
        }
    }

    /**
     * 毫米 转 像素(适用于预览)
     *
     * @param mm 毫米数 值
     * @return 像素
     */
    public static int mm2px_PHONE(float mm) {
        // For example, 10 mm at 203 dpi is 0.3937 in × 203 = 79.9, truncated to 79 px.
        float inch = mm / 25.4f;
        int px = (int) (inch * DPI_PHONE);
        return px;
    }

    /**
     * 像素转毫米(适用于预览)
     *
     * @param px 像素值
     * @return 毫米数 值
     */
    public static float px2mm_PHONE(int px) {
        float inch = (float) px / DPI_PHONE;
        float mm = (float) (inch * 25.4);
        return mm;
    }

    /**
     * 毫米转像素(适用于设备，使用8的倍数的缩放比例)
     *
     * @param mm 毫米数
     * @return 像素
     */
    public static int mm2px_DEV(float mm) {
        // 8 px per mm is about 203.2 dpi; the product is truncated, so 4.23 mm gives 33 px.
        return (int) (8 * mm);
    }

    /**
     * 像素转毫米(适用于设备)
     *
     * @param px 像素值
     * @return 毫米数 值
     */
    public static float px2mm_DEV(int px) {
        float inch = (float) px / DPI_DEV;
        float mm = (float) (inch * 25.4);
        return mm;
    }

    /*
    * 将毫米值进行补足，保证放大后的尺寸在%1以内
    * */
    // 乘以100后向上取整
    public static int onePercentmm(float mm){
        // The result is in hundredths of a millimetre, rounded up: 12.341 mm gives 1234.1, then
        // 1235.
        float up = (float) Math.ceil(mm * 100);
        return Math.round(up);
    }
}
