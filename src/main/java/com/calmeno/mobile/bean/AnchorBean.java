/*
 * A BaseBean response holding one AnchorListBean in data, which is null until setData is called.
 * It is Serializable with a fixed serialVersionUID.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.io.Serializable;

public class AnchorBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = -9220261240402987620L;

    private AnchorListBean data;


    public AnchorListBean getData() {
        return data;
    }


    public void setData(AnchorListBean data) {
        this.data = data;
    }


}
