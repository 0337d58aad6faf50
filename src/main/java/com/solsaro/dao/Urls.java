/*
 * Holds the server API path templates as string constants and has no logic of its own. Brace
 * segments such as {id}, {kid} or {nid} are path parameters that must be replaced with values
 * before a path is usable, and most routes sit under /v1/person/{id}/. Each path carries its own
 * version prefix (v1, v2 or v3), so moving one endpoint to another version means editing only that
 * constant. Several constants hold exactly the same path, so requests that share one must be told
 * apart by something other than the path.
 */
package com.solsaro.dao;

public class Urls {

	/**
	 * Login uses the v2 prefix and has no placeholder; the parent and teacher logins differ only
	 * in the last segment.
	 */
	public static final String PERSION_LOGIN = "/v2/auth/login/parent";

	public static final String TEACHER_LOGIN = "/v2/auth/login/teacher";

	/**
	 * Same path as PERSION_INFO; editing one does not change the other.
	 */
	public static final String PERSION_MINE_INFO = "/v1/person/{id}";

	public static final String PERSION_INFO = "/v1/person/{id}";

	public static final String PERSION_KIDS_INFO = "/v1/person/{id}/child/{cid}";
	
	/**
	 * Block and unblock share this prefix; the unblock form adds a {personId} segment.
	 */
	public static final String GROUP_KIDS_BLOCK = "/v1/person/{id}/klass/{kid}/block";
	
	public static final String GROUP_KIDS_DEL_BLOCK = "/v1/person/{id}/klass/{kid}/block/{personId}";

	public static final String SEND_MOBILE_CODE = "/v1/person/{id}/mobile";

	public static final String UPDATE_MOBILE_VERIFY = "/v1/person/{id}/mobile/verify";

	public static final String RESET_PASSWORD = "/v1/person/{id}/reset";

	/**
	 * Same shape as UPDATE_FRIEND_MEMO, which names its last placeholder {fid} instead of
	 * {friendId}.
	 */
	public static final String DEL_FRIEND = "/v1/person/{id}/friend/{friendId}";

	public static final String DEL_INVITATION = "/v1/person/{id}/invitation/{iid}";

	/**
	 * Identical to PERSION_INVITATION.
	 */
	public static final String NEW_INVITATION = "/v1/person/{id}/invitation";

	/**
	 * App-level paths under /v1/app take no person id.
	 */
	public static final String QINIU_UPLOAD_TOKEN = "/v1/app/cdntoken";

	public static final String ANDROID_CHECK_UPDATE = "/v1/app/latestversion";

	/**
	 * A second update-check path kept apart from ANDROID_CHECK_UPDATE.
	 */
	public static final String ANDROID_CHECK_UPDATE2 = "/v1/app/checkupdate";

	public static final String UPDATE_FRIEND_MEMO = "/v1/person/{id}/friend/{fid}";

	public static final String UPDATE_INVITATION = "/v1/person/{id}/invitation/{iid}/confirm";

	public static final String PERSION_SEARCH = "/v1/person/{id}/search";

	/**
	 * Same path as CIRCLE_SEND_NEW_INFO.
	 */
	public static final String CIRCLE_LIST = "/v1/person/{id}/circle";

	/**
	 * Takes two placeholders, {id} and {uid}, and both need values.
	 */
	public static final String CIRCLE_USERLIST = "/v1/person/{id}/circle/album/{uid}";

	public static final String CIRCLE_INFO = "/v1/person/{id}/circle/{cid}";

	public static final String CIRCLE_SEND_NEW_INFO = "/v1/person/{id}/circle";

	public static final String CIRCLE_ADD_COMMENT = "/v1/person/{id}/circle/{circleId}/comment";

	public static final String CIRCLE_DEL_COMMENT = "/v1/person/{id}/circle/{circleId}/comment/{commentId}";

	public static final String CIRCLE_DEL = "/v1/person/{id}/circle/{circleId}";
	
	/**
	 * Blocking and unblocking a circle use separate paths that end in block and unblock.
	 */
	public static final String CIRCLE_BLOCK = "/v1/person/{id}/circle/{cid}/block";
	
	public static final String CIRCLE_UNBLOCK = "/v1/person/{id}/circle/{cid}/unblock";



	public static final String PERSION_POINT_CONFIG = "/v1/app/pointsconfig";

	public static final String PERSION_POINT_SEND = "/v1/person/{id}/circle/{circleId}/points";

	/**
	 * Same path as TOPIC_SEND_NEW_INFO.
	 */
	public static final String TOPIC_LIST = "/v1/person/{id}/topic";

	public static final String TOPIC_INFO = "/v1/person/{id}/topic/{topicId}";

	public static final String TOPIC_SEARCH_LIST = "/v1/person/{id}/topic/search";

	public static final String TOPIC_SEND_NEW_INFO = "/v1/person/{id}/topic";

	public static final String TOPIC_POINT_SEND = "/v1/person/{id}/topic/{topicId}/points";
	public static final String TOPIC_COMMENT = "/v1/person/{id}/topic/{topicId}/comment";
	public static final String TOPIC_COMMENT_DEL = "/v1/person/{id}/topic/{topicId}/comment/{commentId}";
	/**
	 * Needs three values: {id}, {topicId} and {commentId}.
	 */
	public static final String TOPIC_POINT_SEND_TO_COMMENT = "/v1/person/{id}/topic/{topicId}/comment/{commentId}/points";

