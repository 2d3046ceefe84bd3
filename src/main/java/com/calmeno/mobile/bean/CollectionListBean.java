/*
 * A Serializable wrapper for a list of AnchorInfoBean under live. getLive returns the stored list
 * as is and gives null until setLive is called.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;
import java.util.List;

public class CollectionListBean implements Serializable {


    private static final long serialVersionUID = -1353642627536717464L;
    private List<AnchorInfoBean> live;

    public List<AnchorInfoBean> getLive() {
        return live;
    }

    public void setLive(List<AnchorInfoBean> live) {
        this.live = live;
    }

}
