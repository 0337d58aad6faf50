// Stand-in for the WeChat SDK's BaseReq in its older package layout (stubs/): the same class as modelbase's.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq extends com.tencent.mm.sdk.modelbase.BaseReq {
}