	public static final String CIRCLE_UPDATE_COVER = "/v1/person/{id}/circlecover";

	// update
	public static final String PERSION_GROUP_KIDS_INFO = "/v1/person/{id}/klass/{kid}";

	public static final String PERSION_CONTACTS = "/v1/person/{id}/contacts";

	public static final String PERSION_INVITATION = "/v1/person/{id}/invitation";

	public static final String PERSION_FRIEND = "/v1/person/{id}/friend";

	public static final String NEW_PUSH = "/v1/person/{id}/thirdparty";

	/**
	 * Recovery starts on a per-role path with no id; the verify, password and resend steps below
	 * all need {id}.
	 */
	public static final String LOGIN_AUTH_RECOVER_PARENT = "/v1/auth/recover/parent";

	public static final String LOGIN_AUTH_RECOVER_TEACHER = "/v1/auth/recover/teacher";

	public static final String LOGIN_AUTH_RECOVER_VERIFY = "/v1/auth/recover/{id}/verify";

	public static final String LOGIN_AUTH_RECOVER_PASSWORD = "/v1/auth/recover/{id}/password";

	public static final String LOGIN_AUTH_RECOVER_RESEND = "/v1/auth/recover/{id}/resend";

	public static final String PERSON_REGISTRATION = "/v1/person/{id}/registration";
	public static final String PERSON_PASSWORD = "/v1/person/{id}/password";
	public static final String NOTICE_LOGIN_OUT = "/v1/person/{id}/logout";
	public static final String PERSON_KLASS = "/v1/person/{id}/klass";
	public static final String PERSON_CHEKIN = "/v1/person/{id}/checkin";
	public static final String PERSON_BRNNER = "/v1/person/{id}/banner";
	public static final String PERSON_INVITE = "/v1/person/{id}/registration/{registrationId}";
	public static final String PERSON_KINDERGARTEN_TEACHER = "/v1/person/{id}/kindergarten/{kid}/teachers";
	public static final String PERSON_CHILD = "/v1/person/{id}/child";
	/**
	 * Uses the v2 prefix, while its neighbour REQUEST_KLASS_CARE stays on v1.
	 */
	public static final String REQUEST_KLASS_LEAVE = "/v2/person/{id}/klass/{kid}/request";
	public static final String REQUEST_KLASS_CARE = "/v1/person/{id}/klass/{kid}/care";
	public static final String REQUEST_PERSONAL = "/v1/person/{id}/request";
	public static final String REQUEST_CREATE = "/v1/person/{id}/child/{childId}/request";
	public static final String REQUEST_CONFIRM = "/v1/person/{id}/request/{requestId}/confirm";
	public static final String REQUEST_DELETE = "/v1/person/{id}/request/{requestId}/cancel";
	/**
	 * Also v2, with a {date} segment that the caller fills; its text format is not fixed here.
	 */
	public static final String REQUEST_KLASS_DETAIL = "/v2/person/{id}/klass/{kid}/check-in/{date}";
	public static final String TT_ARTICLE_URL = "/v1/person/{id}/article";
	
	/**
	 * Notice routes use the v3 prefix, and creating and listing share one path.
	 */
	public static final String NOTICE_CREATE = "/v3/person/{id}/notice";
	public static final String NOTICE_PERSONAL = "/v3/person/{id}/notice";
	public static final String TT_UPDATE_KIDUSER_DESCRIBE = "/v1/person/{id}/child/{childId}/parent/{parentId}";
	/**
	 * Album paths identify the group by {emname}; the info and picture paths add {aid}.
	 */
	public static final String GROUP_ALBUM = "/v1/person/{id}/group/{emname}/album";
	public static final String GROUP_ALBUM_INFO = "/v1/person/{id}/group/{emname}/album/{aid}";
	public static final String GROUP_ALBUM_PICTURE = "/v1/person/{id}/group/{emname}/album/{aid}/picture";

	/**
	 * Hold, cancel, confirm and end are sibling actions appended to one notice path.
	 */
	public static final String NOTICE_HOLD = "/v3/person/{id}/notice/{nid}/hold";
	public static final String NOTICE_CONCEL = "/v3/person/{id}/notice/{nid}/cancel";
	public static final String NOTICE_CONFIRM = "/v3/person/{id}/notice/{nid}/confirm";
	public static final String NOTICE_DESC = "/v3/person/{id}/notice/{nid}";
	public static final String NOTICE_END = "/v3/person/{id}/notice/{nid}/end";
	public static final String NOTICE_UPDATE_BODY = "/v3/person/{id}/notice/{nid}/body";
	
	public static final String ADMIN_OUT_PUBLICGROUP_INFO="/v1/person/{id}/group/{groupId}/admin";
	public static final String UPDATE_SAVE_PUBLICGROUP="/v1/person/{id}/group";
	/**
	 * Same path as DELETE_SAVE_PUBLICGROUP.
	 */
	public static final String UPDATE_SAVE_PUBLICGROUP_INFO="/v1/person/{id}/group/{groupId}";
	public static final String DELETE_SAVE_PUBLICGROUP="/v1/person/{id}/group/{groupId}";
	/**
	 * Geolocation updates need only the person id.
	 */
	public static final String UPDATE_GEOLOCATION="/v1/person/{id}/geolocation";
}
