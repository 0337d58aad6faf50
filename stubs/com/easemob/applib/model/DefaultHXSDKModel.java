// Stand-in for the chat demo framework's default settings model (stubs/).
package com.easemob.applib.model;

import android.content.Context;

public class DefaultHXSDKModel extends HXSDKModel {
    protected Context context;

    public DefaultHXSDKModel(Context ctx) {
        context = ctx;
    }

    @Override
    public boolean getUseHXRoster() {
        return true;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean getRequireReadAck() {
        return true;
    }

    @Override
    public boolean getRequireDeliveryAck() {
        return false;
    }

    @Override
    public String getAppProcessName() {
        return null;
    }
}
