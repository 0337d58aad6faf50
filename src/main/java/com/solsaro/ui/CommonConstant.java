/*
 * Gathers app-wide constants: local storage folders got from StorageUtil, fixed option lists,
 * broadcast action names, push-type codes, chat, share and tab keys, JavaScript bridge strings for
 * web pages, and input-checking regular expressions. The three folder fields at the top are
 * non-final statics set once when the class is first initialised, so they keep the path
 * StorageUtil returned then unless reassigned, while getLocalVideoFolder asks StorageUtil again on
 * each call. The nested classes only group names; most are inner classes holding compile-time
 * constants that callers read through the class name without making instances.
 */
package com.solsaro.ui;

import com.solsaro.util.StorageUtil;

/**
 * @ClassName: CommonConstant
 * @Description:常量
 */
public class CommonConstant {

    /**
     * Resolved through the StorageUtil singleton during class initialisation; the field is not
     * final, so any code can reassign it later.
     */
    public static String IMAGE_FOLDER = StorageUtil.getInstance().getSDPathCombination(StorageUtil.IMAGE_FOLDER);
    public static String IMAGE_UIL = StorageUtil.getInstance().getSDPathCombination(StorageUtil.IMAGE_UIL);
    /**
     * Copies the string reference IMAGE_UIL held at initialisation, so later assigning a new value
     * to IMAGE_UIL leaves this field unchanged.
     */
    public static String Local_IMAGE_Folder = IMAGE_UIL;

    /**
     * Relations of a parent to a kid; the last one stands for any other relation.
     */
    public static final String[] RELATIONS = {"爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"};
    /**
     * The meaning lives in the index positions (0 male, 1 female), so reordering would change what
     * any stored index refers to.
     */
    public static final String[] GENDER = {"男", "女"};

    /**
     * Unlike the fields above, the path is built afresh on every call, so it follows whatever
     * StorageUtil reports at that moment.
     */
    public static String getLocalVideoFolder() {
        return StorageUtil.getInstance().getSDPathCombination(StorageUtil.Video_UIL);
    }

    public static final String DB_NAME = "db-name";
    /**
     * Capitalised "Parent" differs from role.PARENT "parent", and String.equals is case-sensitive,
     * so the two never compare equal.
     */
    public static final String DB_USERROLE_NULL = "Parent";
    public static final String DB_VALUE_NULL = "VALUENULL";
    public static final String LOING_IS_LOGIN = "Login";
    public static final String IM_SUPPORT = "tech_support";

    /**
     * 5 * 1000 gives 5000, which is five seconds when read as milliseconds.
     */
    public static final int TOAST_SECOND = 5 * 1000;

    /**
     * @ClassName: IntentFilterKey
     * @Description: 广播标识
     */
    public class IntentFilterKey {

        /**
         * 联系人请求和接受数量刷新
         */
        static public final String REFRESH_INVITTION_IVON = "action.refreshInvitationIcon";

        /**
         * Every key in this class is an action string starting with "action."; an Android receiver
         * registered for one of them only gets intents sent with exactly that string.
         */
        static public final String REFRESH_NOTICE = "action.refreshNotice";

        static public final String REFRESH_REQUEST = "action.refreshRequest";

        static public final String FRIEND_LIST = "action.refreshFriendList";
        static public final String GROUP_LIST = "action.refreshGroupList";
        static public final String PUBLICGROUP_LIST = "action.refreshPublicGroupList";
        static public final String CHATLIST = "action.refreshChatList";
        static public final String INVITATION_LIST = "action.refreshInvitationList";

        /**
         * 请求数量修改角标
         */
        static public final String INVITATION_LIST_FOR_SERVICE = "action.refreshInvitationListForService";

        /**
         * 碎片修改名称和备注
         */
        static public final String REMARKS = "action.refreshRemarks";

        static public final String REFRESH_LOGINUSER_INFO = "action.refreshLoginUserInfo";

        static public final String REFRESH_LOGINUSER_KIDS_INFO = "action.refreshKidsInfo";

        static public final String REFRESH_TAB_BAR_NOTIFY = "action.refreshTabBarNotify";

