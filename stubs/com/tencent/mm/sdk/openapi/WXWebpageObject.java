// Stand-in for the WeChat SDK's WXWebpageObject in its older package layout (stubs/): the same class as modelmsg's.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject extends com.tencent.mm.sdk.modelmsg.WXWebpageObject {
}
