// Stand-in for the WeChat open SDK's web page share object.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && !webpageUrl.isEmpty();
    }
}
