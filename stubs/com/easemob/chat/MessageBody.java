// Stand-in for the chat SDK's message body base class (in-process chat store, stubs/).
package com.easemob.chat;

public abstract class MessageBody {
}
