// Stand-in for the WeChat SDK's event handler (stubs/). The app's screens implement it in both the
// SDK's current package layout (modelbase) and its older one (openapi), so both pairs are here, each
// doing nothing unless implemented; the stand-in never calls them (no response comes back).
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    default void onReq(com.tencent.mm.sdk.modelbase.BaseReq req) {
    }

    default void onResp(com.tencent.mm.sdk.modelbase.BaseResp resp) {
    }

    default void onReq(BaseReq req) {
    }

    default void onResp(BaseResp resp) {
    }
}
