package com.calmeno.mobile.bean;

/**
 * A room found by the search (as AnchorInfoBean).
 */
public class SearchInfoBean extends AnchorInfoBean {
}
