/*
 * Holds the relative server paths the client calls, as string constants grouped by feature: login
 * and account recovery, profile and children, friends and invitations, notices, requests, events,
 * circle posts, groups and app-wide endpoints. None carry a scheme or host, so each must be joined
 * to a server base before use. Brace segments such as {id}, {kid} or {circleId} stay as literal
 * text here and are template slots, not values. The class only stores the strings.
 */
package com.solsaro.constant;

/**
 * @ClassName: Urls
 * @Description: URL常量接口
 */
public class Urls {
    
    /*登录接口*/
    public static final String PERSION_LOGIN = "/v1/auth/login/parent";

    /**
     * The last path segment is the same word as CommonConstant.role.TEACHER, just as the parent
     * path above ends in the value of CommonConstant.role.PARENT.
     */
    public static final String TEACHER_LOGIN = "/v1/auth/login/teacher";

    public static final String NOTICE_LOGIN_OUT = "/v1/person/{id}/logout";

    public static final String NOTICE_SEARCH = "/v1/person/{id}/search";

    public static final String LOGIN_AUTH_RECOVER_PARENT = "/v1/auth/recover/parent";

    public static final String LOGIN_AUTH_RECOVER_TEACHER = "/v1/auth/recover/teacher";

    /**
     * The verify, resend and password paths take an {id} slot between recover and the action,
     * while the two role-specific recover paths above take no slot at all.
     */
    public static final String LOGIN_AUTH_RECOVER_VERIFY = "/v1/auth/recover/{id}/verify";

    public static final String LOGIN_AUTH_RECOVER_RESEND = "/v1/auth/recover/{id}/resend";

    public static final String LOGIN_AUTH_RECOVER_PASSWORD = "/v1/auth/recover/{id}/password";


    /*个人接口*/
    public static final String PERSION_INFO = "/v1/person/{id}";

    /**
     * Same string as PERSION_INFO, so anything comparing these two by value cannot tell them
     * apart; only the constant a caller picks differs.
     */
    public static final String PERSION_MINE_INFO = "/v1/person/{id}";

    /**
     * Two slots: {id} for the person and {cid} for the child, so a filled path looks like
     * /v1/person/7/child/3.
     */
    public static final String PERSION_KIDS_INFO = "/v1/person/{id}/child/{cid}";

    public static final String PERSON_BRNNER = "/v1/person/{id}/banner";

    public static final String PERSION_FRIEND = "/v1/person/{id}/friend";

    public static final String PERSION_INVITATION = "/v1/person/{id}/invitation";

    public static final String PERSION_CONTACTS = "/v1/person/{id}/contacts";

    public static final String PERSION_GROUP_KIDS_INFO = "/v1/person/{id}/klass/{kid}";

    /**
     * App-level paths like this one sit under /v1/app/ and take no {id} slot, unlike the person
     * paths around them.
     */
    public static final String PERSION_POINT_CONFIG = "/v1/app/pointsconfig";
    /**
     * 赠送积分接口
     */
    public static final String PERSION_POINT_SEND = "/v1/person/{id}/circle/{circleId}/points";

    /**
     * 好友请求接口
     */
    public static final String NEW_INVITATION = "/v1/person/{id}/invitation";

    /**
     * Identical to PERSION_INVITATION, so the two names yield the same request path.
     */
    public static final String UPDATE_INVITATION = "/v1/person/{id}/invitation/{iid}/confirm";

    public static final String DEL_INVITATION = "/v1/person/{id}/invitation/{iid}";

    public static final String UPDATE_FRIEND_MEMO = "/v1/person/{id}/friend/{fid}";

    /**
     * The friend segment is named {friendId} here but {fid} in UPDATE_FRIEND_MEMO, so anything
     * filling slots by name must use each constant's own slot names.
     */
    public static final String DEL_FRIEND = "/v1/person/{id}/friend/{friendId}";

    public static final String PERSON_KLASS = "/v1/person/{id}/klass";

    public static final String NOTICE_CREATE = "/v1/person/{id}/notice";

    /**
     * Same string as NOTICE_CREATE; the two differ only by which name the caller uses.
     */
    public static final String NOTICE_PERSONAL = "/v1/person/{id}/notice";

    public static final String NOTICE_DESC = "/v1/person/{id}/notice/{nid}";

    public static final String NOTICE_CONFIRM = "/v1/person/{id}/notice/{nid}/confirm";

    public static final String NOTICE_UPDATE_BODY = "/v1/person/{id}/notice/{nid}/body";

    public static final String REQUEST_CREATE = "/v1/person/{id}/child/{childId}/request";

    public static final String REQUEST_PERSONAL = "/v1/person/{id}/request";

    public static final String REQUEST_CONFIRM = "/v1/person/{id}/request/{requestId}/confirm";

