// Stand-in for the WeChat SDK's BaseResp in its older package layout (stubs/): the same class as modelbase's.
package com.tencent.mm.sdk.openapi;

public abstract class BaseResp extends com.tencent.mm.sdk.modelbase.BaseResp {
}
