// Stand-in for the chat SDK's event listener (in-process chat store, stubs/).
package com.easemob;

public interface EMEventListener {
    void onEvent(EMNotifierEvent event);
}
