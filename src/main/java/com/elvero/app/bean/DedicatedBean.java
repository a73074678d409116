/*
 * Gson target for templates grouped by category: getRows gives the categories, and each RowsBean's
 * getList gives its templates. ListBean is also parsed on its own, and its setters let code build
 * or adjust a template. Field names are the JSON keys unless @SerializedName says otherwise.
 */
package com.elvero.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A template list grouped by category: {"rows":[{"name","list":[template, ...]}]}. A template
 * alone (ListBean) is also the getlabelinfo answer.
 */
public class DedicatedBean {
    /**
     * Stays null when the answer has no rows key, so callers check it before iterating.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String name;
        /**
         * Null when a category has no list key; MyExpandableListViewAdapter counts that as no
         * children.
         */
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One template; every value is kept as text (numbers from the server included).
         */
        public static class ListBean {
            /**
             * String fields take JSON numbers as their text, so, for example, a width of 40
             * arrives as "40" and needs parsing before arithmetic.
             */
            private String id;
            private String cid;
            private String cname;
            private String name;
            private String image;
            private String imagedata;
            private String density;
            private String direct;
            /**
             * Reads either spelling, "gaplength" or "gaplenght", into one field.
             */
            @SerializedName(value = "gaplength", alternate = "gaplenght")
            private String gaplength;
            private String gaptype;
            private String height;
            private String width;
            private String quantity;
            private String speed;
            private String buyurl;
            /**
             * Only the key "DeviceCode" fills this field; a "deviceCode" key does not.
             */
            @SerializedName("DeviceCode")
            private String deviceCode;
            private String mark;
            /**
             * Public and an int, unlike the String fields: a numeric labeltype is parsed as a
             * number, stays 0 when absent, and is set directly since it has no setter.
             */
            public int labeltype;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setCname(String cname) {
                this.cname = cname;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            /**
             * imagedata has no setter, so only parsing fills it.
             */
            public String getImagedata() {
                return imagedata;
            }

            public String getDensity() {
                return density;
            }

            public void setDensity(String density) {
                this.density = density;
            }

            public String getDirect() {
                return direct;
            }

            public void setDirect(String direct) {
                this.direct = direct;
            }

            public String getGaplength() {
                return gaplength;
            }

            public void setGaplength(String gaplength) {
                this.gaplength = gaplength;
            }

            public String getGaptype() {
                return gaptype;
            }

            public void setGaptype(String gaptype) {
                this.gaptype = gaptype;
            }

            public String getHeight() {
                return height;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getSpeed() {
                return speed;
            }

            public void setSpeed(String speed) {
                this.speed = speed;
            }

            public String getBuyurl() {
                return buyurl;
            }

            public String getDeviceCode() {
                return deviceCode;
            }

            public String getMark() {
                return mark;
            }
        }
    }
}
