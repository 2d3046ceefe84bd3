/*
 * Holds HD and SD stream addresses with plain accessors, plus public isSD and isHD flags.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

/**
 * 多码率播放地址管理
 *
 */
public class CDNStreamBean implements Serializable {

    private static final long serialVersionUID = -7407900991344646689L;
    private String HD;
    private String SD = null;
    /**
     * The accessors never touch these flags. Both start false whether or not HD or SD holds a
     * value, so callers set them directly.
     */
    public boolean isSD = false;
    public boolean isHD = false;

    public String getHD() {
        return HD;
    }

    public void setHD(String hD) {
        HD = hD;
    }

    public String getSD() {
        return SD;
    }

    public void setSD(String sD) {
        SD = sD;
    }

}
