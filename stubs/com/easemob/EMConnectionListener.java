// Stand-in for the chat SDK's connection listener (in-process chat store, stubs/).
package com.easemob;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
