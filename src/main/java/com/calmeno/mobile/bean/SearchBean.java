package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.util.List;

/**
 * 搜索结果 (search): one page of rooms and the number of pages.
 */
public class SearchBean extends BaseBean {
    private SearchData data;

    public SearchData getData() {
        return data;
    }

    public static class SearchData {
        private List<SearchInfoBean> list;
        private int total_page;

        public List<SearchInfoBean> getList() {
            return list;
        }

        public int getTotal_page() {
            return total_page;
        }
    }
}