        static public final String REFRESH_CRICLE_MY_MESSAGE_NUMBER = "action.refreshCircleMyMessageNumber";

        static public final String REFRESH_CRICLE = "action.refreshCricle";
        static public final String REFRESH_CRICLE_LIST_BY_LOCAL = "action.refreshCircleListByLocal";
        static public final String REFRESH_CRICLE_COVER = "action.refreshCircleCover";

        static public final String REFRESH_BANNER = "action.refreshBanner";

        static public final String APP_OPEN = "action.APPOpen";

        /**
         * 用户解锁屏幕
         */
        static public final String USER_PRESENT = "action.userPresent";

        /**
         * 推送报名
         */
        static public final String REFRESH_ENROLL = "action.refreshEnroll";

        static public final String REFRESH_NETSTATUS = "action.refreshNetWorkStatus";

        /**
         * 关闭微信分享
         */
        static public final String CLOSE_WX_SHARE = "action.closeWXShare";
    }

    /**
     * @ClassName: role
     * @Description: 角色
     */
    public class role {
        /**
         * Lower-case role words; they match the last segment of the two login paths in Urls.
         */
        public static final String PARENT = "parent";
        public static final String TEACHER = "teacher";
    }

    /**
     * @ClassName: PushType
     * @Description: 通知类型
     */
    public static class PushType {
        /**
         * 机构相关通知
         */
        public static final String SYSTEM_KLASS_NEW = "System.Klass.New";

        /**
         * Push codes are dot-separated words compared as whole strings, so case and spelling must
         * match the incoming type exactly.
         */
        public static final String SYSTEM_MESSAGE_NEW = "System.Message.New";

        public static final String SYSTEM_WEB_NEW = "System.Web.New";

        /**
         * 好友相关通知
         */
        public static final String SYSTEM_CIRCLE_NEW = "System.Circle.New";

        public static final String CIRCLE_COMMENTS_NEW = "Circle.Comments.New";

        public static final String CIRCLE_POINTS_NEW = "Circle.Points.New";
        public static final String CONTACTS_INVITATION_ACCEPTED = "Contacts.Invitation.Accepted";
        public static final String CONTACTS_INVITATION_NEW = "Contacts.Invitation.New";

        /**
         * 老班消息
         */
        public static final String SYSTEM_MINE_NEW = "System.Mine.New";
        public static final String SYSTEM_DISCOVERY_NEW = "System.Discovery.New";

        /**
         * IM消息
         */
        public static final String IM_CHAT_SINGLE = "Im.Char.Single";
        /**
         * The middle segment reads Char, not Chat, in both IM values, and matching uses this exact
         * text.
         */
        public static final String IM_CHAT_GROUP = "Im.Char.Group";

        /**
         * 通知
         */
        public static final String OA_NOTICE_NEW = "OA.Notice.New";
        /**
         * The value ends in Updated although the constant name says UPDATE.
         */
        public static final String OA_NOTICE_UPDATE = "OA.Notice.Updated";
        public static final String OA_NOTICE_ACCEPTED = "OA.Notice.Accepted";
        public static final String OA_NOTICE_CANCELLED = "OA.Notice.Cancelled";

        /**
         * 请求
         */
        public static final String OA_REQUEST_NEW = "OA.Request.New";
        public static final String OA_REQUEST_ACCEPTED = "OA.Request.Accepted";
        public static final String OA_REQUEST_CANCELLED = "OA.Request.Cancelled";

        /**
         * 活动
         */
        public static final String OA_EVENT_NEW = "OA.Event.New";
        public static final String OA_EVENT_ACCEPTED = "OA.Event.Accepted";
        public static final String OA_EVENT_CANCELLED = "OA.Event.Cancelled";

        /**
         * Each array groups one OA family, so checking which array holds an incoming push type
         * tells a notice from an event or a request. The array references are final, but Java
         * still lets any code replace their elements.
         */
        public static final String[] OA_NOTICS = {OA_NOTICE_NEW, OA_NOTICE_UPDATE, OA_NOTICE_ACCEPTED, OA_NOTICE_CANCELLED};
        public static final String[] OA_EVENTS = {OA_EVENT_NEW, OA_EVENT_ACCEPTED, OA_EVENT_CANCELLED};
        public static final String[] OA_REQUESTS = {OA_REQUEST_NEW, OA_REQUEST_ACCEPTED, OA_REQUEST_CANCELLED};

    }

