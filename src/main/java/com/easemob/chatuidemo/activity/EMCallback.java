/*
 * Abstract callback that carries an EMMessage along with its success and error hooks.
 */
package com.easemob.chatuidemo.activity;

import com.easemob.chat.EMMessage;

public abstract class EMCallback {

    EMMessage msg;

    public EMCallback(EMMessage msg) {
        this.msg = msg;
    }

    abstract void error();

    abstract void success();
}
