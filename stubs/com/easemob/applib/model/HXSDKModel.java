// Stand-in for the chat demo framework's settings model (stubs/): what HXSDKHelper reads at init.
package com.easemob.applib.model;

public abstract class HXSDKModel {
    public abstract boolean getUseHXRoster();

    public abstract boolean isDebugMode();

    public abstract boolean getRequireReadAck();

    public abstract boolean getRequireDeliveryAck();

    /** The process the chat runs in; null for any. */
    public abstract String getAppProcessName();
}