    public static final String REQUEST_KLASS_DETAIL = "/v1/person/{id}/klass/{kid}/detail";

    public static final String REQUEST_KLASS_ROLLCALL = "/v1/person/{id}/klass/{kid}/rollcall";

    public static final String REQUEST_KLASS_CARE = "/v1/person/{id}/klass/{kid}/care";

    public static final String REQUEST_KLASS_LEAVE = "/v1/person/{id}/klass/{kid}/leave";

    public static final String REQUEST_DELETE = "/v1/person/{id}/request/{requestId}/cancel";

    public static final String EVENT_CREATE = "/v1/person/{id}/event";

    /**
     * Same string as EVENT_CREATE.
     */
    public static final String EVENT_PERSONAL = "/v1/person/{id}/event";

    public static final String EVENT_DESC = "/v1/person/{id}/event/{eid}";

    public static final String EVENT_CONFIRM = "/v1/person/{id}/event/{eid}/confirm";

    public static final String EVENT_CANCEL = "/v1/person/{id}/event/{eid}/cancel";

    public static final String EVENT_END = "/v1/person/{id}/event/{eid}/end";

    public static final String EVENT_HOLD = "/v1/person/{id}/event/{eid}/hold";

    public static final String EVENT_UPDATE_BODY = "/v1/person/{id}/event/{eid}/body";

    /*忘记密码*/

    public static final String RESET_PASSWORD = "/v1/person/{id}/reset";

    public static final String CIRCLE_SEND_NEW_INFO = "/v1/person/{id}/circle";
    /**
     * Same string as CIRCLE_SEND_NEW_INFO.
     */
    public static final String CIRCLE_LIST = "/v1/person/{id}/circle";
    public static final String CIRCLE_DEL = "/v1/person/{id}/circle/{circleId}";
    /**
     * Same shape as CIRCLE_DEL, but the post slot is named {cid} rather than {circleId}.
     */
    public static final String CIRCLE_INFO = "/v1/person/{id}/circle/{cid}";
    public static final String CIRCLE_ADD_COMMENT = "/v1/person/{id}/circle/{circleId}/comment";
    public static final String CIRCLE_DEL_COMMENT = "/v1/person/{id}/circle/{circleId}/comment/{commentId}";
    public static final String CIRCLE_BLOCK = "/v1/person/{id}/circle/{cid}/block";
    public static final String CIRCLE_UNBLOCK = "/v1/person/{id}/circle/{cid}/unblock";
    public static final String CIRCLE_USERLIST = "/v1/person/{id}/circle/album/{uid}";
    public static final String UPDATE_GEOLOCATION = "/v1/person/{id}/geolocation";

    public static final String CIRCLE_UPDATE_COVER = "/v1/person/{id}/circlecover";


    public static final String TT_ARTICLE_URL = "/v1/person/{id}/article";

    public static final String PERSON_CHILD = "/v1/person/{id}/child";

    public static final String PERSON_CHEKIN = "/v1/person/{id}/checkin";

    public static final String PERSON_KINDERGARTEN_TEACHER = "/v1/person/{id}/kindergarten/{kid}/teachers";

    public static final String PERSON_PASSWORD = "/v1/person/{id}/password";

    public static final String PERSON_REGISTRATION = "/v1/person/{id}/registration";

    public static final String PERSON_INVITE = "/v1/person/{id}/registration/{registrationId}";

    public static final String ANDROID_CHECK_UPDATE = "/v1/app/latestversion";
    /**
     * Both update paths are app-level and need no person slot.
     */
    public static final String ANDROID_CHECK_UPDATE2 = "/v1/app/checkupdate";

    public static final String NEW_PUSH = "/v1/person/{id}/thirdparty";

    public static final String QINIU_UPLOAD_TOKEN = "/v1/app/cdntoken";

    public static final String ADMIN_OUT_PUBLICGROUP_INFO = "/v1/person/{id}/group/{groupId}/admin";

    public static final String DELETE_SAVE_PUBLICGROUP = "/v1/person/{id}/group/{groupId}";

    /**
     * Same string as DELETE_SAVE_PUBLICGROUP.
     */
    public static final String UPDATE_SAVE_PUBLICGROUP_INFO = "/v1/person/{id}/group/{groupId}";

    /**
     * 创建班级群聊
     */
    public static final String UPDATE_SAVE_PUBLICGROUP="/v1/person/{id}/group";

    public static final String GROUP_KIDS_BLOCK = "/v1/person/{id}/klass/{kid}/block";

    /**
     * Takes three slots: the person, the class {kid} and the blocked {personId}.
     */
    public static final String GROUP_KIDS_DEL_BLOCK = "/v1/person/{id}/klass/{kid}/block/{personId}";

}
