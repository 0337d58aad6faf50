// Stand-in for the chat SDK's command (pass-through) body (in-process chat store, stubs/).
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    public String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}
