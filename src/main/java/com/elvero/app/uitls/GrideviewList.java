/*
 * Supplies drawable and string resource IDs for the bottom bar, for the label editor's toolbar
 * tabs (file actions, insert, align, rotate), and for the barcode-type and 2D-code encoding
 * pickers. Within each list, the image and title arrays are read by index, so the entry at
 * position i in one goes with position i in the other. Each getter returns the static array itself
 * rather than a copy, so a caller that writes into it changes it for every later caller.
 * Reordering an image array therefore means reordering its title array in step.
 */
package com.elvero.app.uitls;

import com.elvero.app.R;

/**
 * @ClassName: GrideviewList
 * @Function: 底部栏显示列表以及标签中列表的数据源
 */
public class GrideviewList {

    /**
     * These are the four bottom-bar icons, in the same order as titels.
     */
    private static int[] imgs = new int[]{
            R.drawable.dayinji3x,
            R.drawable.xinjianmoban3x,
            R.drawable.biaoqianmoban3x,
            R.drawable.lishijilu3x
    };
    /**
     * Four bottom-bar labels, index-matched to imgs.
     */
    private static int[] titels = new int[]{R.string.Bottom1,
            R.string.Bottom2, R.string.Bottom3, R.string.Bottom4};

    /**
     * Icons for the file-action tab; tab_label_titles holds eight entries, one for each of the
     * first eight icons here.
     */
    private static int[] tab_label_Imgs = new int[]{
            R.drawable.new_button_n,
            R.drawable.open_button_n,
            R.drawable.save_button_n,
            R.drawable.save_as_button_n,
            R.drawable.copy_button_n,
            R.drawable.radio_blue_button_n,
            R.drawable.history_button_n,
            R.drawable.scan_button_n,
            R.drawable.multiselect_blue_button_n,
            R.drawable.history_button__c

    };

    private static int[] tab_label_titles = new int[]{
            R.string.tabelTile1,
            R.string.tabelTile2,
            R.string.tabelTile3,
            R.string.tabelTile4,
            R.string.tabelTile5,
            R.string.tabelTile6,
            R.string.tabelTile7,
            R.string.tabelTile8
    };

    /**
     * Eight insert icons, matched by index to tab_insert_titles.
     */
    private static int[] tab_insert_Imgs = new int[]{
            R.drawable.text_button_n,
            R.drawable.bar_code_button_n,
            R.drawable.qr_code_button_n,
            R.drawable.image_button_n,
            R.drawable.form_button_n,
            R.drawable.line_button_n,
            R.drawable.shape_button_n,
            R.drawable.logo_buton_n

    };
    // 工具栏 插入
    private static int[] tab_insert_titles = new int[]{
            R.string.text,
            R.string.onbCode,
            R.string.qr,
            R.string.bimap,
            R.string.fram,
            R.string.line,
            R.string.crey,
            R.string.logo,
    };

    // 工具栏 排列
    private static int[] tab_alignedImgs = new int[]{
            R.drawable.left_button,
            R.drawable.vertical_top_alignment_button,
            R.drawable.vertical_top_division_button,
            R.drawable.horizontal_left_distribution_button,
            R.drawable.middle_button,
            R.drawable.vertical_alignment_button,
            R.drawable.vertical_segment_button,
            R.drawable.horizontal_distribution_button,
            R.drawable.right_button,
            R.drawable.vertical_bottom_alignment_button,
            R.drawable.vertical_bottom_division_button,
            R.drawable.horizontal_right_distribution_button
    };
    /**
     * Twelve titles, one for each alignment icon above, in the same order.
     */
    private static int[] tab_alignedTitles = new int[]{
            R.string.Horizontalalignment,
            R.string.VerticalTopAlignment,
            R.string.VerticalTopDistribution,
            R.string.AquariusDistribution,
            R.string.HorizontalAlignment,
            R.string.VerticalAlignment,
            R.string.VerticalDistribution,
            R.string.HorizontalDistribution,
            R.string.HorizontalRightJustified,
            R.string.VerticalAlignmentBottom,
            R.string.VerticalBottomDistribution,
            R.string.HorizontalRightDistribution
    };
    //旋转
    private static int[] tab_Rotate_Imgs = new int[]{
            R.drawable.degree_button1,
            R.drawable.degree_button4,
            R.drawable.degree_button2,
            R.drawable.degree_button3
    };
    /**
     * Four rotation titles, index-matched to tab_Rotate_Imgs.
     */
    private static int[] tab_Rotate_titles = new int[]{
            R.string.Reverse1,
            R.string.Reverse2,
            R.string.Reverse3,
            R.string.Reverse4,
    };

    /*
     * 条码类型
     * */
    private static int[] codeTitles = new int[]{
            R.string.codeTitles1,
            R.string.codeTitles2,
            R.string.codeTitles3,
            R.string.codeTitles4,
            R.string.codeTitles5,
            R.string.codeTitles6,
            R.string.codeTitles7,
            R.string.codeTitles8,
            R.string.codeTitles9,
            R.string.codeTitles
    };

    /**
     * The four encoding choices for 2D codes are the auto, utf8, gbk and 8859 entries, in that
     * order.
     */
    private static int[] erCodeTitles = new int[]{
            R.string.code_auto,
            R.string.code_utf8,
            R.string.code_gbk,
            R.string.code_8859
    };

    /**
     * The getters below hand out the arrays themselves, so an edit by one caller is seen by all.
     */
    public static int[] getCodeTitles() {
        return codeTitles;
    }

    public static int[] getErCodeTitles() {
        return erCodeTitles;
    }

    public static int[] getTableImgs() {
        return imgs;
    }

    public static int[] getTitels() {
        return titels;
    }

    public static int[] getTableLabelImgs() {
        return tab_label_Imgs;
    }

    public static int[] getTabLabelTitles() {
        return tab_label_titles;
    }

    public static int[] getTabInsertlImgs() {
        return tab_insert_Imgs;
    }

    public static int[] getTabInsertTitels() {
        return tab_insert_titles;
    }

    public static int[] getTabAlignedlImgs() {
        return tab_alignedImgs;
    }

    public static int[] getTabAlignedTitels() {
        return tab_alignedTitles;
    }

    public static int[] getTabRotateImgs() {
        return tab_Rotate_Imgs;
    }

    public static int[] getTabRotateTitels() {
        return tab_Rotate_titles;
    }
}
