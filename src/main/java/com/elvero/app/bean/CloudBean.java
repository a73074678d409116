/*
 * Gson maps the JSON answer onto these classes by field name, unless @SerializedName gives the
 * key. The outer rows list holds Bean objects, and each Bean's list holds the templates. Callers
 * reach each RowsBean by walking getRows and then getlist.
 */
package com.elvero.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The getCTempletes answer: {"rows":[{"list":[template, ...]}]}.
 */
public class CloudBean {
    private List<Bean> rows;

    public List<Bean> getRows() {
        return rows;
    }

    public static class Bean {
        private List<RowsBean> list;

        public List<RowsBean> getlist() {
            return list;
        }
    }

    /**
     * One cloud template. width and height are numbers in mm; direct and gaptype are numbers.
     */
    public static class RowsBean {
        private String id;
        private String name;
        private String width;
        private String height;
        private String image;
        /**
         * An int, unlike the text fields, so a JSON number or numeric text is expected here; it
         * stays 0 when the key is absent.
         */
        private int labeltype;
        /**
         * value is the key Gson writes. When reading, either value or alternate fills the field,
         * so "density" and "Density" both land here.
         */
        @SerializedName(value = "density", alternate = "Density")
        private String density;
        @SerializedName(value = "direct", alternate = "Direct")
        private String direct;
        @SerializedName(value = "gaptype", alternate = "Gaptype")
        private String gaptype;
        /**
         * Accepts both spellings of the gap length key.
         */
        @SerializedName(value = "gaplenght", alternate = "gaplength")
        private String gaplenght;
        @SerializedName(value = "quantity", alternate = "Quantity")
        private String quantity;
        @SerializedName(value = "speed", alternate = "Speed")
        private String speed;
        private String buyurl;
        /**
         * Reads either "D_CODE" or "DeviceCode" from the answer.
         */
        @SerializedName(value = "D_CODE", alternate = "DeviceCode")
        private String D_CODE;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getImage() {
            return image;
        }

        public int getlabeltype() {
            return labeltype;
        }

        public String getDensity() {
            return density;
        }

        public String getDirect() {
            return direct;
        }

        public String getGaptype() {
            return gaptype;
        }

        public String getGaplenght() {
            return gaplenght;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSpeed() {
            return speed;
        }

        public String getBuyurl() {
            return buyurl;
        }

        public String getD_CODE() {
            return D_CODE;
        }
    }
}
