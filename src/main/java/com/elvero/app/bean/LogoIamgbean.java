package com.elvero.app.bean;

import java.util.List;

/**
 * The getLogos answer: {"rows":[{"id","image"}]}, image relative to /app2/.
 */
public class LogoIamgbean {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String id;
        private String image;

        public String getImage() {
            return image;
        }
    }
}
