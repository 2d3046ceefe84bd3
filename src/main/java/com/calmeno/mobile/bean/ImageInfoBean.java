/*
 * A Serializable holder of an image id, a live name and a people count. The fields are public and
 * mirrored by getters and setters, so both paths read and write the same values.
 */
package com.calmeno.mobile.bean;

import java.io.Serializable;

public class ImageInfoBean implements Serializable {


    private static final long serialVersionUID = -1978387779017184865L;
    public int imageId;
    public String liveName;
    /**
     * peopleCount is a plain int, so it is 0 when never set.
     */
    public int peopleCount;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public int getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(int peopleCount) {
        this.peopleCount = peopleCount;
    }


}
