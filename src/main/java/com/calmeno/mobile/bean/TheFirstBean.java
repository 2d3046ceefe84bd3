package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * The start reply as a whole (StartActivity keeps a field of this type).
 */
public class TheFirstBean extends BaseBean {
}
