/*
 * Describes one part of a rich comment (a type tag, text, image URL, color and size) and carries
 * it through a Parcel. It is written as an element of DanmakuEntity's typed list and read back
 * with this class's CREATOR.
 */
package com.calmeno.mobile.ui.danmu;

import android.os.Parcel;
import android.os.Parcelable;

public class RichMessage implements Parcelable {

    private String type;
    private String text;
    private String imageUrl;
    /**
     * Kept as a String, unlike DanmakuEntity.fontColor, which is an int, so any parsing into a
     * color value happens wherever it is used.
     */
    private String color;
    private int size;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here must match the Parcel constructor exactly; DanmakuEntity.writeTypedList
     * calls this once for each list element.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.text);
        dest.writeString(this.imageUrl);
        dest.writeString(this.color);
        dest.writeInt(this.size);
    }

    public RichMessage() {
    }

    /**
     * Mirrors writeToParcel: four strings, then the int size, in the same order.
     */
    protected RichMessage(Parcel in) {
        this.type = in.readString();
        this.text = in.readString();
        this.imageUrl = in.readString();
        this.color = in.readString();
        this.size = in.readInt();
    }

    /**
     * DanmakuEntity's constructor passes this CREATOR to createTypedArrayList to rebuild each list
     * element.
     */
    public static final Creator<RichMessage> CREATOR = new Creator<RichMessage>() {
        @Override
        public RichMessage createFromParcel(Parcel source) {
            return new RichMessage(source);
        }

        @Override
        public RichMessage[] newArray(int size) {
            return new RichMessage[size];
        }
    };
}
