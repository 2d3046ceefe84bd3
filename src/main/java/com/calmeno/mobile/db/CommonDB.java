/*
 * Declares CommonDB as a BaseDB subclass that adds no members.
 */
package com.calmeno.mobile.db;

import com.calmeno.mobile.base.BaseDB;

public class CommonDB extends BaseDB {

}
