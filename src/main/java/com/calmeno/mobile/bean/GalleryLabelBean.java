/*
 * The outer class and DataBean both implement Serializable, so the whole label list travels as one
 * serialized object. Adding a field of a type that is not Serializable would break that.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 热门标签 (get_labels); handed whole to LabelSelectActivity.
 */
public class GalleryLabelBean implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String labelname;

        public String getLabelname() {
            return labelname;
        }
    }
}