    /**
     * @ClassName: Share
     * @Description: 分享
     */
    public class Share {
        /**
         * Two channel codes that tell sharing to outside apps apart from sharing inside this app.
         */
        public static final String SHARE_CHANNEL_EXTERNAL = "ChannelExternal";
        public static final String SHARE_CHANNEL_INTERNAL = "ChannelInternal";

        /*
         * Intent动作
         */
        public static final String SHARE_ACTION_SEND = "android.intent.action.SEND";
        /**
         * These literals equal the standard Android Intent.ACTION_SEND and
         * Intent.ACTION_SEND_MULTIPLE values.
         */
        public static final String SHARE_ACTION_MULTIPLE = "android.intent.action.SEND_MULTIPLE";

        /**
         * 分享的类型
         */
        public static final String SHARE_TYPE_TXT = "text/plain";
        /*
         * 如果是分享图片，所有都要云拼上这个
         */
        public static final String SHARE_TYPE_IMG = "image/";
    }

    /**
     * @ClassName: tabBarName
     * @Description: 通知类别
     */
    public class tabBarName {
        /**
         * Lower-case keys for the five tabs.
         */
        public static final String MSG = "msg";
        public static final String CLASS = "class";
        public static final String SNS = "sns";
        public static final String FIND = "find";
        public static final String MINE = "mine";
    }

    /**
     * @ClassName: people
     * @Description: 好友和孩子
     */
    public class people {
        public static final String FRIEND = "friend";
        public static final String CHILD = "child";
    }

    /**
     * @ClassName: newFriendStatus
     * @Description: 新好友状态
     */
    public class newFriendStatus {
        public static final String ACCEPTED = "Accepted";
        public static final String PENDING = "Pending";
    }

    /**
     * @ClassName: chatType
     * @Description: 聊天类型
     */
    public class chatType {
        /**
         * Chat kinds are numbered 1 to 4; 0 is not used by any kind.
         */
        public static final int SINGLE = 1;
        public static final int PUBLIC_GROUP = 2;
        public static final int KLASS = 3;
        public static final int EVENT = 4;
    }


    /**
     * @ClassName: chatMessageType
     * @Description: 聊天消息类型
     */
    public class chatMessageType {
        /**
         * Bracketed labels stand in for a message body in places that show only a type, such as a
         * chat list preview.
         */
        public static final String TXT = "[文本]";
        public static final String IMAGE = "[图片]";
        public static final String VOICE = "[语音]";
        public static final String VIDEO = "[视频]";
        public static final String LOCATION = "[地理位置]";
        public static final String CMD = "[透传消息]";
        public static final String FILE = "[文件]";
        /**
         * Fallback label for any message kind not covered above.
         */
        public static final String OUTHER = "[新消息]";
    }

    /**
     * @ClassName: LogEvent
     * @Description: 进站相关上报
     */
    public class LogEvent {
        /**
         * 广告
         */
        public static final String LOG_EVENT_POP_WEB_NEW = "Pop_Ad";
    }

    /**
     * @ClassName: LogEventAction
     * @Description: 打点动作
     */
    public class LogEventAction {
        /**
         * 显示
         */
        public static final String LOG_EVENT_ACTION_SHOW = "show";
        /**
         * 取消
         */
        public static final String LOG_EVENT_ACTION_CANCEL = "cancel ";
        /**
         * 打开
         */
        public static final String LOG_EVENT_ACTION_OPEN = "open";
    }

    /**
     * Names and script prefixes for the bridge between native code and web pages: native code runs
     * javascript: URLs that call window.solsaRoApp or window.solsaRoJs, and the action names are
     * the strings the two sides exchange.
     */
    public class webAction {

        public static final String WEB_ACTION_GET_SHARE_IMAGE = "getShareImage";
        public static final String WEB_ACTION_SHAREINFO = "getShareInfo";

