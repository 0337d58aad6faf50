/*
 * Destination for shared content sent over chat, made of a chat type, an IM id, an optional user
 * id and a display name.
 */
package com.solsaro.bean;

import com.easemob.chat.EMMessage;

public class ShareSendTargetBean {

    public EMMessage.ChatType type;
    public String imid;
    public String userId;
    public String name;

    public ShareSendTargetBean() {
    }
    /**
     * Leaves userId null; the four-argument constructor is the one that takes a user id.
     */
    public ShareSendTargetBean(EMMessage.ChatType type, String imid, String name) {
        this.type = type;
        this.imid = imid;
        this.name = name;
    }
    public ShareSendTargetBean(EMMessage.ChatType type, String imid, String userId, String name) {
        this.type = type;
        this.imid = imid;
        this.userId = userId;
        this.name = name;
    }

}
