// Stand-in for the WeChat SDK's WXMediaMessage in its older package layout (stubs/): the same class
// as modelmsg's.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage extends com.tencent.mm.sdk.modelmsg.WXMediaMessage {

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        super(mediaObject);
    }
}
