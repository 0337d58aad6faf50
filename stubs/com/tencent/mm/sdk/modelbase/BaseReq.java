// Stand-in for the WeChat SDK's request base (stubs/).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
