/*
 * A Serializable BaseBean response holding one SignInfoBean in data, which getData returns as null
 * until setData is called.
 */
package com.calmeno.mobile.bean;

import com.calmeno.mobile.base.BaseBean;

import java.io.Serializable;

public class SignBean extends BaseBean implements Serializable {

    private static final long serialVersionUID = 3792154439082974471L;

    private SignInfoBean data;


    public SignInfoBean getData() {
        return data;
    }

    public void setData(SignInfoBean data) {
        this.data = data;
    }

}
