package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

/**
 * Reply of the room edits (editRoomInfo, pushStreamForMobile, updateOutdoorLive): status 1 is done.
 */
public class ChangeRoomName extends BaseBean {
}
