/*
 * Teacher login reply: the shared login fields plus points, class summaries, profile strings and
 * friends.
 */
package com.solsaro.dao.beans;

import java.util.List;

public class ResponseTeacherLogin extends LoginInfoBaseResponse {
    /* 老师返回的字段 */
    public int points;
    public List<ResponseGroup> klasses;// 老师样式所需，app中不缓存，后台获取当前class

    public String dob;
    public String name;
    public String nickname;
    public String signature;
    public String gender;
    public String circleCover;
    public List<FriendInfoRespones> friends;
}
