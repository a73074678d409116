/*
 * Each category's list reuses RowsBean, so entries nest; no member has a getter.
 */
package com.elvero.app.bean;

import java.util.List;

/**
 * The getLogoTypes answer: {"rows":[{"id","name","list":[{"id","name"}]}]}.
 */
public class LogolistBean {
    private List<RowsBean> rows;

    public static class RowsBean {
        private String id;
        private String name;
        private List<RowsBean> list;
    }
}
