/*
 * Holds the data for one on-screen comment item (sender, text, color, size, speed, avatar and an
 * optional list of RichMessage parts) and lets it pass through a Parcel. writeToParcel and the
 * Parcel constructor move the fields in the same fixed order, and CREATOR is how Android rebuilds
 * an instance from that stream.
 */
package com.calmeno.mobile.ui.danmu;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DanmakuEntity implements Parcelable {

    public static final int TYPE_PLAIN = 0;
    public static final int TYPE_RICH = 1;

    private String userName;
    private String userId;
    private String content;
    private int fontColor;
    private int fontSize;
    private int speed;
    private String avatarUrl;
    /**
     * May be null: writeTypedList writes a length of -1 for a null list and createTypedArrayList
     * turns -1 back into null, so a null list survives the round trip as null, not as an empty
     * list.
     */
    private ArrayList<RichMessage> richMessages;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public ArrayList<RichMessage> getRichMessages() {
        return richMessages;
    }

    public void setRichMessages(ArrayList<RichMessage> richMessages) {
        this.richMessages = richMessages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format; the Parcel constructor must read the same types in
     * the same order, so adding, removing or reordering a field means changing both methods
     * together, or every later field is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userName);
        dest.writeString(this.userId);
        dest.writeString(this.content);
        dest.writeInt(this.fontColor);
        dest.writeInt(this.fontSize);
        dest.writeInt(this.speed);
        dest.writeString(this.avatarUrl);
        dest.writeTypedList(this.richMessages);
    }

    public DanmakuEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a mismatch does not throw,
     * it just fills fields with shifted values.
     */
    protected DanmakuEntity(Parcel in) {
        this.userName = in.readString();
        this.userId = in.readString();
        this.content = in.readString();
        this.fontColor = in.readInt();
        this.fontSize = in.readInt();
        this.speed = in.readInt();
        this.avatarUrl = in.readString();
        // Each element is rebuilt through RichMessage.CREATOR, so the RichMessage format must
        // match what writeTypedList wrote for each element.
        this.richMessages = in.createTypedArrayList(RichMessage.CREATOR);
    }

    /**
     * Parcelable requires this public static CREATOR; Android finds it by name when unparceling,
     * for example from Intent extras or a Bundle.
     */
    public static final Creator<DanmakuEntity> CREATOR = new Creator<DanmakuEntity>() {
        @Override
        public DanmakuEntity createFromParcel(Parcel source) {
            return new DanmakuEntity(source);
        }

        @Override
        public DanmakuEntity[] newArray(int size) {
            return new DanmakuEntity[size];
        }
    };
}