        /**
         * Numeric codes 10, 97, 98 and 99 each tag a separate web request within this class.
         */
        public static final int WEB_ACTION_GET_SHARE_IMAGE_ID = 10;

        public static final String WEB_INVOKE = "invoke";
        public static final String WEB_CALLBACK = "callback";

        /**
         * Numeric twins of WEB_INVOKE (1) and WEB_CALLBACK (2).
         */
        public static final int WEB_BACK_CALLBACK = 2;
        public static final int WEB_BACK_INVOKE = 1;

        /**
         * Each prefix stops at the function name with no parentheses, so a caller appends the
         * argument list, for example "(" + json + ")", before loading it.
         */
        public static final String WEB_APP_INVOKE = "javascript:window.solsaRoApp.invoke";
        public static final String WEB_APP_CALLBACK = "javascript:window.solsaRoApp.callback";

        /**
         * The solsaRoJs prefixes call into the page's own object, in the opposite direction to the
         * solsaRoApp pair.
         */
        public static final String WEB_JS_INVOKE = "javascript:window.solsaRoJs.invoke";
        public static final String WEB_JS_CALLBACK = "javascript:window.solsaRoJs.callback";


        public static final String WEB_ACTION_BAR_SWITCH = "tabBarSwitched";
        public static final String WEB_ACTION_OPEN_LEFT_MENU = "leftMenuButtonOpened";
        public static final String WEB_ACTION_SET_LEFT_MENU_BUTTON_TITLE = "setLeftMenuButtonTitle";
        public static final String WEB_ACTION_CLOSE_LEFT_MENU = "leftMenuButtonClosed";
        public static final String WEB_ACTION_GET_CURRENTUSER = "getCurrentUser";

        public static final String WEB_ACTION_GO_ALIPAY = "goAlipay";
        public static final String WEB_ACTION_REDIRECT_TO_PAGE = "redirectToPage";

        public static final String WEB_ACTION_LOGIN_OUT = "logout";
        public static final String WEB_ACTION_GET_CURRENTLOCATION = "getCurrentLocation";
        public static final String WEB_ACTION_SET_CURRENT_LOCATION = "setCurrentLocation";

        public static final String WEB_ACTION_DISABLE_SHARE = "disableShare";
        public static final String WEB_ACTION_ENABLE_SHARE = "enableShare";
        public static final String WEB_ACTION_DETAIL_CLOSE = "itemDetailClosed";
        public static final String WEB_ACTION_SET_TITLE = "setTitle";
        public static final String WEB_ACTION_GET_APP_INFO = "getAPPInfo";

        public static final String WEB_ACTION_SHOW_MENU_ITEMS = "showMenuItems";
        public static final String WEB_ACTION_HIDE_MENU_ITEMS = "hideMenuItems";
        public static final String WEB_ACTION_GET_APP_BUILD_BUMBER = "getBuildNumber";

        public static final String WEB_ACTION_RE_LOAD_PAGE = "reloadPage";
        public static final String WEB_ACTION_ERROR_NPOBJECT = "NPObject";

        public static final String WEB_ACTION_GET_REALTIME_LOCATION = "getRealTimeLocation";

        public static final String MAX_FIND_NEW_URL = "newurl";

        public static final int WEB_BACK_ONE_IMAGE_ID = 99;

        public static final int WEB_ACTION_CHECK_IS_TOMATO = 97;
        public static final int WEB_ACTION_GO_DISCOVERY_NUMBER = 98;
        /**
         * The two scripts below hand a string to this window object: isSolsaro gets 'true' only
         * when window.solsaRoJs and its callback both exist, otherwise 'false'. getShareImage
         * returns the src, or data-src, of the first shown image whose clientWidth times
         * clientHeight exceeds 90000 (301x300 qualifies, 300x300 does not). Failing that it
         * returns the first shown image with any usable URL, skipping data:image sources, and
         * otherwise an empty string.
         */
        public static final String WEB_WINDOW_SOLSARO_APP = "solsaRoApp";
        //判断WEB页面是否遵循番茄镇接口
        public static final String JS_IS_SOLSARO_JS = "javascript:window.solsaRoApp.isSolsaro(function(){if(!!window.solsaRoJs && !! window.solsaRoJs.callback){ return 'true';}else{return 'false'}}());";

