/*
 * Fixed SDK settings for this app: no server roster, debug mode off, delivery acks required, and
 * the app process name taken from the package name.
 */
package com.easemob.chatuidemo;

import android.content.Context;

import com.easemob.applib.model.DefaultHXSDKModel;

public class SolsaRoHXSDKModel extends DefaultHXSDKModel {

    public SolsaRoHXSDKModel(Context ctx) {
        super(ctx);
    }

    @Override
    public boolean getUseHXRoster() {
        return false;
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }

    @Override
    public boolean getRequireDeliveryAck() {
        return true;
    }

    @Override
    public String getAppProcessName() {
        // Uses the package name, which Android also uses as the name of the app's main process.
        return context.getPackageName();

    }

}
