// Stand-in for the WeChat open SDK's share message: title, description, thumbnail and a media
// object (here a web page).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** The content a message carries. */
    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
