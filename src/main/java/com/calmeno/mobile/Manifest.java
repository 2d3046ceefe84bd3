/*
 * Declares the app's custom permission name as a string constant for code to reference.
 */
package com.calmeno.mobile;

public final class Manifest {
    public static final class permission {
        public static final String mobile = "getui.permission.GetuiService.com.calmeno.mobile";
    }
}
