// Stand-in for the WeChat SDK's shared image (stubs/): the image is sent by file path.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    public String imagePath;
}
