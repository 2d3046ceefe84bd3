package com.calmeno.mobile.config;

/**
 * Whether a new version is being downloaded.
 */
public class UpdateState {
    public static boolean updating = false;
}