        //获取网站分享图片
        public static final String JS_getShareImage = "javascript:window.solsaRoApp.getShareImage(function(){var imageUrl;var allImages=document.getElementsByTagName('img');var images=[];for(var i=0;i<allImages.length;i++){if(isDisplay(allImages[i])){images.push(allImages[i])}}if(images&&images.length>0){for(var i=0;i<images.length;i++){if((images[i].clientWidth*images[i].clientHeight)>90000){var url=getUrl(images[i]);if(url&&url.length>0){return url}}}for(var i=0;i<images.length;i++){var url=getUrl(images[i]);if(url&&url.length>0){return url}}}return'';function getUrl(img){if(img.src&&img.src.indexOf('data:image')!==0){return img.src}if(img['data-src']&&img['data-src'].indexOf('data:image')!==0){return img['data-src']}return''}function isDisplay(img){if(img.style.display==='none'){return false}return true}}());";

    }

    /**
     * Codes for the web page menu actions: open in browser, refresh, copy link and the share
     * variants.
     */
    public class webOperactionAction {
        public static final String EXTERNAL_OPEN = "OpenInBrowser";
        public static final String REFRESH = "PageRefresh";
        public static final String COPY_URL = "CopyUrlToClipboard";
        public static final String SHARE_WX = "WXShare";
        public static final String SHARE_INTERNAL = "InternalShare";
        /**
         * The only all-capitals value in this group, so matching must use that exact case.
         */
        public static final String SHARE = "SHARE";
    }

    public class actionType {
        /**
         * Direction words for moving to the next or previous item.
         */
        public static final String NEXT = "next";
        public static final String PREV = "prev";
    }

    public class regular {
        /**
         * Eleven digits: 1, then 3, 5 or 8, then nine more digits, so 13812345678 matches and
         * 14812345678 does not.
         */
        static public final String _PHONE = "^1(3|5|8)[0-9]\\d{8}$";
        static public final String _EMAIL = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        /**
         * Exactly six digits, such as 042917.
         */
        static public final String _SMS = "^\\d{6}$";
        /**
         * Exactly sixteen ASCII letters or digits.
         */
        static public final String _CODE = "^[A-Za-z0-9]{16}$";
        /**
         * With no quantifier this matches a single letter or digit only.
         */
        static public final String _CODE_MINI = "^[A-Za-z0-9]$";
        /**
         * One to three digits, so 0 to 999; leading zeros such as 007 also match.
         */
        static public final String _BABYFOOTPRINT_1 = "^[0-9]\\d{0,2}$";
        /**
         * One or two digits, optionally followed by dots and one more digit, so 12.5 matches but
         * 12.55 and 123 do not.
         */
        static public final String _BABYFOOTPRINT_2 = "^[0-9]\\d{0,1}(\\.+\\d){0,1}$";
        /**
         * One or two digits, 0 to 99.
         */
        static public final String _BABYFOOTPRINT_3 = "^[0-9]\\d{0,1}$";
        /**
         * Eight to sixteen word characters (letters, digits or underscore), so passw0rd matches
         * and pass-word does not.
         */
        static public final String _PASSWORD = "^\\w{8,16}$";
        /**
         * One to three digits.
         */
        static public final String _BORNINFO = "^\\d{1,3}$";
        static public final String _URL_INTERCEPT = "(((http|https|ftp){1}(://)|(www){1})\\S{1,})\\s*";
    }

    public class weChatKey {
        public static final String WECHAT_APP_ID_PARENTS = "YOUR_WECHAT_APP_ID_PARENTS";
        public static final String WECHAT_APP_ID_TEACHER = "YOUR_WECHAT_APP_ID_TEACHER";
        public static final String WECHAT_APP_ID_TEACHER_PHONE = "YOUR_WECHAT_APP_ID_TEACHER_PHONE";
    }
}
