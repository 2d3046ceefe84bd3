/*
 * An empty class with no fields or methods, so it adds no behaviour.
 */
package com.calmeno.mobile.base;

public class BaseDB{

}
