/*
 * Parent login reply: the shared login fields plus profile strings, points, friends and children.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class ResponseParentLogin extends LoginInfoBaseResponse {
    /* 家长返回的字段 */
    public List<Children> children;// 家长样式所需，app中不缓存，记录每个小孩状态
    public String circleCover;
    public String name;
    public String nickname;
    public String signature;
    public String gender;
    //签到时使用
    public int points;
    public String dob;
    public List<FriendInfoRespones> friends;//动 态的头像显示

    /**
     * Each child nests its own parent and class summaries instead of referring to them by id.
     */
    public class Children {
        public String _id;
        public String name;
        public String nickname;
        public String mobile;
        public String gender;
        public String avatar;
        public String dob;
        public List<ResponseParent> parents;// app中不缓存，给每个班级显示的老师
        public List<ResponseGroup> klasses;// app中不缓存，获取老师的时候需要
    }
}
