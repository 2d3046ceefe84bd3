package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * Reply envelope of the subscription count request of the reminder screen.
 */
public class SubCountBean extends BaseBean {
}
