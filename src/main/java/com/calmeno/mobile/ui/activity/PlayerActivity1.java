package com.calmeno.mobile.ui.activity;

/**
 * The player kind the fragments, popups and gift panels address when activityNum is not 0: the
 * portrait players extend it. Its statics and members are PlayerActivity's.
 */
public class PlayerActivity1 extends PlayerActivity {
}
