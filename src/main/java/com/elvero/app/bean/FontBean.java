/*
 * Gson fills rows by field name. There is no getter for rows or imgpath here, so only name and
 * path can be read from outside.
 */
package com.elvero.app.bean;

import java.util.List;

/**
 * The getfonts answer: {"rows":[{"name","path","imgpath"}]}.
 */
public class FontBean {
    private List<RowsBean> rows;

    public static class RowsBean {
        private String name;
        private String path;
        private String imgpath;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
