// Stand-in for the WeChat SDK's SendMessageToWX in its older package layout (stubs/): the same class as modelmsg's.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX extends com.tencent.mm.sdk.modelmsg.SendMessageToWX {
}
