/*
 * Declares an empty class with no fields or methods.
 */
package com.calmeno.mobile.ui.weight;

public class SwitchView{
}
