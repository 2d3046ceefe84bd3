/*
 * Keeps one lazily created CommonDao, built on the first getInstance call and then reused.
 */
package com.calmeno.mobile.dao;

import com.calmeno.mobile.base.BaseDao;

public class CommonDao extends BaseDao {

    private static CommonDao commonDao = null;

	public static CommonDao getInstance() {
		
		if (commonDao == null) {
			commonDao = new CommonDao();
		}
		return commonDao;
	}

}
