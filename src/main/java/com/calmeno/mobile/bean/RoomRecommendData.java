/*
 * A Serializable BaseBean response with a list of RoomRecommendInfoData in data.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class RoomRecommendData extends BaseBean implements Serializable {

    private static final long serialVersionUID = -1082293401984220117L;

    private List<RoomRecommendInfoData> data;

    public List<RoomRecommendInfoData> getData() {
        return data;
    }

    public void setData(List<RoomRecommendInfoData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Only data is printed, not the inherited BaseBean fields. When unset, the output is
        // "RoomRecommendData [data=null]".
        return "RoomRecommendData [data=" + data + "]";
    }


}
