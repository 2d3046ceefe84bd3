/*
 * Holds a URL string with two int positions, start and end.
 */
package com.calmeno.mobile.utils;

 class LinkSpec{
        String url;
        int start;
        int end;
    }
