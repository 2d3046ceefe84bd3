/*
 * Lets an object take a new orientation, with or without animation.
 */
package com.demo.ui;

public interface Rotatable {
    void setOrientation(int orientation, boolean animation);
}
