/*
 * An empty class with no fields or methods.
 */
package com.calmeno.mobile.bean;

public class StreamInfoBean {
}
